/*
 * Contract for interstitial ads: check readiness, request loading, then display.
 */
package com.zenlator.editor.interstitialads;

public interface EditorInterstitialAds {

    boolean isLoaded();

    void loadAd();

    void show();
}
