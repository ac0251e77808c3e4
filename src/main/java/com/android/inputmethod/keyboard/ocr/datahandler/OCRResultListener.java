/*
 * Callbacks an OCR screen implements to receive streamed text lines, the final text with its image
 * path, retry requests and prompts, and progress and post-login popup signals.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;

public interface OCRResultListener {
    void onOCRLineReceived(@NotNull String extractedText);

    void onOCRStreamCompleted(@NotNull String extractedText, @NotNull String imageUriPath);

    void onRetryOCRText(@NotNull Uri uri);

    void setOCRRetryMessageButton(boolean correctItem, @NotNull String retryText, @NotNull Uri uri);

    void showOCRProgressBar(boolean show);

    void showPopupAfterLogin();
}
