/*
 * Forwards user events (login completion, credit balance, item deletion, purchase updates) to the
 * single OCRUserListener held in a static field. Each method copies the field to a local and skips
 * the call when nothing is registered. Events sent before setListener or after clearListener are
 * therefore dropped, and a later setListener replaces the earlier listener.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import org.jetbrains.annotations.NotNull;

public final class OCRUserObject {
    @NotNull
    public static final OCRUserObject INSTANCE = new OCRUserObject();
    /**
     * Holds the listener until clearListener runs or another setListener replaces it.
     */
    private static OCRUserListener listener;

    private OCRUserObject() {}

    public final void clearListener() {
        listener = null;
    }

    public final void ocrPurchaseUpdateReceived(boolean status, @NotNull String productType) {
        OCRUserListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onOcrPurchaseUpdateReceived(status, productType);
        }
    }

    public final void onUserCreditsReceived(int creditBalance) {
        OCRUserListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onUserCreditsReceivedFromServer(creditBalance);
        }
    }

    public final void onUserItemDeleted() {
        OCRUserListener currentListener = listener;
        if (currentListener != null) {
            currentListener.userItemDeleted();
        }
    }

    public final void setListener(@NotNull OCRUserListener l) {
        listener = l;
    }

    public final void userLoginComplete(boolean onCreateViewCalled, int statusCode) {
        OCRUserListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onUserLoginComplete(onCreateViewCalled, statusCode);
        }
    }
}
