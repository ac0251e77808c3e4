package app.ads;

import app.common.Preferences;

import android.content.Context;

public abstract class AdControllerProvider {
    private static AdController instance;

    /**
     * The first call fixes settings and context; later arguments are ignored.
     */
    public static AdController getController(Preferences settings, Context context) {
        if (instance == null) {
            instance = new InterstitialAdManager(settings, context);
        }
        return instance;
    }
}
