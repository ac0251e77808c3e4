/*
 * The loader the factory returns for null or unknown types; it sets up no schedule, so loading and
 * showing do nothing and the queue is never touched.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;

import queue.AdQueue;

public class NoOpAdLoader extends BaseAdLoader {
    public NoOpAdLoader(Context context, String adUnitId, AdQueue adQueue) {
        super(context, adUnitId, adQueue);
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void showAd(Activity activity, FullScreenAdCallback callback) {
        // Do nothing
    }
}
