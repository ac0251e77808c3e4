package com.zenlator.easypayas;

import android.widget.Toast;

/** Logged in with the Google account. */
class TokenSuccessRunnable implements Runnable {
    private final AddAccountActivity activity;

    TokenSuccessRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the toast; the screen is left open.
        Toast.makeText(activity, "Logged in.", Toast.LENGTH_LONG).show();
    }
}
