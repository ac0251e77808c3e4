package com.zenlator.easypayas;

/** Shows the product's name and price as stored. */
class ProductDetailsRunnable implements Runnable {
    private final PurchaseItemsActivity activity;

    ProductDetailsRunnable(PurchaseItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appNameView.setText(activity.prefs.getValue(activity.appPurchaseId + "_product_name"));
        // Example: a stored price of 250 shows as "Rs.250/-"; with none stored it shows "Rs./-".
        activity.appPriceView.setText("Rs." + activity.prefs.getValue(activity.appPurchaseId + "_product_price") + "/-");
    }
}
