/*
 * Interstitial ad implementation of EditorInterstitialAds for the editor, built around the
 * preferences handler, context and close listener. These collaborators are fixed at construction,
 * and EditorInterstitialAdsFactory creates at most one instance of this class.
 */
package com.zenlator.editor.interstitialads;

import android.content.Context;

import com.zenlator.editor.PreferencesHandler;

public class EditorGoogleInterstitialAds implements EditorInterstitialAds {

    private InterstitialAdCloseListener interstitialAdCloseListener;

    private PreferencesHandler preferencesHandler;

    private Context mContext;
    private String advertisementId;


    /**
     * Stores its three arguments without null checks, so later calls see whatever references the
     * first caller supplied.
     */
    public EditorGoogleInterstitialAds(PreferencesHandler preferencesHandler,
                                       Context mContext,
                                       InterstitialAdCloseListener interstitialAdCloseListener) {
        this.preferencesHandler = preferencesHandler;
        this.mContext = mContext;
        this.interstitialAdCloseListener = interstitialAdCloseListener;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void show() {

    }

}
