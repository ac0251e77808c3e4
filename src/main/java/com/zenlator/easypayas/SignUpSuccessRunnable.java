package com.zenlator.easypayas;

import android.widget.Toast;

/** The account was made. */
class SignUpSuccessRunnable implements Runnable {
    private final AddAccountActivity activity;

    SignUpSuccessRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The user is asked to sign in again; this runnable signs nothing in.
        Toast.makeText(activity, "Account created. Please sign in again.", Toast.LENGTH_LONG).show();
    }
}
