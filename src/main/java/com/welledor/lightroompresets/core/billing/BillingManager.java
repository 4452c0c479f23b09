/*
 * Declares the billing contract as a create and destroy lifecycle around reactive queries for
 * subscriptions, in-app purchases and SKU details, a purchase flow started from an Activity that
 * emits a PurchaseResult, and consumption of one purchase or all of them.
 */
package com.welledor.lightroompresets.core.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Optional;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface BillingManager {

    void create(Context context);

    Observable<List<Purchase>> getActiveSubscriptions();

    Observable<List<Purchase>> getActiveInApps();

    Observable<List<Purchase>> getActivePurchases();

    /**
     * Takes a map of string keys to string values and emits an optional map from string keys to
     * SkuDetails.
     */
    Observable<Optional<Map<String, SkuDetails>>> getSkuDetails(Map<String, String> skuMap);


    Observable<PurchaseResult> launchBillingFlow(Activity activity, SkuDetails skuDetails);

    void consume(Purchase purchase);

    void consumeAll();

    void destroy();
}
