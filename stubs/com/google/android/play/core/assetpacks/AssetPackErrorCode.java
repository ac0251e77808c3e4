// Stand-in for Play Core's AssetPackErrorCode (Play asset delivery): the error values used here.
package com.google.android.play.core.assetpacks;

public final class AssetPackErrorCode {
    public static final int NO_ERROR = 0;
    public static final int PACK_UNAVAILABLE = -2;

    private AssetPackErrorCode() {
    }
}
