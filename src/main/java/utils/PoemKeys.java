package utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app's poetry key, which the poetry server expects with each request. It comes with the
 * remote config ("poem_key").
 */
public class PoemKeys {
    private static PoemKeys instance;

    public static synchronized PoemKeys getInstance() {
        if (instance == null) {
            instance = new PoemKeys();
        }
        return instance;
    }

    /**
     * Read on every call, not cached, so newly activated remote config values take effect at once.
     */
    public String getKey() {
        return FirebaseRemoteConfig.getInstance().getString("poem_key");
    }
}
