package com.zenlator.easypayas;

import android.view.View;

/** "Next": checks the second sign-up form and creates the account. */
class NextButtonListener implements View.OnClickListener {
    private final SignupSecondLevelActivity activity;

    NextButtonListener(SignupSecondLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tap; the form check and the account creation are left to the activity.
        activity.validateForm();
    }
}
