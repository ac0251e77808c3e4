package com.zenlator.easypayas;

import android.content.Context;

/**
 * The screens' name for the "ZenlatorStoreLibrary" preferences of PreferencesHandler, under both
 * spellings they call; absent keys read as "".
 */
public class PrefsHelper extends PreferencesHandler {

    public PrefsHelper(Context context) {
        super(context);
    }

    /**
     * getValue and get are the same read, and setValue and put the same write, so keep each pair
     * in step.
     */
    public String getValue(String key) {
        return getPreferences(key);
    }

    public void setValue(String key, String value) {
        savePreferences(key, value);
    }

    public String get(String key) {
        return getPreferences(key);
    }

    public void put(String key, String value) {
        savePreferences(key, value);
    }
}
