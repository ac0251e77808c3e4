/*
 * Lazily builds and hands out one interstitial ad object, held in a static field shared by every
 * caller.
 */
package com.zenlator.editor.interstitialads;

import android.content.Context;

import com.zenlator.editor.PreferencesHandler;

public class EditorInterstitialAdsFactory {

    private static EditorInterstitialAds interstitialAds;


    public static EditorInterstitialAds getInterstitialAds(PreferencesHandler preferencesHandler,
                                                           Context mContext,
                                                           InterstitialAdCloseListener interstitialAdCloseListener) {
        // Only the first call's arguments are used; later calls return that same instance and
        // ignore their context and listener.
        if (interstitialAds == null) {
            interstitialAds = new EditorGoogleInterstitialAds(preferencesHandler, mContext, interstitialAdCloseListener);
        }

        return interstitialAds;
    }
}
