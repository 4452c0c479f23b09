package com.welledor.lightroompresets.core.config.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped product of a VIP screen: its SKU, its place on the screen and whether it has a
 * trial.
 */
public class PurchaseItemDetails {

    @SerializedName("order")
    private int mOrder;

    @SerializedName("trial")
    private boolean mTrial;

    @SerializedName("sku")
    private String mSku;

    public PurchaseItemDetails(int order, boolean trial, String sku) {
        mOrder = order;
        mTrial = trial;
        mSku = sku;
    }

    public int getOrder() {
        return mOrder;
    }

    public boolean isTrial() {
        return mTrial;
    }

    public String getSku() {
        return mSku;
    }
}
