package com.zenlator.easypayas;

import android.view.View;

/** "Change account": signs out. */
class ChangeAccountClickListener implements View.OnClickListener {
    private final PurchaseItemsActivity activity;

    ChangeAccountClickListener(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Signs out straight away, with no confirmation step.
        activity.signOut();
    }
}
