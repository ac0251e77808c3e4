/*
 * Holds one fixed integer resource id as a constant.
 */
package utilitybill;

public abstract class ResourceIdHolder {
    public static final int resourceId = 2131755011;
}
