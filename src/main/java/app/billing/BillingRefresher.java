/*
 * A singleton that decides from remote config and a stored timestamp whether billing info is due
 * for a refresh. recordRefreshTime stores the current time, and shouldRefreshBillingInfo measures
 * the elapsed time since then. Callers should record the time after each refresh, or every check
 * after the first will report true.
 */
package app.billing;

import util.Preferences;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class BillingRefresher {
    public static final BillingRefresher instance = new BillingRefresher();

    private BillingRefresher() {
    }

    public final void recordRefreshTime(Context context) {
        Preferences pref = new Preferences(context);
        pref.setLastRefreshTime(System.currentTimeMillis());
    }

    public final boolean shouldRefreshBillingInfo(Context context) {
        Preferences pref = new Preferences(context);
        FirebaseRemoteConfig firebase = FirebaseRemoteConfig.getInstance();
        double days = firebase.getDouble("sub_price_refresh_days");
        new StringBuilder().append("shouldRefreshBillingInfo: ").append(days).toString();
        long lastRefreshTime = pref.getLastRefreshTime();
        // Never refreshed before
        if (lastRefreshTime == 0L) {
            return true;
        }
        // Converts the configured day count to milliseconds; for example 1.5 days gives 1.5 ×
        // 86,400,000 = 129,600,000 ms. A value of 0 makes any elapsed time qualify.
        double refreshTime = days * 24 * 60 * 60 * 1000L;
        // The comparison is inclusive, so exactly reaching the interval already counts as due.
        return (System.currentTimeMillis() - lastRefreshTime >= refreshTime);  //should refresh billing info
    }
}
