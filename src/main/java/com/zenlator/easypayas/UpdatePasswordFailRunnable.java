package com.zenlator.easypayas;

import android.widget.Toast;

/** The account could not be updated. */
class UpdatePasswordFailRunnable implements Runnable {
    private final AddAccountActivity activity;

    UpdatePasswordFailRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reports only; the update is not retried.
        Toast.makeText(activity, "Account could not be updated.", Toast.LENGTH_LONG).show();
    }
}
