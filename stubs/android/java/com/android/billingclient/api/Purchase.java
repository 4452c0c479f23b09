package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing library's Purchase: one owned product with its token, kept as a
 * JSON receipt. The stand-in never makes one; only test code of this package can create one and
 * hold it in StandInStore.sHeldPurchases.
 */
public final class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    final String mSku;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final String mOriginalJson;

    Purchase(String sku, String orderId, String purchaseToken, int purchaseState) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
        try {
            mOriginalJson = new JSONObject()
                    .put("orderId", orderId)
                    .put("productId", sku)
                    .put("purchaseToken", purchaseToken)
                    .put("purchaseState", purchaseState)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    /**
     * One of PurchaseState.
     */
    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
