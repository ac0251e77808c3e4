package com.zenlator.easypayas;

import android.widget.Toast;

/** The mobile account payment was sent. */
class PaymentResultRunnable implements Runnable {
    private final PurchaseItemsActivity activity;

    PaymentResultRunnable(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only reports the request; nothing here marks the purchase as paid.
        Toast.makeText(activity, "Payment request sent. Please approve it on your Easy Paisa mobile account.", Toast.LENGTH_LONG).show();
    }
}
