/*
 * Callback that reports, as true or false, whether a poetry server request is running.
 */
package com.android.inputmethod.keyboard.poetry;

public interface IsServerRequestLoading {
    void isServerRequestInProgress(boolean isLoading);
}
