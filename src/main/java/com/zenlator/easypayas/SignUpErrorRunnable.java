package com.zenlator.easypayas;

import android.widget.Toast;

/** The e-mail or number is taken: shows why, then sets the Google account as that account's password. */
class SignUpErrorRunnable implements Runnable {
    private final AddAccountActivity activity;
    private final String message;

    SignUpErrorRunnable(AddAccountActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        // The update starts right after the toast, without waiting for the user.
        activity.new UpdatePasswordTask().execute();
    }
}
