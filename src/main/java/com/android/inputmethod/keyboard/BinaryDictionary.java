package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme screen's key choices, kept as "true"/"false" strings: border-less keys and the PSL
 * switch. The keyboard reads the border-less choice when it builds its view.
 */
public class BinaryDictionary {
    /**
     * A separate file from Preferences; these values are not in easyurdu_preferences.
     */
    private static final String PREFERENCES = "Keyboard_Theme_Preference";
    private final SharedPreferences sharedPreferences;

    public BinaryDictionary(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getBorderLess() {
        // A string: callers compare against "true", and an unset key reads as "false".
        return sharedPreferences.getString("BorderLess", "false");
    }

    public void setBorderLess(String value) {
        // apply() updates memory at once and writes to disk in the background, unlike Preferences'
        // commit().
        sharedPreferences.edit().putString("BorderLess", value).apply();
    }

    public String getPsl() {
        return sharedPreferences.getString("Psl", "false");
    }

    public void setPsl(String value) {
        sharedPreferences.edit().putString("Psl", value).apply();
    }
}
