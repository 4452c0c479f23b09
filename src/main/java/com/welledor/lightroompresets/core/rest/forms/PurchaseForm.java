/*
 * Request body posted by registerPurchase. Gson writes the three constructor values under
 * product_id, purchase_token and order_id, and nothing changes them afterwards.
 */
package com.welledor.lightroompresets.core.rest.forms;

import com.google.gson.annotations.SerializedName;

public class PurchaseForm {

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("purchase_token")
    private String mPurchaseToken;

    @SerializedName("order_id")
    private String mOrderId;

    public PurchaseForm(String productId, String purchaseToken, String orderId) {
        mProductId = productId;
        mPurchaseToken = purchaseToken;
        mOrderId = orderId;
    }
}
