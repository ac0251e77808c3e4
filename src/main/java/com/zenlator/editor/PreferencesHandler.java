package com.zenlator.editor;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Preferences;

/**
 * The editor's view of the app's one preferences store: the last font size, and the ad-free
 * flag (the store's RemoveAdsKey).
 */
public class PreferencesHandler extends Preferences {

    private final SharedPreferences prefs;

    public PreferencesHandler(Context context) {
        super(context);
        prefs = context.getSharedPreferences("easyurdu_preferences", Context.MODE_PRIVATE);
    }

    /** The last font size in sp, 0 when none was saved. */
    public int getCurrentFontSize() {
        return prefs.getInt("EditorCurrentFontSize", 0);
    }

    public void setCurrentFontSize(int size) {
        // commit writes to disk before it returns, so a size saved just before the editor closes
        // is kept. It blocks the calling thread until then.
        prefs.edit().putInt("EditorCurrentFontSize", size).commit();
    }

    public void setRemoveAdsKey(boolean value) {
        // Forwards to the base class's setAdsRemoved.
        setAdsRemoved(value);
    }
}
