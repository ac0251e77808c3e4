package com.zenlator.easypayas;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/** The mobile number dialog's "Ok": checks the number, then asks the server whether the account can be made. */
class MobileNumberOkListener implements DialogInterface.OnClickListener {
    private final AddAccountActivity activity;
    private final EditText input;

    MobileNumberOkListener(AddAccountActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String number = input.getText().toString();
        if (activity.isValidMobileNumber(number)) {
            // The number is stored only once it passes the check.
            activity.phoneNumber = number;
            // A new task is made on every click, because an AsyncTask instance can run only once.
            activity.new CheckUserNameTask().execute();
        } else {
            Toast.makeText(activity, "Invalid Mobile Number. (Format 3XXXXXXXXX)", Toast.LENGTH_LONG).show();
            // A rejected number reopens the dialog, so it keeps asking until Ok succeeds or the
            // user cancels.
            activity.showMobileNumberDialog();
        }
    }
}
