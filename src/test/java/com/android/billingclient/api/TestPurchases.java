package com.android.billingclient.api;

/**
 * Test-only: lets a test hold a paid purchase in the billing stand-in's store.
 */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void hold(String sku) {
        StandInStore.sHeldPurchases.add(new Purchase(sku, "order-1", "token-" + sku, Purchase.PurchaseState.PURCHASED));
    }

    public static void clear() {
        StandInStore.sHeldPurchases.clear();
    }
}
