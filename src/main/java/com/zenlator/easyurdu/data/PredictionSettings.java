package com.zenlator.easyurdu.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.Preferences;

/**
 * The keyboard's stored settings: the last layout (1 QWERTY, 2 symbols, 3 Urdu), the roman and
 * direct defaults, the ads-removed flag (the app's one flag, in app.common.Preferences) and the
 * word and cursor that the last key left behind.
 */
public class PredictionSettings {

    private final SharedPreferences preferences;
    private final Preferences appPreferences;

    public PredictionSettings(Context context) {
        // Private to the app and kept apart from app.common.Preferences. When it is empty, the
        // layout reads 1, roman on and direct off.
        preferences = context.getSharedPreferences("easyurdu_keyboard", Context.MODE_PRIVATE);
        appPreferences = new Preferences(context);
    }

    public int getKeyboardMode() {
        // 1 (QWERTY) until a mode is saved; the value is stored as given, with no range check.
        return preferences.getInt("keyboard_mode", 1);
    }

    public void setKeyboardMode(int mode) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences.edit().putInt("keyboard_mode", mode).apply();
    }

    public boolean isRomanDefault() {
        return preferences.getBoolean("roman_mode", true);
    }

    public void setRomanMode(boolean roman) {
        preferences.edit().putBoolean("roman_mode", roman).apply();
    }

    public boolean isDirectDefault() {
        return preferences.getBoolean("direct_mode", false);
    }

    public void setDirectMode(boolean direct) {
        preferences.edit().putBoolean("direct_mode", direct).apply();
    }

    /**
     * Goes through app.common.Preferences, not this file, so the flag is shared with the rest of
     * the app.
     */
    public boolean isAdsRemoved() {
        return appPreferences.isAdsRemoved();
    }

    public void setAdsRemoved(boolean removed) {
        appPreferences.setAdsRemoved(removed);
    }

    public boolean isPredictionEnabled() {
        // Off until it is turned on.
        return preferences.getBoolean("prediction_enabled", false);
    }

    public void setPredictionEnabled(boolean enabled) {
        preferences.edit().putBoolean("prediction_enabled", enabled).apply();
    }

    public String getLastWord() {
        return preferences.getString("last_word", "");
    }

    public void setLastWord(String word) {
        // Saving a null word removes the key, so it reads back as "".
        preferences.edit().putString("last_word", word).apply();
    }

    public int getLastCursor() {
        // 0 until a cursor is saved; no range is checked.
        return preferences.getInt("last_cursor", 0);
    }

    public void setLastCursor(int cursor) {
        preferences.edit().putInt("last_cursor", cursor).apply();
    }

    public int getSpaceLength() {
        // 0 until a length is saved.
        return preferences.getInt("space_length", 0);
    }

    public void setSpaceLength(int length) {
        preferences.edit().putInt("space_length", length).apply();
    }
}
