package app.billing2;

import com.android.billingclient.api.BillingClient;

/**
 * Told by BillingManager whether a product type ("subs" or "inapp") is purchased.
 */
public interface BillingClientListener {
    /**
     * isPurchased covers only the one productType named in the same call.
     */
    void onPurchasesChecked(BillingClient billingClient, boolean isPurchased, String productType);
}
