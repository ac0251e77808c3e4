/*
 * Layout resource ids: two come from the app's generated R class, the others are fixed integers.
 */
package utilitybill;

public abstract class DialogResourceIds {
    public static final int layout23 = 2131623971;
    public static final int layout29 = 2131623977;
    public static final int dialogLayout = com.zenlator.easyurdu.R.layout.bills_dialog;
    public static final int layout140 = 2131624256;
    public static final int activityMain = com.zenlator.easyurdu.R.layout.bills_activity_main;
}
