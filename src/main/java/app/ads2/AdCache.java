package app.ads2;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;

import java.util.HashMap;
import java.util.Map;

import queue.AdQueue;

/**
 * Preloaded full-screen ads, one loader (and queue) per ad unit, made by AdLoaderFactory.
 */
public class AdCache {
    /**
     * Keyed by ad unit id, so at most one loader exists per unit.
     */
    private final Map<String, BaseAdLoader> loaders = new HashMap<>();

    /**
     * Starts a loader for the ad unit; type is one that AdLoaderFactory takes.
     */
    public void addAdUnit(String type, Context context, String adUnitId, int maxAds, long refreshIntervalSeconds) {
        // A second call with the same id replaces the earlier loader in the map, with a fresh
        // queue of maxAds.
        loaders.put(adUnitId, new AdLoaderFactory().createLoader(type, context, adUnitId, new AdQueue(maxAds), refreshIntervalSeconds));
    }

    public void showCachedAd(String adUnitId, Activity activity, FullScreenAdCallback callback) {
        BaseAdLoader loader = loaders.get(adUnitId);
        // An unknown unit and an empty queue both go to the failure callback.
        if (loader != null && loader.getQueueSize() > 0) {
            loader.showAd(activity, callback);
        } else {
            // Nothing cached for this unit: the show fails at once, so the caller's flow ends.
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "No cached ad for " + adUnitId));
        }
    }

    public int getCachedAdCount(String adUnitId) {
        BaseAdLoader loader = loaders.get(adUnitId);
        // An unknown unit counts as 0 cached ads.
        return loader == null ? 0 : loader.getQueueSize();
    }
}
