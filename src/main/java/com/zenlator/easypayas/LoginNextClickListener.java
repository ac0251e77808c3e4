package com.zenlator.easypayas;

import android.view.View;

/** "Next": checks the login form and logs in. */
class LoginNextClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginNextClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // All checking is left to the activity; this only forwards the tap.
        activity.validateFields();
    }
}
