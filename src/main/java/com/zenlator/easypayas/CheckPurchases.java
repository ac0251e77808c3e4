/*
 * Looks up the product price stored under a fixed key in the library's shared preferences and
 * returns it.
 */
package com.zenlator.easypayas;

public class CheckPurchases {

    public String paymentActionCheckPurchase(){

        PreferencesHandler pref = new PreferencesHandler(null);
        String purchaseProductPrice = pref.getPreferences("quranmajeed_product_price");

        return purchaseProductPrice;
    }
}
