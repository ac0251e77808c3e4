package com.zenlator.easypayas;

import android.widget.Toast;

/** The server refused the login. */
class LoginFailedRunnable implements Runnable {
    private final LoginActivity activity;

    LoginFailedRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Toast needs a thread with a looper, so post this to the UI thread.
        Toast.makeText(activity, "Invalid Email/Username or Password.", Toast.LENGTH_LONG).show();
    }
}
