// Stand-in for Google Mobile Ads' LoadAdError: the stand-in ad service has no ads to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(NO_FILL, "No ad to show (ad service stand-in).");
    }
}
