package com.zenlator.easypayas;

import android.widget.Toast;

/** Shows the order state that the server reported. */
class ShowStatusRunnable implements Runnable {
    private final EasyPaisaOTCActivity activity;
    private final String message;

    ShowStatusRunnable(EasyPaisaOTCActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Only shows the message; no stored order state changes here.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
