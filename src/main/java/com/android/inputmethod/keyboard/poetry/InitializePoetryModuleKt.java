/*
 * Holds the poetry module's log tag and exposes it through a static getter.
 */
package com.android.inputmethod.keyboard.poetry;

public final class InitializePoetryModuleKt {
    private static final String TAG = "InitializePoetryModule";

    public static final String getTAG() {
        return TAG;
    }
}
