package com.zenlator.easypayas;

import android.widget.Toast;

/** The server refused the e-mail or number: shows why. */
class UsernameTakenRunnable implements Runnable {
    private final SignupActivity activity;
    private final String message;

    UsernameTakenRunnable(SignupActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Shows the server's reason as given; the form keeps what was typed.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
