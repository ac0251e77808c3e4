package com.zenlator.editor.alertdialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A yes/no question: the answer goes to EUAlertInterface.
 */
public class EUAlert {

    public interface EUAlertInterface {
        void onPositiveClick();

        void onNegativeClick();
    }

    public void showDialog(Activity activity, String title, String message, EUAlertInterface listener) {
        // Closing the dialog with back or an outside tap calls neither listener method. Only the
        // two buttons answer.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> listener.onPositiveClick())
                .setNegativeButton("No", (dialog, which) -> listener.onNegativeClick())
                .show();
    }
}
