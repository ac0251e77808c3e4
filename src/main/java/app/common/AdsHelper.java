package app.common;

import android.content.Context;

import com.zenlator.utility.ShareLib;

/**
 * Serves a pending rate-us request (PushNotificationRouter.rateUsPending): opens this app's
 * Play Store page, once.
 */
public class AdsHelper {
    public static void initAds(Context context) {
        // The flag is cleared before the page opens, so one request opens it once.
        PushNotificationRouter.rateUsPending = false;
        ShareLib.rateApp(context);
    }
}
