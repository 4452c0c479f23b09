/*
 * Holds one VIP screen's purchase items, split into subscriptions, consumables and non-consumables
 * under a string id. Gson fills the fields from the JSON keys in the SerializedName annotations,
 * and the constructor fills them for code-built screens. Each list getter wraps its field in an
 * Optional, so callers must handle a missing list.
 */
package com.welledor.lightroompresets.core.config.entities;

import com.annimon.stream.Optional;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipScreenParams {

    @SerializedName("id")
    private String mId;

    @SerializedName("subscriptions")
    private List<PurchaseItemDetails> mSubscriptions;

    @SerializedName("consumables")
    private List<PurchaseItemDetails> mConsumables;

    @SerializedName("non_consumables")
    private List<PurchaseItemDetails> mNonConsumables;

    public VipScreenParams(String id,
                           List<PurchaseItemDetails> subscriptions,
                           List<PurchaseItemDetails> consumables,
                           List<PurchaseItemDetails> nonConsumables) {
        mId = id;
        mSubscriptions = subscriptions;
        mConsumables = consumables;
        mNonConsumables = nonConsumables;
    }

    public String getId() {
        return mId;
    }

    /**
     * A null field, such as an absent JSON key or a null constructor argument, gives
     * Optional.empty(). An empty list is still returned as present.
     */
    public Optional<List<PurchaseItemDetails>> getSubscriptions() {
        return Optional.ofNullable(mSubscriptions);
    }

    public Optional<List<PurchaseItemDetails>> getConsumables() {
        return Optional.ofNullable(mConsumables);
    }

    public Optional<List<PurchaseItemDetails>> getNonConsumables() {
        return Optional.ofNullable(mNonConsumables);
    }
}
