/*
 * Gson target for one preset in a server response. Gson fills each private field by reflection
 * from the JSON key named in its @SerializedName, and the class offers only getters. Keys missing
 * from the JSON leave the Java defaults, which are 0, false, 0.0 or null, so labels stays null
 * rather than becoming an empty list.
 */
package com.welledor.lightroompresets.core.rest.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-mapped preset of a category.
 */
public class Preset {

    @SerializedName("id")
    private int mId;

    @SerializedName("download_url")
    private String mDownloadUrl;

    @SerializedName("image_before_url")
    private String mImageBeforeUrl;

    @SerializedName("image_after_url")
    private String mImageAfterUrl;

    @SerializedName("is_free")
    private boolean mIsFree;

    @SerializedName("is_liked")
    private boolean mIsLiked;

    @SerializedName("rating")
    private float mRating;

    /**
     * Read as the same JSON array of strings that the database's labels column stores through
     * DbTypeConverters.
     */
    @SerializedName("labels")
    private List<String> mLabels;

    @SerializedName("downloads_count")
    private int mDownloadsCount;

    @SerializedName("ratings_count")
    private int mRatingsCount;

    @SerializedName("description")
    private String mDescription;

    public int getId() {
        return mId;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getImageBeforeUrl() {
        return mImageBeforeUrl;
    }

    public String getImageAfterUrl() {
        return mImageAfterUrl;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public boolean isLiked() {
        return mIsLiked;
    }

    public float getRating() {
        return mRating;
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public int getDownloadsCount() {
        return mDownloadsCount;
    }

    public int getRatingsCount() {
        return mRatingsCount;
    }

    public String getDescription() {
        return mDescription;
    }
}
