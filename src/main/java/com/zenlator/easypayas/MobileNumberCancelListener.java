package com.zenlator.easypayas;

import android.content.DialogInterface;

/** The mobile number dialog's "Cancel". */
class MobileNumberCancelListener implements DialogInterface.OnClickListener {
    private final AddAccountActivity activity;

    MobileNumberCancelListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel leaves phoneNumber as it was and starts no check.
        dialog.cancel();
    }
}
