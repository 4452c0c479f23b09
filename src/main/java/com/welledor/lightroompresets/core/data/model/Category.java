package com.welledor.lightroompresets.core.data.model;

/**
 * A presets category as the app shows it. The id is the server's integer id; the id string is
 * the one reported to analytics.
 */
public class Category {

    private int mId;
    private String mCategoryIdString;
    private boolean mFree;
    private String mName;
    private String mPreviewUrl;
    private String mCoverUrl;
    private String mDescription;
    private int mFeedPosition;

    public Category(int id, String categoryIdString, boolean free, String name, String previewUrl,
                    String coverUrl, String description, int feedPosition) {
        mId = id;
        mCategoryIdString = categoryIdString;
        mFree = free;
        mName = name;
        mPreviewUrl = previewUrl;
        mCoverUrl = coverUrl;
        mDescription = description;
        mFeedPosition = feedPosition;
    }

    public int getId() {
        return mId;
    }

    public String getCategoryIdString() {
        return mCategoryIdString;
    }

    public boolean isFree() {
        return mFree;
    }

    public String getName() {
        return mName;
    }

    /**
     * The server's preview_url.
     */
    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    /**
     * The server's portrait_url.
     */
    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getFeedPosition() {
        return mFeedPosition;
    }
}
