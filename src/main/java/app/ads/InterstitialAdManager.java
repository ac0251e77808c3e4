/*
 * Loads and shows Google Mobile Ads interstitials for three triggers: an interval-gated dashboard
 * ad, an exit ad shown over an activity the caller passes in, and an interval-gated scheduled ad
 * that also caches the configured ad limit. Each path picks an ad unit id from string resources,
 * loads an InterstitialAd, shows it once loaded, and stores timestamps in Preferences. Load
 * failures, show failures, dismissals and impressions all send a "close_activity" broadcast
 * through the application context. The dashboard and scheduled paths read and write the same last
 * interstitial time, so showing one also pushes back the other.
 */
package app.ads;

import app.common.AdConfig;
import app.common.Preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethodcommon.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenlator.easyurdu.R;

public class InterstitialAdManager implements AdController {
    /**
     * Each of these three fields holds the ad most recently loaded by its path; showAdIfDue clears
     * dashboardAd on a failed load, and showExitAd clears keystrokeAd right after showing.
     */
    public InterstitialAd wordsLimitAd;
    public InterstitialAd dashboardAd;
    public InterstitialAd keystrokeAd;
    /**
     * Overwritten by each show method just before its load, so it only reflects the most recent
     * call.
     */
    String adUnitId;
    boolean adShown = false;
    /**
     * The dashboard and scheduled paths cast this to Activity when showing, so it must be an
     * Activity for those paths.
     */
    private Context context;
    private Preferences settings;

    public InterstitialAdManager(Preferences settings, Context context) {
        this.settings = settings;
        this.context = context;
    }

    /**
     * Static accessors let the anonymous load and content callbacks reach the manager's state
     * through InterstitialAdManager.this.
     */
    static Context getContext(InterstitialAdManager manager) {
        return manager.context;
    }

    static Preferences getSettings(InterstitialAdManager manager) {
        return manager.settings;
    }

    static void onAdClosed(InterstitialAdManager manager) {
        manager.sendCloseBroadcast();
    }

    /**
     * The broadcast has only an action and no extras; the application context is used, whatever
     * kind of context the manager holds.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent("close_activity");
        context.getApplicationContext().sendBroadcast(intent);
    }


    @Override
    public void showAdIfDue() {
        // When the ad-free flag is "1" or LatinIME.adsDisabled is set, the method returns without
        // loading and without broadcasting.
        if (!AdConfig.getInstance().getAdFreeFlag().equals("1") && !LatinIME.adsDisabled) {
            adUnitId = context.getString(R.string.dashboard_interstitial_ad_unit_id);
            // parseInt throws NumberFormatException on a non-numeric interval. Example: 5 minutes
            // gives 300000 ms, so an ad loads only once more than 300000 ms have passed since
            // the last interstitial time.
            int minutes = Integer.parseInt(AdConfig.getInstance().getAdIntervalMinutes());
            // the configured interval is given in minutes
            if (System.currentTimeMillis() > this.settings.getLastInterstitialTime() + (minutes * 60000)) {
                // The callback runs once the load finishes, after this method has returned.
                InterstitialAd.load(this.context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // A failed load drops any earlier dashboard ad and still sends the close
                        // broadcast, the same as a dismissed ad.
                        dashboardAd = null;
                        onAdClosed(InterstitialAdManager.this);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        dashboardAd = interstitialAd;
                        // Throws ClassCastException if the manager was built with a context that
                        // is not an Activity.
                        dashboardAd.show((Activity) getContext(InterstitialAdManager.this));
                        // The interval restarts as soon as show() is called, before any content
                        // callback, so it restarts even if showing later fails.
                        getSettings(InterstitialAdManager.this).setLastInterstitialTime(System.currentTimeMillis());
                        dashboardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                onAdClosed(InterstitialAdManager.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                onAdClosed(InterstitialAdManager.this);
                            }

                            // An impression sends the close broadcast, as dismissal and show
                            // failure do.
                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                onAdClosed(InterstitialAdManager.this);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }
                        });
                    }
                });


            } else {
                // The interval has not passed yet, so the close broadcast goes out at once with no
                // ad.
                sendCloseBroadcast();
            }
        }
    }


    @Override
    public void showExitAd(Context activity) {
        // Unlike the other two paths, this one checks neither the ad-free flag nor the interval.
        adUnitId = context.getString(R.string.keystroke_interstitial_ad_unit_id);

        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load is still recorded through AdActivity.recordKeystrokeAdShown, as a
                // failure to show is below.
                AdActivity.recordKeystrokeAdShown(getSettings(InterstitialAdManager.this));
                onAdClosed(InterstitialAdManager.this);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                keystrokeAd = interstitialAd;
                // Shown over the activity argument, not the constructor context; that argument
                // must be an Activity.
                keystrokeAd.show((Activity) activity);
                keystrokeAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        onAdClosed(InterstitialAdManager.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        AdActivity.recordKeystrokeAdShown(getSettings(InterstitialAdManager.this));
                        onAdClosed(InterstitialAdManager.this);
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        onAdClosed(InterstitialAdManager.this);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                });

                // Stores the last ad shown time, not the last interstitial time, so exit ads leave
                // the interval gate of the other two paths unchanged.
                getSettings(InterstitialAdManager.this).setLastAdShownTime(System.currentTimeMillis());

                // The close broadcast is sent here right after show() and callback setup; the
                // callbacks above may send it again later.
                keystrokeAd = null;
                onAdClosed(InterstitialAdManager.this);
            }
        });

    }

    @Override
    public void showScheduledAd() {

        // Throws NumberFormatException on a non-numeric limit; the parsed limit is cached on every
        // call, even when no ad is due.
        int count = Integer.parseInt(AdConfig.getInstance().getAdLimit());
        this.settings.setCachedLimit(count);
        // Example: 10 minutes gives 600000 ms; the ad loads only once more than that has passed
        // since the last interstitial time.
        int adTime = Integer.parseInt(AdConfig.getInstance().getAdIntervalMinutes());
        adUnitId = context.getString(R.string.words_limit_interstitial_ad_unit_id);
        // Read once before the check, so the comparison uses the time as it stood when the call
        // began.
        long last_time = this.settings.getLastInterstitialTime();

        // the configured interval is given in minutes
        if (System.currentTimeMillis() > last_time + (adTime * 60000)) {
            InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    onAdClosed(InterstitialAdManager.this);
                }

                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // Same precondition as the dashboard path: the constructor context must be an
                    // Activity.
                    interstitialAd.show((Activity) getContext(InterstitialAdManager.this));
                    wordsLimitAd = interstitialAd;
                    wordsLimitAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            onAdClosed(InterstitialAdManager.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            onAdClosed(InterstitialAdManager.this);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdClosed(InterstitialAdManager.this);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                        }
                    });
                    // Stores the time twice, in milliseconds and in whole seconds; for example
                    // 125999 ms is stored as 125 s by integer division.
                    getSettings(InterstitialAdManager.this).setLastInterstitialTime(System.currentTimeMillis());
                    getSettings(InterstitialAdManager.this).setInterstitialTime(System.currentTimeMillis() / 1000);
                }
            });
        }
    }
}
