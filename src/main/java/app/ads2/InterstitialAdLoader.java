/*
 * Keeps a queue of preloaded interstitial ads topped up and shows them one by one. The constructor
 * starts the base class schedule: loads on each refresh interval, plus an expiry check every 60
 * seconds that treats ads older than one hour as stale. A successful load wraps the ad in a
 * LoadedAd, points every listener at the callback stored on that LoadedAd, and adds it to the
 * queue. showAd removes the oldest ad, stores the caller's callback, shows it, then starts another
 * load to replace it.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import queue.AdQueue;
import queue.LoadedAd;

public class InterstitialAdLoader extends BaseAdLoader {
    public InterstitialAdLoader(Context context, String adUnitId, AdQueue adQueue, long refreshInterval){
        super(context, adUnitId, adQueue);
        // 60 * 60 * 1000 is 3,600,000 ms, one hour; it must match the limit used in loadAd, or the
        // timer and loadAd would expire ads at different ages.
        scheduleRefresh(refreshInterval, 60, adQueue.maxSize, 60 * 60 * 1000);
    }

    @Override
    public void loadAd(){
        // Removes a head ad that has reached one hour of age before the size check, so it is not
        // counted as a ready ad.
        isExpired(60 * 60 * 1000);
        // Compares only the current size; the ad requested here is added asynchronously in
        // onAdLoaded.
        if(adQueue.size() >= adQueue.maxSize){
            new StringBuilder().append("Queue Already full with ").append(adQueue.maxSize).append(" ads");
            return;
        }
        try {
            new StringBuilder().append("Loading Interstitial Ad for ").append(adUnitId);
            AdRequest adRequest = buildAdRequest();
            InterstitialAd.load(
                    context,
                    adUnitId,
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Created before the listeners so that each of them captures this same
                            // holder.
                            LoadedAd loadedAd = new LoadedAd(ad);
                            loadedAd.setResponseInfo(ad.getResponseInfo());
                            // The callback is read from loadedAd when the event fires, so whatever
                            // showAd set last is the one reached.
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
                            // Added last, so an ad that showAd can take already has its listeners
                            // in place.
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
        // Removes the oldest ready ad; if the queue is empty nothing shows and the callback passed
        // in is never called.
        LoadedAd loadedAd = adQueue.poll();
        if(loadedAd != null){
            // Must come before show, because the listeners look up this field when the SDK fires
            // an event.
            loadedAd.setCallback(callback);
            ((InterstitialAd) loadedAd.getAd()).show(activity);
        }
        // Runs after every call, whether an ad was shown or not, to refill the queue.
        loadAd();
    }

}
