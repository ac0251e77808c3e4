package com.zenlator.easypayas;

import android.widget.Toast;

/** The order is paid: says so and records the transaction, which closes the screen. */
class PaidRunnable implements Runnable {
    private final EasyPaisaOTCActivity activity;

    PaidRunnable(EasyPaisaOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "Payment received. Thank you for your purchase.", Toast.LENGTH_LONG).show();
        // Each run starts another SaveTransactionTask right after the toast.
        activity.new SaveTransactionTask().execute();
    }
}
