package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The app's one preferences store, shared by the keyboard, its panels and the setup screens.
 * Every write is committed at once, because a write may be followed by a process restart.
 */
public class Preferences {

    /**
     * Renaming this file leaves every stored value behind in the old file.
     */
    private static final String FILE_NAME = "easyurdu_preferences";

    private final Context context;
    private final SharedPreferences prefs;

    public Preferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        // commit() writes on the calling thread and returns once the value is on disk; each setter
        // is its own write.
        prefs.edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    // ---- purchase and ad-free state ----

    public boolean isAdsRemoved() {
        // The key strings are the stored names; changing one loses the value saved under it.
        return prefs.getBoolean("RemoveAdsKey", false);
    }

    public void setAdsRemoved(boolean value) {
        putBoolean("RemoveAdsKey", value);
    }

    /** The older name of the ad-free purchase flag. */
    public boolean isPurchased() {
        // Reads the same stored flag as isAdsRemoved.
        return isAdsRemoved();
    }

    public String getProductId() {
        // Empty when no product was saved.
        return prefs.getString("ProductId", "");
    }

    public void setProductId(String value) {
        putString("ProductId", value);
    }

    /**
     * No setter in this class; false until the key is written.
     */
    public boolean isTestAdmin() {
        return prefs.getBoolean("TestAdmin", false);
    }

    public boolean getRestartBit() {
        return prefs.getBoolean("RestartBit", false);
    }

    public void setRestartBit(boolean value) {
        putBoolean("RestartBit", value);
    }

    public void setStoredFlagB(boolean value) {
        putBoolean("StoredFlagB", value);
    }

    /** True while a rewarded ad-free period runs. */
    public boolean getFlagY() {
        // The stored key is IsInRewardedPeriod; keep it if the method is renamed.
        return prefs.getBoolean("IsInRewardedPeriod", false);
    }

    // ---- ad timing ----

    /** Time of the last interstitial, in milliseconds. */
    public long getLastInterstitialTime() {
        // 0 before any interstitial time was saved.
        return prefs.getLong("StoredLongC", 0L);
    }

    public void setLastInterstitialTime(long value) {
        putLong("StoredLongC", value);
    }

    /** Time an ad was last shown or a reward granted, in milliseconds. */
    public void setLastAdShownTime(long value) {
        // StoredLongB is shared with getLastAdShownTime below.
        putLong("StoredLongB", value);
    }

    public int getCachedLimit() {
        // Stored as TransliterationWordsCount; 0 until first set.
        return prefs.getInt("TransliterationWordsCount", 0);
    }

    public void setCachedLimit(int value) {
        putInt("TransliterationWordsCount", value);
    }

    /** Time of the last interstitial, in seconds. */
    public void setInterstitialTime(long seconds) {
        // Seconds, unlike StoredLongC, which holds milliseconds: 5 s here is 5,000 there.
        putLong("InterstitialTime", seconds);
    }

    /** Keystrokes counted towards the next keystroke ad. */
    public int getCachedCounter() {
        // Starts at 0 and keeps its count across restarts until reset.
        return prefs.getInt("KeystrokesCounter", 0);
    }

    public void setCachedCounter(int value) {
        putInt("KeystrokesCounter", value);
    }

    public void setAdsTimeDelay(long value) {
        putLong("AdsTimeDelay", value);
    }

    public long getLastAdShownTime() {
        return prefs.getLong("StoredLongB", 0L);
    }

    // ---- onboarding and screens ----

    /** True once the install referrer has been tracked. */
    public boolean isReferrerTracked() {
        return prefs.getBoolean("ReferrerTracked", false);
    }

    public void setReferrerTracked(boolean value) {
        putBoolean("ReferrerTracked", value);
    }

    public int getTopInsetForEdgeToEdge() {
        return prefs.getInt("TopInsetForEdgeToEdge", 0);
    }

    public void setTopInsetForEdgeToEdge(int value) {
        putInt("TopInsetForEdgeToEdge", value);
    }

    public void saveToken(String token) {
        putString("FcmToken", token);
    }

    // ---- keyboard and its panels ----

    public String getIconsSequences() {
        return prefs.getString("IconsSequences", "");
    }

    public void setIconsSequences(String value) {
        putString("IconsSequences", value);
    }

    public void setFirstScrollCheck(boolean value) {
        putBoolean("FirstScrollCheck", value);
    }

    /** True once the clipboard's "new" dot has been seen. */
    public Boolean getNewClipboardDot() {
        // Boxed from getBoolean's primitive result, so it is never null.
        return prefs.getBoolean("NewClipboardDot", false);
    }

    public void setNewClipboardDot(boolean value) {
        putBoolean("NewClipboardDot", value);
    }

    /** The recent GIFs, as a JSON list. */
    public String getHiddenSetting() {
        // Empty, not "[]", before the first save, so readers must treat empty as no recent GIFs.
        return prefs.getString("HiddenSetting", "");
    }

    public void setHiddenSetting(String value) {
        putString("HiddenSetting", value);
    }

    public int getCustomBackgroundColor() {
        // 0 when unset, which as a colour int is fully transparent.
        return prefs.getInt("CustomBackgroundColor", 0);
    }

    public void setThemesEnabled(int theme, boolean value) {
        // One key per theme id, e.g. theme 3 is stored as "ThemeEnabled_3".
        putBoolean("ThemeEnabled_" + theme, value);
    }

    public void setPslCheck(boolean value) {
        putBoolean("PslCheck", value);
    }

    /** Poetry access token. */
    public String getAt() {
        return prefs.getString("PoetryAt", "");
    }

    public void setAt(String value) {
        putString("PoetryAt", value);
    }

    // ---- OCR account ----

    public String getOCR() {
        return prefs.getString("OcrAccessToken", "");
    }

    public void setOCR(String value) {
        putString("OcrAccessToken", value);
    }

    /** OCR credits left; the toolbar's usage limit and the popup's free limit are the same count. */
    public int getCredits() {
        // Both limit getters below read this one key, so setCredits changes both.
        return prefs.getInt("OcrCredits", 0);
    }

    public void setCredits(int value) {
        putInt("OcrCredits", value);
    }

    public int getOcrUsageLimit() {
        return getCredits();
    }

    public int getOcrFreeLimit() {
        return getCredits();
    }

    public boolean isOcrSubscribed() {
        return prefs.getBoolean("OcrSubscribed", false);
    }

    public void setOcrSubscribed(boolean value) {
        putBoolean("OcrSubscribed", value);
    }

    /**
     * 0 means no subscription check was saved yet.
     */
    public long getLastSubscriptionCheck() {
        return prefs.getLong("OcrLastSubscriptionCheck", 0L);
    }

    public void setLastSubscriptionCheck(long value) {
        putLong("OcrLastSubscriptionCheck", value);
    }

    public String getLoginToken() {
        return prefs.getString("OcrLoginToken", "");
    }

    public void setLoginToken(String value) {
        putString("OcrLoginToken", value);
    }

    public String getDeviceId() {
        // Not stored here: the system is read on each call and may return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getUserName() {
        return prefs.getString("UserName", "");
    }

    public void setUserName(String value) {
        putString("UserName", value);
    }

    public String getUserId() {
        return prefs.getString("UserId", "");
    }

    public void setUserId(String value) {
        putString("UserId", value);
    }

    public String getUserEmail() {
        return prefs.getString("UserEmail", "");
    }

    public void setUserEmail(String value) {
        putString("UserEmail", value);
    }

    /** The signed-in user's Firebase id token. */
    public String getFirebaseToken() {
        // getOcrUserFireTk reads this same key.
        return prefs.getString("FirebaseIdToken", "");
    }

    public void setFirebaseToken(String value) {
        putString("FirebaseIdToken", value);
    }

    /** The same Firebase id token, as the OCR server calls it. */
    public String getOcrUserFireTk() {
        return getFirebaseToken();
    }
}
