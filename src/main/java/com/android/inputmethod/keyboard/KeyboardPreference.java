/*
 * Saves two keyboard options, "IsLarge" and "IsBorder", as strings in a private SharedPreferences
 * file named "Keyboard_Preference". Each setter opens a fresh editor and commits right away, and
 * each getter returns an empty string when the value was never set.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent user shared preference.
 *
 */



public class KeyboardPreference {


    SharedPreferences sharedPreferences;
    private String IsLarge = "IsLarge";
    private String IsBorder = "IsBorder";

    private static final String KEYBOARD_PREFERENCES = "Keyboard_Preference";

    /**
     * Reassigned by every setter; nothing else reads it.
     */
    SharedPreferences.Editor editor;


    public KeyboardPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(KEYBOARD_PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getLarge() {

        return sharedPreferences.getString(IsLarge, "");
    }

    public void setLarge(String KBDSize) {
        editor = sharedPreferences.edit();
        editor.putString(IsLarge, KBDSize);
        // commit() writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }

    public String getBorder() {


        return sharedPreferences.getString(IsBorder, "");
    }

    public void setBorder(String Border) {
        editor = sharedPreferences.edit();
        editor.putString(IsBorder, Border);
        editor.commit();
    }
}
