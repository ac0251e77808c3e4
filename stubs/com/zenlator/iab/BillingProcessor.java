// Stand-in for the maker's in-app billing library (com.zenlator.iab): the Play Store is not
// reached, so nothing is purchased unless a test's own call to StandInPurchases adds it; a
// purchase attempt reports that billing is unavailable.
package com.zenlator.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final String licenseKey;
    private IBillingHandler eventHandler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.licenseKey = licenseKey;
        this.eventHandler = handler;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (eventHandler != null) {
                eventHandler.onBillingInitialized();
            }
        });
    }

    public boolean isPurchased(String productId) {
        return StandInPurchases.isPurchased(productId);
    }

    public boolean purchase(Activity activity, String productId) {
        if (eventHandler != null) {
            eventHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void InitializePurchasesForPromoCodes(String productId) {
        if (eventHandler != null && StandInPurchases.isPurchased(productId)) {
            eventHandler.onProductPurchased(productId, StandInPurchases.getDetails(productId));
        }
    }

    public void release() {
        eventHandler = null;
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }
}
