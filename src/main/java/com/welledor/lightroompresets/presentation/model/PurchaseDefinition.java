/*
 * Pairs a billing library product's details with the way it is bought and its configured item
 * details, all fixed at construction and read back through getters.
 */
package com.welledor.lightroompresets.presentation.model;

import com.android.billingclient.api.SkuDetails;
import com.welledor.lightroompresets.core.config.entities.PurchaseItemDetails;

/**
 * One product a paywall offers: its store details, how it is bought and its configured place.
 */
public class PurchaseDefinition {

    /**
     * Which kind of purchase applies to the product; the class stores it as given and never checks
     * it against the SKU details.
     */
    public enum PurchaseType {
        Consumable,
        NonConsumable,
        Subscription
    }

    private SkuDetails mSkuDetails;
    private PurchaseType mPurchaseType;
    private PurchaseItemDetails mPurchaseItemDetails;

    public PurchaseDefinition(SkuDetails skuDetails, PurchaseType purchaseType, PurchaseItemDetails purchaseItemDetails) {
        mSkuDetails = skuDetails;
        mPurchaseType = purchaseType;
        mPurchaseItemDetails = purchaseItemDetails;
    }

    public SkuDetails getSkuDetails() {
        return mSkuDetails;
    }

    public PurchaseType getPurchaseType() {
        return mPurchaseType;
    }

    /**
     * Reads back the configured item details; unlike the other accessors it has no get prefix.
     */
    public PurchaseItemDetails purchaseItemDetails() {
        return mPurchaseItemDetails;
    }
}
