package com.welledor.lightroompresets.ui.model;

/**
 * A story in the feed's stories row, shown by its avatar.
 */
public class Story {

    private int mId;
    private String mAvatarUrl;

    public Story(int id, String avatarUrl) {
        mId = id;
        mAvatarUrl = avatarUrl;
    }

    public int getId() {
        return mId;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }
}
