package com.zenlator.easypayas;

import android.widget.Toast;

/** The account was created. */
class ShowSuccessRunnable implements Runnable {
    private final SignupSecondLevelActivity activity;

    ShowSuccessRunnable(SignupSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the toast: this runnable neither logs in nor leaves the screen.
        Toast.makeText(activity, "Account created. Please log in.", Toast.LENGTH_LONG).show();
    }
}
