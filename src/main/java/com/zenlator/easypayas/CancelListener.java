package com.zenlator.easypayas;

import android.content.DialogInterface;

/** The mobile account dialog's "Cancel". */
class CancelListener implements DialogInterface.OnClickListener {
    private final PurchaseItemsActivity activity;

    CancelListener(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog: no payment starts and the activity is left as it was.
        dialog.cancel();
    }
}
