package com.zenlator.easypayas;

import android.widget.TextView;

/** The order is still pending: shows its new expiry date. */
class PendingRunnable implements Runnable {
    private final EasyPaisaOTCActivity activity;

    PendingRunnable(EasyPaisaOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TextView expiry = (TextView) activity.findViewById(IdRes.expiryDateDetails);
        // Reads the expiry stored under the purchase id plus "_PDEDE". A missing key shows as an
        // empty date.
        expiry.setText(activity.getString(StringIds.ExpiryDate) + " " + activity.prefs.get(activity.purchaseId + "_PDEDE") + ".");
    }
}
