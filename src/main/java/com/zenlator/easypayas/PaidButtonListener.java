package com.zenlator.easypayas;

import android.view.View;

/** "Paid": asks the server for the order's state now. */
class PaidButtonListener implements View.OnClickListener {
    private final EasyPaisaOTCActivity activity;

    PaidButtonListener(EasyPaisaOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new check; the tap itself changes nothing that is stored.
        activity.startTransactionCheck();
    }
}
