/*
 * Shared base for the ad loaders: it holds the context, unit id and queue, builds the ad request,
 * removes an expired head ad, and drives loading from two repeating Handler tasks. Subclasses call
 * scheduleRefresh from their constructors. It makes the up-front loadAd calls, then posts a
 * repeating load task and a repeating expiry task. Each task posts itself again in a finally
 * block, so the cycle continues after an exception.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import queue.AdQueue;
import queue.LoadedAd;

public abstract class BaseAdLoader {

    protected Context context;
    protected String adUnitId;
    protected AdQueue adQueue;

    public BaseAdLoader(Context context, String adUnitId, AdQueue adQueue) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adQueue = adQueue;
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity, FullScreenAdCallback callback);


    /**
     * Runs on the expiry timer: when the head ad is removed, a load starts at once to replace it.
     */
    private void checkExpiry(Long adExpiryTime){
        if (isExpired(adExpiryTime)){
            loadAd();
        }
    }

    public int getQueueSize(){
        return adQueue.size();
    }
    protected AdRequest buildAdRequest(){
        Bundle bundle = new Bundle();
        // Attached as network extras for the AdMob adapter; the value is the string "true", not a
        // boolean.
        bundle.putString("is_external_prefetch", "true");
        return new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
    }


    protected boolean isExpired(long adExpiryTime) {
        LoadedAd loadedAd = adQueue.peek();
        // Age is now minus the head ad's load time, in ms; with a one-hour limit, an ad loaded
        // 3,600,000 ms or more ago is removed. Only the head is examined, so each call removes at
        // most one ad.
        if (loadedAd != null && System.currentTimeMillis() - loadedAd.getLoadInfo().getLoadTime() >= adExpiryTime) {
            new StringBuilder().append("Ad Expired for ").append(adUnitId);
            adQueue.poll();
            return true;
        }
        return false;
    }

    /**
     * Schedules periodic ad loading and expiry checks.
     * @param loadIntervalSeconds How often to load new ads.
     * @param expiryCheckIntervalSeconds How often to check for expired ads.
     * @param maxAds Target queue size; maxAds - 1 ads are loaded up front.
     * @param adExpiry The longest time (in milliseconds) that an ad stays valid.
     */
    public void scheduleRefresh(long loadIntervalSeconds, long expiryCheckIntervalSeconds, int maxAds, long adExpiry) {
        // With maxAds 3 the loop calls loadAd twice (i = 1 and 2); maxAds of 1 or less makes no
        // call up front and leaves filling to the timer.
        if(maxAds>1){
            for (int i=1; i<maxAds;i++){
                this.loadAd();
            }
        }
       try {
           // A Handler built with no arguments binds to the calling thread's Looper, so both tasks
           // run on the thread that constructed the loader.
           Handler adLoadHandler = new Handler();
           Runnable adLoadRunnable = new Runnable() {
               @Override
               public void run() {
                   try {
                       loadAd();
                   }catch (Exception e){

                   }
                   finally {
                       // Posted in finally, so the next load follows loadIntervalSeconds * 1000 ms
                       // later even if loadAd threw; 30 seconds gives 30,000 ms.
                       adLoadHandler.postDelayed(this, loadIntervalSeconds * 1000L);
                   }
               }
           };
           // post runs the first load on the next pass of the Looper instead of waiting one
           // interval.
           adLoadHandler.post(adLoadRunnable);

           Handler expiryHandler = new Handler();
           Runnable expiryRunnable = new Runnable() {
               @Override
               public void run() {
                   try {
                       checkExpiry(adExpiry);
                   }catch (Exception e){
                       // Even when this is thrown, the finally below posts the expiry task again
                       // before the exception leaves run.
                       throw new RuntimeException("Failed to initiate AdExpiryChecker for " + adUnitId + " - " + e);
                   }
                   finally {
                       expiryHandler.postDelayed(this, expiryCheckIntervalSeconds * 1000L);
                   }
               }
           };
           expiryHandler.post(expiryRunnable);
       }catch (Exception e){
           e.getMessage();
       }
    }

}
