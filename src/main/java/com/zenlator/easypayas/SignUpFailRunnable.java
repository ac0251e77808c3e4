package com.zenlator.easypayas;

import android.widget.Toast;

/** The account could not be made. */
class SignUpFailRunnable implements Runnable {
    private final AddAccountActivity activity;

    SignUpFailRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reports only; it reopens no dialog and starts no further task.
        Toast.makeText(activity, "Account could not be created.", Toast.LENGTH_LONG).show();
    }
}
