package com.zenlator.easypayas;

import android.app.Activity;
import android.widget.Toast;

/** The server could not be reached or gave no usable answer: shows what failed. */
class RequestFailedRunnable implements Runnable {
    private final Activity activity;
    private final String message;

    /**
     * Takes any activity, so every screen's tasks can share it; the message is shown exactly as
     * given.
     */
    RequestFailedRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
