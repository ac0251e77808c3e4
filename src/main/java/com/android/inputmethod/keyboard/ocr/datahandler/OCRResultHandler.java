/*
 * Relays OCR results and UI requests from wherever they are produced to one registered
 * OCRResultListener. The listener sits in a static field, so a single registration serves the
 * whole process, and a later setListener replaces the earlier one. Each relay method does nothing
 * when no listener is set, so calls made before setListener or after clearListener are silently
 * dropped.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public final class OCRResultHandler {
    /**
     * Static, so it keeps the registered listener alive until clearListener runs or another
     * listener replaces it.
     */
    private static OCRResultListener listener;
    @NotNull
    public static final OCRResultHandler INSTANCE = new OCRResultHandler();

    private OCRResultHandler() {}

    public final void clearListener() {
        listener = null;
    }

    public final void deliverOCRText(@NotNull String text) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if clearListener runs in between.
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onOCRLineReceived(text);
        }
    }

    public final void onOCRStreamCompleted(@NotNull String text, @NotNull String imageUri) {
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onOCRStreamCompleted(text, imageUri);
        }
    }

    public final void retryOCRTextFromServer(@NotNull Uri uri) {
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onRetryOCRText(uri);
        }
    }

    public final void setListener(@NotNull OCRResultListener l) {
        listener = l;
    }

    public final void setRetryMessageButton(boolean show, @NotNull String message, @NotNull Uri uri) {
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.setOCRRetryMessageButton(show, message, uri);
        }
    }

    public final void showPopupViewAfterLogin() {
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.showPopupAfterLogin();
        }
    }

    public final void showProgressBar(boolean show) {
        OCRResultListener currentListener = listener;
        if (currentListener != null) {
            currentListener.showOCRProgressBar(show);
        }
    }
}
