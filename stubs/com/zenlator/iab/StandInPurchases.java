// Part of the com.zenlator.iab stand-in (no real class): the products bought in the stand-in
// Play Store. None are, unless a test's own call to setPurchased adds one.
package com.zenlator.iab;

import java.util.HashMap;
import java.util.Map;

public final class StandInPurchases {
    private static final Map<String, TransactionDetails> PURCHASED = new HashMap<>();

    private StandInPurchases() {
    }

    public static synchronized void setPurchased(String productId, String orderId) {
        PURCHASED.put(productId, new TransactionDetails(productId, orderId, "token-" + orderId));
    }

    public static synchronized void clear() {
        PURCHASED.clear();
    }

    static synchronized boolean isPurchased(String productId) {
        return PURCHASED.containsKey(productId);
    }

    static synchronized TransactionDetails getDetails(String productId) {
        return PURCHASED.get(productId);
    }
}
