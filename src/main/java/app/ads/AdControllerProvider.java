package app.ads;

import app.common.Preferences;

import android.content.Context;

public abstract class AdControllerProvider {
    private static AdController instance;
    private static Context instanceContext;

    /**
     * One controller per activity: a call from another activity replaces it, so ads are shown
     * over the activity that asked for them.
     */
    public static AdController getController(Preferences settings, Context context) {
        if (instance == null || instanceContext != context) {
            instance = new InterstitialAdManager(settings, context);
            instanceContext = context;
        }
        return instance;
    }
}
