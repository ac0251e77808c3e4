/*
 * Callback fired once an interstitial ad has been dismissed.
 */
package com.zenlator.editor.interstitialads;

public interface InterstitialAdCloseListener {

    void onInterstitialAdClosed();
}
