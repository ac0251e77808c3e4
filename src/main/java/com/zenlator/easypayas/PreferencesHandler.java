/*
 * Wraps one private SharedPreferences file named "ZenlatorStoreLibrary" for string, boolean and
 * int values, writing each change with commit, which saves synchronously on the calling thread.
 * pref and editor are static, so every new instance replaces them for all existing instances.
 * Every instance opens the same file name, so they still read and write one store. Missing string
 * keys read as "" or a caller-given default.
 */
package com.zenlator.easypayas;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHandler {

    private static String IS_MEDIA_PLAYING = "is_media_playing";

    private static String MEDIA_SYNCED = "media_synced";

    /**
     * Shared by every instance and set only in the constructor, so a method called before any
     * construction finds them null.
     */
    private static SharedPreferences pref;
    private static SharedPreferences.Editor editor;

    public static final String KEY_NOTIFICATION = "notification_notify";
    public static final String KEY_LIVE = "live_notification";
    public static final String TIME_HOUR = "time_hour";
    public static final String TIME_MINUTE = "time_minute";
    public static final String NOTIFICATION_SET = "notification_set";
    public static final String KEY_ISNOTIPRESSED = "";

    // Constructor
    public PreferencesHandler(Context context) {
        pref = context.getSharedPreferences("ZenlatorStoreLibrary", 0); // 0 - for private mode
        editor = pref.edit();
    }

    public void savePreferences(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getPreferences(String key) {
        return pref.getString(key, "");
    }

    public String getPreferences(String key, String value) {
        return pref.getString(key, value);
    }


    public void setMediaPlayingValue( String value)
    {
        SavePreferences(IS_MEDIA_PLAYING, value);
    }

    public void setMediaPlaySyncValue()
    {
        // Stores the current time in milliseconds as a decimal string.
        SavePreferences(MEDIA_SYNCED, String.valueOf(System.currentTimeMillis()));
    }

    public void SavePreferences(String KEY_NAME, String text) {
        editor.putString(KEY_NAME, text);
        editor.commit();
    }

    /**
     * The boolean and int overloads write typed values, which the string getters here cannot read
     * back.
     */
    public void SavePreferences(String KEY_NAME, Boolean value) {
        editor.putBoolean(KEY_NAME, value);
        editor.commit();
    }

    public void SavePreferences(String KEY_NAME, int value) {
        editor.putInt(KEY_NAME, value);
        editor.commit();
    }

}
