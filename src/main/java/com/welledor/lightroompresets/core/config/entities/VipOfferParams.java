package com.welledor.lightroompresets.core.config.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped offer: which VIP screen it opens and how many seconds after the first open it
 * becomes active.
 */
public class VipOfferParams {

    @SerializedName("id")
    private String mId;

    @SerializedName("is_default")
    private boolean mIsDefault;

    @SerializedName("activate_after")
    private long mActivateAfter;

    @SerializedName("vip_id")
    private String mVipId;

    public VipOfferParams(String id, boolean isDefault, long activateAfter, String vipId) {
        mId = id;
        mIsDefault = isDefault;
        mActivateAfter = activateAfter;
        mVipId = vipId;
    }

    public boolean isDefault() {
        return mIsDefault;
    }

    public long getActivateAfter() {
        return mActivateAfter;
    }

    public String getVipId() {
        return mVipId;
    }
}
