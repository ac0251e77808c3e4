package com.zenlator.easypayas;

import android.view.View;

/** "Next": checks the first sign-up form. */
class SignupNextClickListener implements View.OnClickListener {
    private final SignupActivity activity;

    SignupNextClickListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Forwards the tap; the form's checks are in the activity.
        activity.validateSignupForm();
    }
}
