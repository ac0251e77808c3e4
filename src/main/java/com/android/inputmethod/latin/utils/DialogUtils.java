package com.android.inputmethod.latin.utils;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** Dialogs opened from the keyboard's screens. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /** The context with the platform's alert-dialog theme. */
    public static Context getThemedContext(Context context) {
        // Dialogs built on the returned context get the platform's light alert theme.
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }
}
