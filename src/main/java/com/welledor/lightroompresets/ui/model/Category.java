package com.welledor.lightroompresets.ui.model;

/**
 * A preset category as the feed shows it. The portrait cover opens the category screen, the album
 * cover fills the feed row.
 */
public class Category {

    private int mId;
    private String mCategoryIdString;
    private boolean mIsFree;
    private String mName;
    private String mPortraitCoverUrl;
    private String mAlbumCoverUrl;

    public Category(int id, String categoryIdString, boolean isFree, String name,
                    String portraitCoverUrl, String albumCoverUrl) {
        mId = id;
        mCategoryIdString = categoryIdString;
        mIsFree = isFree;
        mName = name;
        mPortraitCoverUrl = portraitCoverUrl;
        mAlbumCoverUrl = albumCoverUrl;
    }

    public int getId() {
        return mId;
    }

    public String getCategoryIdString() {
        return mCategoryIdString;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public String getName() {
        return mName;
    }

    public String getPortraitCoverUrl() {
        return mPortraitCoverUrl;
    }

    public String getAlbumCoverUrl() {
        return mAlbumCoverUrl;
    }
}
