package com.zenlator.easypayas;

import android.view.View;

/** "Cancel": drops the stored order and goes back to the login. */
class CancelButtonListener implements View.OnClickListener {
    private final EasyPaisaOTCActivity activity;

    CancelButtonListener(EasyPaisaOTCActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs with no confirmation, whatever state the order is in.
        activity.resetAndGoToLogin();
    }
}
