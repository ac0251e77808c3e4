// Stand-in for the maker's in-app billing library's TransactionDetails: one purchase.
package com.zenlator.iab;

public class TransactionDetails {
    public final String productId;
    public final String orderId;
    public final String purchaseToken;

    public TransactionDetails(String productId, String orderId, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return productId + " " + orderId;
    }
}
