/*
 * Rewarded ad contract with distinct show paths for saving and sharing.
 */
package com.zenlator.editor.rewardedads;

public interface EditorRewardedAds {

    boolean isLoaded();

    void loadAd();

    void showWithSave();

    void showWithShare();

}
