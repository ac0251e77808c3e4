package com.zenlator.easypayas;

import android.widget.Toast;

/** The account now takes the Google account. */
class UpdatePasswordSuccessRunnable implements Runnable {
    private final AddAccountActivity activity;

    UpdatePasswordSuccessRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The user must sign in again; this runnable signs nothing in.
        Toast.makeText(activity, "Account updated. Please sign in again.", Toast.LENGTH_LONG).show();
    }
}
