package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the billing library stand-in (see BillingClient): the store's side of it. PRODUCTS is
 * the product list the SKU detail queries answer from; sHeldPurchases are the purchases the user
 * owns. Nothing in the stand-in adds to sHeldPurchases (every purchase flow ends unpaid): only
 * test code in this package may.
 */
final class StandInStore {

    static final List<SkuDetails> PRODUCTS = Arrays.asList(
            new SkuDetails("welledor.lightpresets.1week4.99trial3d", BillingClient.SkuType.SUBS,
                    4_990_000L, "USD", "P1W", "P3D"),
            new SkuDetails("welledor.lightpresets.1month9.99", BillingClient.SkuType.SUBS,
                    9_990_000L, "USD", "P1M", ""),
            new SkuDetails("welledor.lightpresets.1year29.99", BillingClient.SkuType.SUBS,
                    29_990_000L, "USD", "P1Y", "P3D"),
            new SkuDetails("welledor.lifetime19.99.lightpresets", BillingClient.SkuType.INAPP,
                    19_990_000L, "USD", "", ""),
            new SkuDetails("welledor.lifetime9.99.lightpresets", BillingClient.SkuType.INAPP,
                    9_990_000L, "USD", "", "")
    );

    static final List<Purchase> sHeldPurchases = new CopyOnWriteArrayList<>();

    private StandInStore() {
    }

    static SkuDetails findProduct(String sku) {
        for (SkuDetails skuDetails : PRODUCTS) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails;
            }
        }
        return null;
    }
}
