package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad and feature settings of the remote config, as strings. The in-app defaults below hold
 * until the remote config has other values.
 */
public class AdConfig {

    /** The one-time "remove ads" product. */
    public static final String PRODUCT_ID = "remove_ads";

    /**
     * One instance per process, made on the first getInstance.
     */
    private static AdConfig instance;

    private final FirebaseRemoteConfig remoteConfig;

    private AdConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("ad_free", "0");
        defaults.put("ads_interval_minutes", "5");
        defaults.put("ads_words_limit", "100");
        defaults.put("app_open_ad", "0");
        defaults.put("rewarded_ad_limit", "");
        defaults.put("rewarded_interstitial_ad_shown", "0");
        defaults.put("keyStrokesCountInterstitialAd", "300");
        defaults.put("reward_hours", "1");
        defaults.put("debug_device_ids", "");
        defaults.put("ads_interstitialAfterDays", "0");
        defaults.put("rich_content_tabs", "love,funny,greetings");
        defaults.put("ads_volume", "default");
        // Every value is a string, even flags like this one, so callers compare text such as
        // "false", not booleans.
        defaults.put("ads_cache", "false");
        // Defaults are applied asynchronously, so a read straight after the first getInstance may
        // not see them yet.
        remoteConfig.setDefaultsAsync(defaults);
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /** "1" makes the app ad-free for everyone. */
    public String getAdFreeFlag() {
        return remoteConfig.getString("ad_free");
    }

    public String getAdIntervalMinutes() {
        return remoteConfig.getString("ads_interval_minutes");
    }

    /** Transliterated words between two words-limit ads. */
    public String getAdLimit() {
        return remoteConfig.getString("ads_words_limit");
    }

    public String getAppOpenAdFlag() {
        return remoteConfig.getString("app_open_ad");
    }

    public String getRewardedAdLimit() {
        return remoteConfig.getString("rewarded_ad_limit");
    }

    /** "1" offers a rewarded ad instead of an interstitial. */
    public String getRewardedInterstitialAdShown() {
        return remoteConfig.getString("rewarded_interstitial_ad_shown");
    }

    public String getKeystrokesCountInterstitialAd() {
        return remoteConfig.getString("keyStrokesCountInterstitialAd");
    }

    public String getRewardHours() {
        return remoteConfig.getString("reward_hours");
    }

    /** ANDROID_IDs of debug devices, comma separated. */
    public String getDebugDeviceIds() {
        return remoteConfig.getString("debug_device_ids");
    }

    public String getInterstitialAfterDays() {
        return remoteConfig.getString("ads_interstitialAfterDays");
    }

    /** GIF panel tabs, comma separated. */
    public String getRichContentTabs() {
        return remoteConfig.getString("rich_content_tabs");
    }

    /**
     * Ads are loaded once the app has been installed for the configured number of days.
     */
    public static boolean canLoadAds(Context context) {
        long afterDays;
        try {
            // An empty or non-numeric value counts as 0 days, which lets ads load at once; spaces
            // around the number are trimmed.
            afterDays = Long.parseLong(getInstance().getInterstitialAfterDays().trim());
        } catch (NumberFormatException e) {
            afterDays = 0;
        }
        long installTime;
        try {
            installTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // With no install time the elapsed time is the whole clock value, so the check passes.
            installTime = 0;
        }
        // 24L keeps the product in long arithmetic; e.g. 3 days is 3 × 86,400,000 = 259,200,000 ms
        // since first install.
        return System.currentTimeMillis() - installTime >= afterDays * 24L * 60 * 60 * 1000;
    }

    /** True when this device's ANDROID_ID is one of the debug device ids. */
    public static boolean isDebugDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID the device never counts as a debug device.
        if (androidId == null) {
            return false;
        }
        // Spaces around commas are dropped, e.g. "a1, b2" gives "a1" and "b2"; whitespace at
        // either end of the whole list is kept.
        for (String id : getInstance().getDebugDeviceIds().split("\\s*,\\s*")) {
            if (id.equals(androidId)) {
                return true;
            }
        }
        return false;
    }
}
