package com.welledor.lightroompresets.core.rest.responses;

import com.google.gson.annotations.SerializedName;

/**
 * is_active is the like state after the toggle; missing counts as not liked.
 */
public class LikeResponse extends BaseResponse {

    @SerializedName("is_active")
    private boolean mIsActive;

    public boolean isActive() {
        return mIsActive;
    }
}
