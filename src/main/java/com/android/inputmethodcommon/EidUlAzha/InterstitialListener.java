package com.android.inputmethodcommon.EidUlAzha;

import android.app.Activity;
import android.util.Log;

import app.common.Preferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Shows the Eid-ul-Azha screen's interstitial once it has loaded, unless the ad-free purchase was
 * made meanwhile or the screen is closing.
 */
public class InterstitialListener extends AdListener {
    private final Activity activity;
    private final Preferences helper;

    public InterstitialListener(Activity activity, Preferences helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onAdLoaded() {
        // Not shown after the ad-free purchase, while the screen is finishing, or outside
        // EidUlAzhaActivity.
        if (!helper.isPurchased() && !activity.isFinishing() && activity instanceof EidUlAzhaActivity) {
            ((EidUlAzhaActivity) activity).interstitialAd.show();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // A failed load is only logged; the screen shows no ad.
        Log.i("InterstitialListener", "Interstitial not loaded: " + error.getMessage());
    }
}
