package com.zenlator.easypayas;

import android.view.View;
import android.content.Intent;

/** The sign-up link: opens the first sign-up step for the same purchase. */
class HyperlinkClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    HyperlinkClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SignupActivity.class);
        // Carries the purchase id on. The login is not finished, so Back returns to it.
        intent.putExtra("ApplicationPurchaseID", activity.getIntent().getExtras().getString("ApplicationPurchaseID"));
        activity.startActivity(intent);
    }
}
