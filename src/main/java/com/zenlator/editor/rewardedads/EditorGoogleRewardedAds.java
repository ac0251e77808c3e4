/*
 * Rewarded ad implementation of EditorRewardedAds using the Google Mobile Ads RewardedAd type,
 * with separate show entry points for the save and share flows. It keeps an Activity, not a plain
 * Context, together with the preferences handler and the callback listener.
 * EditorRewardedAdsFactory creates at most one instance.
 */
package com.zenlator.editor.rewardedads;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenlator.editor.PreferencesHandler;

public class EditorGoogleRewardedAds implements EditorRewardedAds {

    private RewardedAd rewardedAd;

    private RewardedAdsCallbackListener rewardedAdsCallbackListener;

    private PreferencesHandler preferencesHandler;

    private Activity mContext;


    /**
     * Saves the references as given; the activity and listener stay bound for this object's
     * lifetime.
     */
    public EditorGoogleRewardedAds(PreferencesHandler preferencesHandler,
                                   Activity mContext,
                                   RewardedAdsCallbackListener rewardedAdsCallbackListener) {
        this.preferencesHandler = preferencesHandler;
        this.mContext = mContext;
        this.rewardedAdsCallbackListener = rewardedAdsCallbackListener;
    }


    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void showWithSave() {

    }

    @Override
    public void showWithShare() {

    }
}
