package com.zenlator.easypayas;

import android.view.View;
import android.content.Intent;

/** "Existing account": opens the login for the same purchase. */
class ExistingAccountClickListener implements View.OnClickListener {
    private final AddAccountActivity activity;

    ExistingAccountClickListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Carries the purchase id on. This screen is not finished, so Back returns to it.
        intent.putExtra("ApplicationPurchaseID", activity.getIntent().getExtras().getString("ApplicationPurchaseID"));
        activity.startActivity(intent);
    }
}
