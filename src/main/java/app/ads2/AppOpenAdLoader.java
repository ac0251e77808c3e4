/*
 * Keeps a queue of preloaded app open ads filled and shows them one at a time. The constructor
 * starts the base class schedule, which loads on each refresh interval and checks for expiry every
 * 60 seconds with a four-hour limit. When a load succeeds, its callback wraps the ad in a
 * LoadedAd, sends the ad's events to whatever callback that LoadedAd holds, and then adds it to
 * the queue. showAd takes the oldest ad, stores the caller's callback on it, shows it and asks for
 * a replacement.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import queue.AdQueue;
import queue.LoadedAd;

public class AppOpenAdLoader extends BaseAdLoader {
    public AppOpenAdLoader(Context context, String adUnitId, AdQueue adQueue, long refreshInterval) {
        super(context, adUnitId, adQueue);
        // 4 * 60 * 60 * 1000 is 14,400,000 ms, four hours; maxSize also sets the up-front loads,
        // so a queue of 3 sends 2 requests before the timers start.
        scheduleRefresh(refreshInterval, 60, adQueue.maxSize, 4 * 60 * 60 * 1000);
    }

    @Override
    public void loadAd() {
        // Drops the head ad if it was loaded four or more hours ago, so a stale ad does not count
        // toward the fullness check just below.
        isExpired(4 * 60 * 60 * 1000);
        // Only the size when the request is made is checked; the new ad joins the queue later, in
        // onAdLoaded.
        if (adQueue.size()>=adQueue.maxSize){
            new StringBuilder().append("Queue Already full with ").append(adQueue.maxSize).append(" ads");
            return;
        }
        try {
            new StringBuilder().append("Loading AppOpen Ad for ").append(adUnitId);
            AdRequest adRequest = buildAdRequest();
            AppOpenAd.load(
                    context,
                    adUnitId,
                    adRequest,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            LoadedAd loadedAd = new LoadedAd(ad);
                            loadedAd.setResponseInfo(ad.getResponseInfo());
                            // The callback is looked up on loadedAd when the event fires, so the one
                            // set later in showAd is the one reached.
                            ad.setOnPaidEventListener(adValue -> loadedAd.getCallback().onPaidEvent(adValue));
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    loadedAd.getCallback().onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    loadedAd.getCallback().onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError e) {
                                    loadedAd.getCallback().onAdFailedToShowFullScreenContent(e);
                                }

                                @Override
                                public void onAdImpression() {
                                    loadedAd.getCallback().onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    loadedAd.getCallback().onAdShowedFullScreenContent();
                                }

                            });
                            // Added to the queue only after every listener is attached, so any ad
                            // that showAd takes already forwards its events.
                            adQueue.add(loadedAd);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            adError.toString();
                        }
                    }
            );
        }catch (Exception e){
            e.getMessage();
        }
    }

    @Override
    public void showAd(Activity activity, FullScreenAdCallback callback){
        // Takes the oldest ready ad; when none is ready nothing is shown and the caller's callback
        // is never reached.
        LoadedAd loadedAd = adQueue.poll();
        if(loadedAd != null){
            // Set before show so that the listeners attached at load time find this caller's
            // callback when events fire.
            loadedAd.setCallback(callback);
            ((AppOpenAd) loadedAd.getAd()).show(activity);
        }
        // Requested whether or not an ad was shown, so that a slot freed by poll is refilled.
        loadAd();
    }

}
