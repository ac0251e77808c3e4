package com.example.urdunews.Activities;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * Events of the detail screen's interstitial: a closed ad is replaced by a new request.
 */
public class AdStatusListener extends AdListener {

    private final NewsDetailActivity activity;

    public AdStatusListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Only logged; no new request is made.
        Log.d("TAG", "Interstitial failed to load: " + error.getMessage());
    }

    @Override
    public void onAdClosed() {
        // Asks for the next ad as soon as one closes, so another may be ready.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
