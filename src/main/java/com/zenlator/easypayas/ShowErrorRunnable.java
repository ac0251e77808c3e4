package com.zenlator.easypayas;

import android.widget.Toast;

/** The server refused the account: shows why. */
class ShowErrorRunnable implements Runnable {
    private final SignupSecondLevelActivity activity;
    private final String message;

    ShowErrorRunnable(SignupSecondLevelActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Shows the server's message as given; nothing on the form is cleared or retried.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
