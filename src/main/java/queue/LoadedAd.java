package queue;

import app.ads2.FullScreenAdCallback;

import com.google.android.gms.ads.ResponseInfo;

/**
 * One loaded full-screen ad with its load time and the callback of whoever shows it.
 */
public class LoadedAd {
    /**
     * Held as Object so any full-screen ad type fits. Callers cast it back to the type they
     * loaded.
     */
    private final Object ad;
    private final LoadInfo loadInfo;
    /**
     * Null until setResponseInfo.
     */
    private ResponseInfo responseInfo;
    private FullScreenAdCallback callback;

    public LoadedAd(Object ad) {
        this.ad = ad;
        // Build this as soon as the ad arrives, since its age is counted from here. Example: built
        // at 1,000 ms and read at 61,000 ms gives 60 s.
        this.loadInfo = new LoadInfo(System.currentTimeMillis());
    }

    public Object getAd() {
        return ad;
    }

    public LoadInfo getLoadInfo() {
        return loadInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public FullScreenAdCallback getCallback() {
        return callback;
    }

    /**
     * Null until set. Each showing may set its own.
     */
    public void setCallback(FullScreenAdCallback callback) {
        this.callback = callback;
    }

    public static class LoadInfo {
        private final long loadTime;

        LoadInfo(long loadTime) {
            this.loadTime = loadTime;
        }

        public long getLoadTime() {
            return loadTime;
        }
    }
}
