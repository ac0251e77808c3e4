package com.android.inputmethodcommon.openads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.inputmethodcommon.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * App-open ads. An AdActivity that hands itself over in adActivity gets an app-open ad once it
 * is resumed; the ad activity is finished when the ad is dismissed or none can be shown.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Set by an AdActivity; cleared when it finishes or is destroyed.
     */
    public static Activity adActivity;

    private final Application application;
    private AppOpenAd appOpenAd;
    private boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registers in the constructor, so every activity of the app passes through
        // onActivityResumed.
        application.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd(Activity activity) {
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // Shows right after loading, on the activity that asked for it.
                        showAdIfAvailable(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad, the ad activity closes at once.
                        finishAdActivity(activity);
                    }
                });
    }

    private void showAdIfAvailable(Activity activity) {
        // A resume while an ad is on screen doesn't start another.
        if (isShowingAd) {
            return;
        }
        // With no ad cached, a load starts and shows it from its callback.
        if (appOpenAd == null) {
            fetchAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An app-open ad is shown once, so it is dropped; the next show loads a new one.
                appOpenAd = null;
                isShowingAd = false;
                finishAdActivity(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Dropped and the activity closed, so a failed ad doesn't keep the screen open.
                appOpenAd = null;
                isShowingAd = false;
                finishAdActivity(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
            }
        });
        appOpenAd.show(activity);
    }

    private void finishAdActivity(Activity activity) {
        // Clears the reference only if it still points here, so a newer ad activity is kept.
        if (adActivity == activity) {
            adActivity = null;
        }
        activity.finish();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the activity handed over gets an ad; other resumes are ignored.
        if (activity == adActivity) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the static reference so a destroyed activity is not kept.
        if (activity == adActivity) {
            adActivity = null;
        }
    }
}
