// Part of the Play Billing stand-in (no real class): the purchases the stand-in Play Store
// holds, per product type. It holds none, so everything answers "not purchased"; only a test's
// own call to setPurchases adds one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInPlayStore {
    private static final Map<String, List<Purchase>> PURCHASES = new HashMap<>();

    private StandInPlayStore() {
    }

    public static synchronized void setPurchases(String productType, List<Purchase> purchases) {
        PURCHASES.put(productType, new ArrayList<>(purchases));
    }

    public static synchronized void clear() {
        PURCHASES.clear();
    }

    static synchronized List<Purchase> getPurchases(String productType) {
        List<Purchase> purchases = PURCHASES.get(productType);
        return purchases == null ? new ArrayList<>() : new ArrayList<>(purchases);
    }
}
