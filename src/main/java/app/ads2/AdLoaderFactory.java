/*
 * Maps a case-insensitive type string to a full-screen ad loader and passes the refresh interval
 * only to the three loaders backed by real ads; building one of these starts its load schedule at
 * once.
 */
package app.ads2;

import android.content.Context;

import queue.AdQueue;

public class AdLoaderFactory {
    public BaseAdLoader createLoader(String type, Context context, String adUnitId, AdQueue adQueue, long refreshInterval) {

        // A null type, or any string that is not recognised such as "banner", gives a do-nothing
        // loader, so callers never get null back.
        if (type == null) {
            return new NoOpAdLoader(context, adUnitId, adQueue);
        }
        if (type.equalsIgnoreCase("INTERSTITIAL")) {
            return new InterstitialAdLoader(context, adUnitId, adQueue, refreshInterval);
        } else if (type.equalsIgnoreCase("REWARDED")) {
            return new RewardedAdLoader(context, adUnitId, adQueue, refreshInterval);
        } else if (type.equalsIgnoreCase("APP_OPEN")) {
            return new AppOpenAdLoader(context, adUnitId, adQueue, refreshInterval);
        } else {
            return new NoOpAdLoader(context, adUnitId, adQueue);
        }
    }
}
