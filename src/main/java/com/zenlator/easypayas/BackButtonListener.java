package com.zenlator.easypayas;

import android.view.View;

/** "Back": returns to the first sign-up step. */
class BackButtonListener implements View.OnClickListener {
    private final SignupSecondLevelActivity activity;

    /**
     * One instance per screen; it only forwards the tap to the activity.
     */
    BackButtonListener(SignupSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSignupActivity();
    }
}
