/*
 * Runs a single ad flow in its own task, chosen by the "ad_type" intent extra. The flows are a
 * scheduled ad with a timed finish, a subscription offer followed by an ad if the user cancels it,
 * a dashboard interstitial, an ad taken straight from LatinIME.adCache, or a handoff to
 * AppOpenManager. showAdByConfig uses the remote rewarded mode to pick a rewarded or plain
 * interstitial, and picks between cached and freshly loaded ads. Ad callbacks and both buttons end
 * in onAdFlowDone or finishAdTask, which close the task and, outside rewarded mode, report the
 * close to KeyboardDashboard. Preferences carries ad timestamps and the keystroke counter across
 * runs, and a "close_activity" broadcast ends the flow while the screen is resumed.
 */
package com.android.inputmethodcommon;

import app.ads.AdControllerProvider;
import app.ads2.FullScreenAdCallback;
import app.common.AdCacheState;
import app.common.AdConfig;
import app.common.Logger;
import app.common.Preferences;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.inputmethod.keyboard.billing.SubscriptionActivity;
import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethodcommon.openads.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Objects;

/**
 * Serves as the click listener for both buttons and as the reward listener handed to freshly
 * loaded rewarded ads.
 */
public class AdActivity extends AppCompatActivity implements View.OnClickListener, OnUserEarnedRewardListener {

    ImageView image_ads;
    ProgressBar progressBar;
    Button skipBtn;
    Preferences adPrefs;
    /**
     * 1 selects the rewarded path and makes onAdFlowDone only close the task. Any other value,
     * including the default 0 before a flow parses the setting, routes completion through
     * KeyboardDashboard.
     */
    int adMode;
    private RewardedInterstitialAd rewardedAd;
    private TextView title, subTitle, desc, quickTips, hintTxt;
    private LinearLayout adOptions;
    private ImageView giftImageView;
    private Button cancelBtn;
    private String adType;
    String interAdUnitId;



    /**
     * Registered as a field initialiser, because registerForActivityResult must be called before
     * the activity is started. Results go to onSubscriptionResult.
     */
    ActivityResultLauncher<Intent>
            activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onSubscriptionResult(result));


    private void saveAdTime(long time) {
        adPrefs.setAdsTimeDelay(time);
    }

    /**
     * finishAndRemoveTask closes the whole task, not just this screen, and also drops it from
     * recent tasks. The held rewarded ad is released afterwards.
     */
    private void finishAdTask() {
        finishAndRemoveTask();
        if (rewardedAd != null) rewardedAd = null;
    }

    /**
     * In rewarded mode only the task closes. Otherwise a live dashboard is told directly through
     * onAdClosed. When no dashboard is active, the static pendingAdClose flag is set instead,
     * since there is no instance to call.
     */
    private void onAdFlowDone() {
        if (adMode == 1) {
            finishAdTask();
        } else {
            if (KeyboardDashboard.isActive) {
                finishAdTask();
                KeyboardDashboard.instance.onAdClosed();
            } else {
                new Intent(this, KeyboardDashboard.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finishAdTask();
                KeyboardDashboard.pendingAdClose = true;
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        image_ads = findViewById(R.id.ad_close);
        progressBar = findViewById(R.id.progressBar);
        adPrefs = new Preferences(this);

        skipBtn = findViewById(R.id.btnSubscribe);
        image_ads.setOnClickListener(this);
        skipBtn.setOnClickListener(this);

        progressBar.setVisibility(View.VISIBLE);


        title = findViewById(R.id.tvTitle);
        desc = findViewById(R.id.tvDesc);
        subTitle = findViewById(R.id.subTitle);
        quickTips = findViewById(R.id.tvQuickTips);
        hintTxt = findViewById(R.id.tvHint);
        adOptions = findViewById(R.id.llAdOptions);
        cancelBtn = findViewById(R.id.btnSubscribe);
        adOptions = findViewById(R.id.llAdOptions);
        giftImageView = findViewById(R.id.ad_close);

        FirebaseCrashlytics.getInstance().log("onCreate adActivity called!");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            adType = bundle.getString("ad_type");
        }
        // Each known value starts exactly one flow. An unknown value starts none and leaves only
        // the progress bar showing.
        switch (adType) {
            case "transliteration_words_count":
                finishAfterDelay();
                break;
            case "key_stroke_interstitial":
                // The subscription screen comes first; an ad follows only if it returns canceled.
                showSubscription();
                break;
            case "dashboard_interstitial":
                showDashBoardInterstitialAd();
                break;
            case "cache_ads":
                loadInterstitialFromCache();
                break;
            case "app_open":
                handleAppOpenAd();
                break;
            default:
                break;
        }

    }

    private void handleAppOpenAd() {

        // The value is compared as a flag. "1" hands this activity to AppOpenManager through its
        // static field, and any other value falls back to the dashboard interstitial.
        String adUnitId = AdConfig.getInstance().getAppOpenAdFlag();
        if (adUnitId.equals("1")) {
            AppOpenManager.adActivity = this;
        } else {
            showDashBoardInterstitialAd();
        }
    }

    private void loadRewardedInterstitialAd() {
        // An empty remote value falls back to "360", so "" gives 360 and "120" gives 120. A
        // non-numeric value throws NumberFormatException. The limit is only logged, on load
        // failure.
        int limit =
                Integer.parseInt(Objects.equals(AdConfig.getInstance().getRewardedAdLimit(), "")
                        ? "360"
                        : AdConfig.getInstance().getRewardedAdLimit());
        RewardedInterstitialAd.load(this, getString(R.string.rewarded_interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
                        // The ad is kept in a field so that back press and finishAdTask can drop
                        // it.
                        AdActivity.this.rewardedAd = rewardedAd;
                        showRewardedAd(rewardedAd);
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Logger.noOpWithContext(AdActivity.this, "onAdDismissed");
                                // Dismissing a freshly loaded rewarded ad finishes only this
                                // activity, not the task, and does not go through onAdFlowDone.
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Logger.noOpWithContext(AdActivity.this, "onAdFailed");
                                // Failing to show falls back to loading a fresh plain
                                // interstitial, the same fallback used on load failure below.
                                showInterstitialAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Logger.noOpWithContext(AdActivity.this, "onAdShowed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        Logger.noOpWithContext(AdActivity.this, "onRewardedInterstitialAdFailedToLoad: " + adError.getMessage());
                        Logger.noOpWithContext(AdActivity.this, String.valueOf(limit));
                        showInterstitialAd();

                    }
                });
    }

    private void showFallbackInterstitial() {
        // The controller built from the shared preferences shows its own exit ad in place of
        // anything this activity would load.
        AdControllerProvider.getController(adPrefs, this).showExitAd(this);
    }


    /**
     * Set by either button. showRewardedAd checks it, so a rewarded ad that finishes loading after
     * the user has closed or skipped is never shown.
     */
    private boolean rewardClaimed = false;

    /**
     * Resets the keystroke counter to 0 first. In mode 1 with ads allowed, the rewarded message is
     * shown. If the cache is ready and remote "ads_cache" is true, a cached rewarded ad is used
     * when one exists, otherwise a cached interstitial. Without the cache, a fresh rewarded ad is
     * loaded. Other modes use a cached interstitial when one exists and the controller's exit ad
     * otherwise. In either mode, when canLoadAds is false only the exit ad is used.
     */
    private void showAdByConfig() {
        adPrefs.setCachedCounter(0);
        adMode = Integer.parseInt(AdConfig.getInstance().getRewardedInterstitialAdShown());
        boolean adsWithCache = FirebaseRemoteConfig.getInstance().getBoolean("ads_cache");
        if (adMode == 1) {
            if (!AdConfig.canLoadAds(this)) {
                showFallbackInterstitial();
            } else {
                showRewardedMessage();
                if (AdCacheState.ready && adsWithCache) {
                    // With no cache object the method returns having shown nothing, and the
                    // activity stays open.
                    if (LatinIME.adCache == null) return;
                    int rewardedCacheAdCount = LatinIME.adCache.getCachedAdCount(getResources().getString(R.string.rewarded_interstitial_ad_unit_id));
                    if (rewardedCacheAdCount > 0) {
                        FirebaseCrashlytics.getInstance().log("showRewardedInterstitialFromCache");
                        showCachedRewardedAd();
                    } else {
                        FirebaseCrashlytics.getInstance().log("showInterstitialFromCache");
                        showCachedInterstitial();
                    }
                } else {
                    loadRewardedInterstitialAd();
                    FirebaseCrashlytics.getInstance().log("showNormalRewardedInterstitial");
                }
            }
        } else {
            if (!AdConfig.canLoadAds(this)) {
                showFallbackInterstitial();
            } else {
                if (AdCacheState.ready && adsWithCache) {
                    // As in rewarded mode, a missing cache object ends the method with nothing
                    // shown.
                    if (LatinIME.adCache == null) return;
                    int interstitialCacheAdCount = LatinIME.adCache.getCachedAdCount(getResources().getString(R.string.interstitial_ad_unit_id));
                    if (interstitialCacheAdCount > 0) {
                        FirebaseCrashlytics.getInstance().log("showInterstitialFromCache");
                        showCachedInterstitial();
                    } else {
                        FirebaseCrashlytics.getInstance().log("showNormalInterstitial");
                        showFallbackInterstitial();
                    }
                } else {
                    showFallbackInterstitial();
                    FirebaseCrashlytics.getInstance().log("showNormalInterstitial");
                }
            }
        }
    }

    private void onSubscriptionResult(ActivityResult result) {


        // Only RESULT_CANCELED leads to an ad. Any other result leaves this screen as it is, with
        // no ad and no finish.
        if (result.getResultCode() == Activity.RESULT_CANCELED) {
            showAdByConfig();
        }

    }

    private void showInterstitialAd() {
        // The unit id is stored in a field.
        interAdUnitId = getString(R.string.interstitial_ad_unit_id);
        InterstitialAd.load(this,
                interAdUnitId,
                new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // On load failure the keystroke counter and ad time are recorded just as
                        // after a shown ad, and then the flow ends.
                        recordKeystrokeAdShown(adPrefs);
                        saveAdTime(System.currentTimeMillis());
                        onAdFlowDone();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        AdActivity.this.interstitialAd = interstitialAd;
                        interstitialAd.show(AdActivity.this);
                        // The last-shown time is stamped as soon as show is called, before any
                        // impression is reported.
                        AdActivity.this.adPrefs.setLastAdShownTime(System.currentTimeMillis());
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                onAdFlowDone();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                recordKeystrokeAdShown(adPrefs);
                                saveAdTime(System.currentTimeMillis());
                                onAdFlowDone();
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });

                    }
                });
    }


    private void loadInterstitialFromCache() {
        // Unlike showAdByConfig, this path skips the canLoadAds and cache-count checks and asks
        // the cache directly. If adCache is null, nothing is shown.
        adPrefs.setCachedCounter(0);
        adMode = Integer.parseInt(AdConfig.getInstance().getRewardedInterstitialAdShown());
        if (adMode == 1) {
            showRewardedMessage();
            showCachedRewardedAd();
        } else {
            showCachedInterstitial();
        }
    }

    /**
     * Sets the cached counter to the configured keystroke threshold minus 50; a value of "300"
     * gives 250. A non-numeric setting throws NumberFormatException. Being static, it needs only a
     * Preferences instance.
     */
    public static void recordKeystrokeAdShown(Preferences p) {
        p.setCachedCounter(Integer.parseInt(AdConfig.getInstance().getKeystrokesCountInterstitialAd()) - 50);
    }

    private void showRewardedMessage() {

        String num_reward_hours = AdConfig.getInstance().getRewardHours();
        title.setText("Congratulations!");
        subTitle.setText("Ads free version for " + num_reward_hours + " hour(s)");
        desc.setText("After watching this ad you will get an ads free version for the next " + num_reward_hours + " hour(s)");
        // Exactly "1" picks str_event and every other count picks str_header. Either one is joined
        // with str_1 and the count.
        if (num_reward_hours.equals("1")) {
            quickTips.setText(String.format(getResources().getString(R.string.str_1) + " " + num_reward_hours + " " + getResources().getString(R.string.str_event)));
        } else {
            quickTips.setText(String.format(getResources().getString(R.string.str_1) + " " + num_reward_hours + " " + getResources().getString(R.string.str_header)));
        }
        // cancelBtn was found with the same id as skipBtn, so this relabels that one button to
        // "Close". It still runs the btnSubscribe branch of onClick.
        hintTxt.setVisibility(View.INVISIBLE);
        adOptions.setVisibility(View.INVISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText("Close");
        giftImageView.setVisibility(View.VISIBLE);

    }


    private void showCachedInterstitial() {
        showInterstitial(this, this);
    }


    /**
     * Returns with nothing shown when adCache is null. Dismissal and impression both stamp the
     * last-shown time, and a failure to show ends the flow without stamping.
     */
    private void showInterstitial(Context context, Activity activity) {
        if (LatinIME.adCache == null) return;
        LatinIME.adCache.showCachedAd(context.getResources().getString(R.string.interstitial_ad_unit_id), activity, new FullScreenAdCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                adPrefs.setLastAdShownTime(System.currentTimeMillis());
                onAdFlowDone();
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                onAdFlowDone();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                adPrefs.setLastAdShownTime(System.currentTimeMillis());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

            }
        });
    }

    /**
     * A granted reward is only logged and stamps the last-ad time; no reward period is stored
     * here.
     */
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Logger.noOpWithContext(this, "REWARD GRANTED");
        AdActivity.this.adPrefs.setLastAdShownTime(System.currentTimeMillis());
    }

    private InterstitialAd interstitialAd;


    /**
     * Skips showing once either button has set rewardClaimed. The reward callback goes to
     * onUserEarnedReward above.
     */
    private void showRewardedAd(RewardedInterstitialAd rewardedInterstitialAd) {
        if (!rewardClaimed) {
            rewardedInterstitialAd.show(this, this::onUserEarnedReward);
        }
    }

    private void showCachedRewardedAd() {
        showRewardedFromCache(this, this);
    }

    /**
     * Mirrors showInterstitial for the rewarded unit. Its reward callback is empty, so a cached
     * rewarded ad stamps time only on impression and dismissal.
     */
    private void showRewardedFromCache(Context context, Activity activity) {
        if (LatinIME.adCache == null) return;
        LatinIME.adCache.showCachedAd(context.getResources().getString(R.string.rewarded_interstitial_ad_unit_id), activity, new FullScreenAdCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                adPrefs.setLastAdShownTime(System.currentTimeMillis());
                onAdFlowDone();
            }

            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                super.onAdFailedToShowFullScreenContent(adError);
                onAdFlowDone();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                adPrefs.setLastAdShownTime(System.currentTimeMillis());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

            }
        });
    }

    /**
     * super is not called, so the back key does not close this screen. It only releases the held
     * rewarded ad.
     */
    @Override
    public void onBackPressed() {
        if (rewardedAd != null) rewardedAd = null;
    }

    @Override
    public void onClick(View view) {
        // Subscribe/close marks the reward claimed, records the keystroke counter and ends through
        // onAdFlowDone. The gift image stores interstitial time in seconds and in milliseconds,
        // records the counter and closes the task without notifying the dashboard.
        switch (view.getId()) {
            case R.id.btnSubscribe:
                rewardClaimed = true;
                recordKeystrokeAdShown(adPrefs);
                onAdFlowDone();
                break;
            case R.id.ad_close:
                adPrefs.setInterstitialTime(System.currentTimeMillis() / 1000L);
                adPrefs.setLastInterstitialTime(System.currentTimeMillis());
                recordKeystrokeAdShown(adPrefs);
                finishAdTask();
                rewardClaimed = true;
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }

        FirebaseCrashlytics.getInstance().log("onDestroy adActivity");

    }

    /**
     * Any broadcast with action "close_activity" closes the task while this receiver is
     * registered.
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();


            if (action.equals("close_activity")) {
                finishAdTask();
            }

        }
    }


    /** The receiver registered at the last resume, kept until the next resume or destroy. */
    private CloseReceiver closeReceiver;

    /**
     * The previous receiver is unregistered before a new one is created, so at most one is
     * registered at a time, and onDestroy releases the last. On API 33 and later it is registered
     * as not exported, so it receives only this app's broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        closeReceiver = new CloseReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                    closeReceiver,
                    new IntentFilter("close_activity"),
                    RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(
                    closeReceiver,
                    new IntentFilter("close_activity"));
        }
    }

    /**
     * The controller shows its scheduled ad, and 8000 ms later this activity finishes. It then
     * stamps interstitial time twice: in seconds, where 123456789 ms becomes 123456, and in
     * milliseconds.
     */
    private void finishAfterDelay() {
        AdControllerProvider.getController(adPrefs, this).showScheduledAd();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                adPrefs.setInterstitialTime(System.currentTimeMillis() / 1000);
                adPrefs.setLastInterstitialTime(System.currentTimeMillis());
            }
        }, 8000);
    }

    private void showDashBoardInterstitialAd() {
        // The controller decides whether an ad is due; this activity does not close itself on this
        // path.
        AdControllerProvider.getController(adPrefs, this).showAdIfDue();
    }

    /**
     * The extra asks the subscription screen for a cross button. The result returns through
     * activityLauncher to onSubscriptionResult.
     */
    void showSubscription() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("show_cross_btn", true);
        activityLauncher.launch(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
