package com.welledor.lightroompresets.core.data.model;

/**
 * A story: an avatar and a post image that point at one preset.
 */
public class Story {

    private int mId;
    private int mPresetId;
    private String mAvatarUrl;
    private String mPostUrl;

    public Story(int id, int presetId, String avatarUrl, String postUrl) {
        mId = id;
        mPresetId = presetId;
        mAvatarUrl = avatarUrl;
        mPostUrl = postUrl;
    }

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
