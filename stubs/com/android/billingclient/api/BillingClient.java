// Stand-in for Play Billing's BillingClient: the Play Store is not reached. Connecting always
// succeeds; a purchase query answers the purchases held by StandInPlayStore, which are none
// unless a test's own call put one there (not purchased). A purchase flow ends the same way: it
// answers the held purchase of the product, else BILLING_UNAVAILABLE (nothing bought).
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BillingClient {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        /**
         * Only the listener is checked here. Play Billing's build also throws when pending
         * purchases were never enabled.
         */
        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new LocalBillingClient(listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    private static final class LocalBillingClient extends BillingClient {
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private boolean ready;

        LocalBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
            this.purchasesUpdatedListener = purchasesUpdatedListener;
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            java.util.List<ProductDetails> details = new java.util.ArrayList<>();
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
            listener.onProductDetailsResponse(BillingResult.newBuilder()
                    .setResponseCode(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED).build(),
                    ready ? details : new java.util.ArrayList<>());
        }

        @Override
        public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
            java.util.List<Purchase> bought = new java.util.ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams item : params.getProductDetailsParamsList()) {
                for (Purchase purchase : StandInPlayStore.getPurchases(item.productDetails.getProductType())) {
                    if (purchase.getProducts().contains(item.productDetails.getProductId())) {
                        bought.add(purchase);
                    }
                }
            }
            BillingResult result = BillingResult.newBuilder().setResponseCode(bought.isEmpty()
                    ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.OK)
                    .setDebugMessage(bought.isEmpty() ? "The Play Store is not available" : "").build();
            new Handler(Looper.getMainLooper()).post(() ->
                    purchasesUpdatedListener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought));
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Play Billing becomes ready only once its service connects, not at once as here.
            ready = true;
            new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(
                    BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()));
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            if (!ready) {
                listener.onQueryPurchasesResponse(BillingResult.newBuilder()
                        .setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).build(), new java.util.ArrayList<>());
                return;
            }
            listener.onQueryPurchasesResponse(
                    BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                    StandInPlayStore.getPurchases(params.getProductType()));
        }
    }
}
