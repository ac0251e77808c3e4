package com.zenlator.easypayas;

/** The over-the-counter order is made: shows its token. */
class OtcResultRunnable implements Runnable {
    private final PurchaseItemsActivity activity;

    OtcResultRunnable(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only opens the token screen; the order already exists by then.
        activity.openOtcActivity();
    }
}
