package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The keyboard theme chosen on the theme screen: its id, kept in the default shared
 * preferences, and its name ("LXXLight", "LXXDark", ...).
 */
public class ThemeSettings {
    /**
     * Saved ids are read under this exact key. Renaming it makes every install fall back to
     * DEFAULT_THEME_ID.
     */
    public static final String PREF_THEME_ID = "pref_keyboard_theme_20140509";
    public static final int DEFAULT_THEME_ID = 3;
    /** Theme id of the theme with the user's own background colour. */
    public static final int CUSTOM_THEME_ID = 31;

    /**
     * Ids listed here get "Dark" names and the dark background; every other id counts as light.
     */
    private static final int[] DARK_THEME_IDS = {4, 5, 7, 8, 21, 30, 33};

    public final int themeId;
    public final String keyboardTheme;

    private ThemeSettings(int themeId) {
        this.themeId = themeId;
        this.keyboardTheme = themeName(themeId);
    }

    public static ThemeSettings getInstance(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, the theme is 3, which is "LXXLight".
        return new ThemeSettings(prefs.getInt(PREF_THEME_ID, DEFAULT_THEME_ID));
    }

    public static void savethemeId(int themeId, SharedPreferences prefs) {
        prefs.edit().putInt(PREF_THEME_ID, themeId).apply();
    }

    private static boolean isDark(int themeId) {
        for (int id : DARK_THEME_IDS) {
            if (id == themeId) {
                return true;
            }
        }
        return false;
    }

    private static String themeName(int themeId) {
        switch (themeId) {
            case 0:
                return "ICS";
            case 2:
                return "KLP";
            case 3:
                return "LXXLight";
            case 4:
                return "LXXDark";
            default:
                // Ids without their own case get a built name, e.g. 21 gives "Dark21" and 31 gives
                // "Light31".
                return (isDark(themeId) ? "Dark" : "Light") + themeId;
        }
    }

    /** The keyboard background colour of a theme. */
    public int getBackgroundColor(int themeId, Context context) {
        // Only two colours exist: a dark id such as 5 gives #263238, any other id #ECEFF1.
        return isDark(themeId) ? Color.parseColor("#263238") : Color.parseColor("#ECEFF1");
    }
}
