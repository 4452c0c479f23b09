/*
 * Gson fills the four read-only fields from the JSON keys named in each @SerializedName. Nothing
 * sets them afterwards, because the class has no setters.
 */
package com.welledor.lightroompresets.core.rest.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped story; it points at its preset by id.
 */
public class Story {

    @SerializedName("id")
    private int mId;

    /**
     * This is a primitive int, so a missing preset_id key leaves it at 0.
     */
    @SerializedName("preset_id")
    private int mPresetId;

    @SerializedName("avatar_url")
    private String mAvatarUrl;

    @SerializedName("post_url")
    private String mPostUrl;

    public int getId() {
        return mId;
    }

    public int getPresetId() {
        return mPresetId;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getPostUrl() {
        return mPostUrl;
    }
}
