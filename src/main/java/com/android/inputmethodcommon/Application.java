/*
 * Sets up the process: multidex, Mobile Ads with a remotely configured volume, Firebase with
 * Realtime Database disk persistence, and Crashlytics tagged with the device ANDROID_ID. The
 * app-open ad manager is created and held in a static field only when LatinIME is not the full
 * version. The "ads_volume" remote key selects the volume: "default" leaves it unchanged, "muted"
 * mutes ads, and a number from -1 to 1 sets it.
 */
package com.android.inputmethodcommon;

import android.content.Context;
import android.provider.Settings;

import androidx.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethodcommon.openads.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class Application extends android.app.Application {

    public static AppOpenManager appOpenManager;
    private void initLibraries() {
        // The shortened library call written here (new a1.c_2().a().a()) names no library that
        // can be identified, so nothing is initialised.
    }


    /**
     * Accepts an optional minus sign, digits and an optional decimal fraction. "-0.5" and "3"
     * pass, while ".5", "1e3" and "" fail.
     */
    public static boolean isNumeric(String str) {

        return str.matches("-?\\d+(\\.\\d+)?")  //match a number with optional '-' and decimal.
                || str.matches("-?\\d+\\.\\d+");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * A negative number is used by its magnitude when that is at most 1, so "-0.4" sets 0.4. "0.7"
     * sets 0.7, while "1.5", "-2" and non-numeric text change nothing.
     */
    public void setMobileAdsVolume() {
        String volume = FirebaseRemoteConfig.getInstance().getString("ads_volume");

        switch (volume){
            case "default":
                // do nothing
                break;
            case "muted":
                // mute the ads
                MobileAds.setAppMuted(true);
                break;
            default:
                 if(isNumeric(volume) && !volume.equals("")) {
                     float vol = Float.parseFloat(volume);
                     if (vol < 0.0) {
                         if (Math.abs(vol) <= 1.0 && Math.abs(vol) >= 0.0) {
                             MobileAds.setAppVolume(Math.abs(vol));
                         }
                     }
                     else if (vol <= 1.0 && vol >= 0.0) {
                         MobileAds.setAppVolume(vol);
                     }
                }

                break;
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

        ViewTarget.setTagId(R.id.glide_custom_view_target_tag);
        // Errors from ad initialisation or the volume setup are printed and swallowed, so the rest
        // of startup still runs.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            setMobileAdsVolume();
        }catch (Exception E){
            E.printStackTrace();
        }


        FirebaseApp.initializeApp(this);
        // Firebase requires persistence to be enabled before any other use of the database
        // instance, so it is set here at startup.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        FirebaseCrashlytics.getInstance().setUserId(android_id);
        MultiDex.install(this);
        initLibraries();

        // The full-version flag is read once at startup; when it is set, appOpenManager stays
        // null.
        if (!LatinIME.isFullVersion) {
            appOpenManager = new AppOpenManager(this);
        }

    }


}
