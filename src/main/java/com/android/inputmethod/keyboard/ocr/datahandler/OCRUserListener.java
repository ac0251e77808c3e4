/*
 * Callbacks for login completion with a status code, a server credit balance, item deletion, and
 * purchase updates by product type.
 */
package com.android.inputmethod.keyboard.ocr.datahandler;

import org.jetbrains.annotations.NotNull;

public interface OCRUserListener {
    void onUserLoginComplete(boolean onCreateViewCalled, int statusCode);

    void onUserCreditsReceivedFromServer(int creditBalance);

    void userItemDeleted();

    void onOcrPurchaseUpdateReceived(boolean status, @NotNull String productType);
}
