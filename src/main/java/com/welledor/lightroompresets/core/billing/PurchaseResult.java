package com.welledor.lightroompresets.core.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;

import java.util.List;

/**
 * The end of a purchase flow: the billing response code and the purchases it made, if any.
 */
public class PurchaseResult {

    private int mResponseCode;
    private List<Purchase> mPurchases;

    public PurchaseResult(int responseCode, @Nullable List<Purchase> purchases) {
        mResponseCode = responseCode;
        mPurchases = purchases;
    }

    /**
     * True only for an OK response that carries at least one purchase.
     */
    public boolean isSuccess() {
        return mResponseCode == BillingClient.BillingResponseCode.OK
                && mPurchases != null
                && !mPurchases.isEmpty();
    }

    /**
     * Empty when the flow made no purchase.
     */
    public Optional<List<Purchase>> getPurchases() {
        return Optional.ofNullable(mPurchases);
    }
}
