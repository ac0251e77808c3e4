/*
 * Lazily builds and hands out one rewarded ad object through a static field shared by all callers.
 */
package com.zenlator.editor.rewardedads;

import android.app.Activity;

import com.zenlator.editor.PreferencesHandler;

public class EditorRewardedAdsFactory {

    private static EditorRewardedAds rewardedAds;


    public static EditorRewardedAds getRewardedAds(PreferencesHandler preferencesHandler,
                                                   Activity mActivity,
                                                   RewardedAdsCallbackListener rewardedAdsCallbackListener) {
        // After the first call, the activity and listener arguments are ignored and the cached
        // instance is returned.
        if (rewardedAds == null) {
            rewardedAds = new EditorGoogleRewardedAds(preferencesHandler, mActivity, rewardedAdsCallbackListener);
        }

        return rewardedAds;
    }
}
