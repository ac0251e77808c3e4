/*
 * String resource ids; requiredFieldMessage is the error shown for empty dialog inputs.
 */
package utilitybill;

public abstract class StringResourceIds {
    public static final int otherMessage = 2132017210;
    public static final int requiredFieldMessage = com.zenlator.easyurdu.R.string.bills_required_field;
}
