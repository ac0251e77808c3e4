package app.startup;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.common.AdConfig;

/**
 * Start-up work of the setup screens: the remote config's in-app defaults are set and its
 * values fetched, and the ads SDK is initialised.
 */
public class StartupHelper {
    public static void run(Context context) {
        // Built first so the in-app defaults are requested before the fetch.
        AdConfig.getInstance();
        // Not awaited: fetched values apply only once the task completes.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // The application context keeps no activity alive; the empty callback ignores the
        // initialisation status.
        MobileAds.initialize(context.getApplicationContext(), status -> {
        });
    }
}
