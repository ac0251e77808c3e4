/*
 * Persists a fixed set of library flags, timestamps and counters in one private SharedPreferences
 * file, with one typed setter and getter pair per key. Every setter writes through the single
 * editor created in the constructor and commits at once, so the value is stored when the setter
 * returns. Getters fall back to 0 or false for a key never written, and UpdateCheck treats that
 * default as "not yet recorded".
 */
package com.zenlator.messagelibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHolder {
    /**
     * Backing store opened once in the constructor; every getter reads from it directly.
     */
    private SharedPreferences pref;

    /**
     * These strings are the keys inside the preference file; renaming one makes values saved under
     * the old name unreachable, and its getter returns the default.
     */
    private final String firebaseRemoteConfigTimeStamp = "Firebase_TimeStamp";
    private final String firebaseRemoteConfigShown = "Firebase_Shown";
    private final String lastModifiedMessage= "last modified time";
    private final String lastDownloadMessage = "Last Downloaded Message Time";
    private final String isMessageShown = "PDMSMessage Shown";
    private final String firstTime = "First Time";
    private final String previousTime = "Previous Time";
    private final String sessionTime = "Session Time";
    private final String sessionCount = "Session Count";
    private final String pageCount = "Page Count";
    private final String adBlocker = "ad Blocker";
    private final String adBlockerChecked = "ad Blocker checked";
    private final String updateCheckTS = "Update Checked TS";
    private final String inviteMessageShown = "inviteMessage Shown";
private final String inviteFirstTime = "App Invite First Time";
    /**
     * A single editor is shared by all setters; each commit writes whatever edits it holds, so
     * values reach storage in the order the setters are called.
     */
    private SharedPreferences.Editor editor;

    public PreferenceHolder(Context context){
        // The file name selects the store, so changing it starts from empty preferences with every
        // getter at its default.
        pref = context.getSharedPreferences("PDMSMessage XMl Pref", 0); // 0 - for private mode
        editor = pref.edit();
    }

    public void setFirebaseTimeStamp(long time){
        editor.putLong(firebaseRemoteConfigTimeStamp, time);
        // commit() writes synchronously on the calling thread and returns a success flag that is
        // discarded; every setter below follows the same pattern.
        editor.commit();
    }

    public long getFirebaseTimeStamp(){
        // Returns 0 when no timestamp has been saved yet.
        return pref.getLong(firebaseRemoteConfigTimeStamp, 0);
    }
    
    public void setFirebaseShown(boolean val){
        editor.putBoolean(firebaseRemoteConfigShown, val);
        editor.commit();
    }

    public boolean getFirebaseShown(){
        return pref.getBoolean(firebaseRemoteConfigShown, false);
    }

    public void setLastModifiedMessage(long time){
        editor.putLong(lastModifiedMessage, time);
        editor.commit();
    }

    public long getLastModifiedMessage(){
        return pref.getLong(lastModifiedMessage, 0);
    }

    public void setLastDownloadMessage(long time){
        editor.putLong(lastDownloadMessage, time);
        editor.commit();
    }

    public long getLastDownloadMessage(){
        return pref.getLong(lastDownloadMessage, 0);
    }

    public void setIsMessageShown(boolean val){
        editor.putBoolean(isMessageShown, val);
        editor.commit();
    }

    public boolean getIsMessageShown(){
        return pref.getBoolean(isMessageShown, false);
    }

    public void setFirstTime(int val){
        editor.putInt(firstTime, val);
        editor.commit();
    }

    public int getFirstTime(){
        return pref.getInt(firstTime, 0);
    }

    public void setPreviousTime(int val){
        editor.putInt(previousTime, val);
        editor.commit();
    }

    public int getPreviousTime(){
        return pref.getInt(previousTime, 0);
    }

    public void setSessionTime(int val){
        editor.putInt(sessionTime, val);
        editor.commit();
    }

    public int getSessionTime(){
        return pref.getInt(sessionTime, 0);
    }

    public void setSessionCount(int val){
        editor.putInt(sessionCount, val);
        editor.commit();
    }

    public int getSessionCount(){
        return pref.getInt(sessionCount, 0);
    }

    public void setPageCount(int val){
        editor.putInt(pageCount, val);
        editor.commit();
    }

    public int getPageCount(){
        return pref.getInt(pageCount, 0);
    }

    public void setAdBlocker(boolean val){
        editor.putBoolean(adBlocker, val);
        editor.commit();
    }

    public boolean getAdBlocker(){
        return pref.getBoolean(adBlocker, false);
    }

    public void setAdBlockerChecked(boolean val){
        editor.putBoolean(adBlockerChecked, val);
        editor.commit();
    }

    public boolean getAdBlockerChecked(){
        return pref.getBoolean(adBlockerChecked, false);
    }

    /**
     * Holds the millisecond time of the last update check; UpdateCheck reads 0 as "never checked"
     * and starts a check at once.
     */
    public void setUpdateCheckTS(long val){
        editor.putLong(updateCheckTS, val);
        editor.commit();
    }

    public long getUpdateCheckTS(){
        return pref.getLong(updateCheckTS, 0);
    }

    public boolean getInviteMessageShown(){
        return pref.getBoolean(inviteMessageShown, false);
    }

    public void setInviteMessageShown(boolean val){
        editor.putBoolean(inviteMessageShown, val);
        editor.commit();
    }

    public long getInviteFirstTime(){
        return pref.getLong(inviteFirstTime, 0);
    }

    public void setInviteFirstTime(long val){
        editor.putLong(inviteFirstTime, val);
        editor.commit();
    }
}
