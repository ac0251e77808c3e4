package com.zenlator.easypayas;

import android.content.DialogInterface;
import android.widget.EditText;

/** The mobile account dialog's "Ok": pays from the number entered. */
class OkListener implements DialogInterface.OnClickListener {
    private final PurchaseItemsActivity activity;
    private final EditText input;

    OkListener(PurchaseItemsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mobileAccount = input.getText().toString();
        // This needs a fresh task each click, since an AsyncTask instance executes only once.
        activity.new MobilePaymentTask().execute();
    }
}
