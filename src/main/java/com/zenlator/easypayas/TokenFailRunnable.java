package com.zenlator.easypayas;

/** The Google account has no store account yet: asks for the mobile number to make one. */
class TokenFailRunnable implements Runnable {
    private final AddAccountActivity activity;

    TokenFailRunnable(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows a dialog, so it must run while the activity is still showing.
        activity.showMobileNumberDialog();
    }
}
