/*
 * Holds the log tag string for the OCR Retrofit code and exposes it through a static getter.
 */
package com.android.inputmethod.keyboard.ocr.api;

import org.jetbrains.annotations.NotNull;

public final class RetrofitInstanceOCRKt {
    @NotNull
    private static final String TAG = "OCR-RetrofitInstance";

    @NotNull
    public static final String getTAG() {
        return TAG;
    }
}
