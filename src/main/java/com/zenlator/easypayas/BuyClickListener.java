package com.zenlator.easypayas;

import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** "Buy": lets the user pay over the counter at an Easy Paisa shop or from a mobile account. */
class BuyClickListener implements View.OnClickListener {
    private final PurchaseItemsActivity activity;

    BuyClickListener(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is paid here; each choice only starts the activity's own flow.
        new AlertDialog.Builder(activity)
                .setTitle("Easy Paisa")
                .setItems(new String[] {"Pay at an Easy Paisa shop", "Pay from Easy Paisa mobile account"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 is the first item above and any other index is the
                                // second, so reorder the items and this test together.
                                if (which == 0) {
                                    activity.startOtcPayment();
                                } else {
                                    activity.showAccountDialog();
                                }
                            }
                        })
                .show();
    }
}
