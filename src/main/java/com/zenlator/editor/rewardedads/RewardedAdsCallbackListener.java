/*
 * Outcomes of a rewarded ad, split by save or share flow, plus reward earned.
 */
package com.zenlator.editor.rewardedads;

public interface RewardedAdsCallbackListener {

    void onRewardedAdClosedForSave();

    void onRewardedAdFailedToShowForSave();

    void onRewardedAdClosedForShare();

    void onRewardedAdFailedToShowForShare();

    void onEarnedReward();
}
