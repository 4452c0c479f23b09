package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Stand-in for the Play Billing library's SKU details listener (see BillingClient). The list is
 * null when the query failed.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList);
}
