// Stand-in for Play Core's AssetPackException (Play asset delivery): a failed request, its
// error code in the message as Play writes it, e.g. "Asset Pack Download Error(-2)".
package com.google.android.play.core.assetpacks;

public class AssetPackException extends RuntimeException {

    private final int errorCode;

    AssetPackException(int errorCode) {
        super("Asset Pack Download Error(" + errorCode + "): "
                + (errorCode == AssetPackErrorCode.PACK_UNAVAILABLE
                ? "The requested pack is not available." : "Asset pack error."));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
