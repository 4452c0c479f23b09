/*
 * Carries one preset's URLs, flags, rating, counts, labels, description and download state, set
 * once in the constructor and exposed only through getters.
 */
package com.welledor.lightroompresets.ui.model;

import android.net.Uri;

import java.util.List;

/**
 * One preset card. A non-null file uri means the preset file is saved on the device.
 */
public class Preset {

    private int mId;
    private String mDownloadUrl;
    private String mImageBeforeUrl;
    private String mImageAfterUrl;
    private boolean mIsFree;
    private boolean mIsLiked;
    private float mRating;
    private List<String> mLabels;
    private int mDownloadsCount;
    private int mRatingsCount;
    private String mDescription;
    /**
     * mIsDownloading and mFileUri are separate fields; the class does nothing to keep them
     * consistent with each other.
     */
    private boolean mIsDownloading;
    private Uri mFileUri;

    /**
     * Thirteen positional arguments with repeated types, e.g. downloadUrl, imageBeforeUrl and
     * imageAfterUrl are all Strings, so a swapped argument still compiles; callers must follow
     * this order.
     */
    public Preset(int id, String downloadUrl, String imageBeforeUrl, String imageAfterUrl,
                  boolean isFree, boolean isLiked, float rating, List<String> labels,
                  int downloadsCount, int ratingsCount, String description,
                  boolean isDownloading, Uri fileUri) {
        mId = id;
        mDownloadUrl = downloadUrl;
        mImageBeforeUrl = imageBeforeUrl;
        mImageAfterUrl = imageAfterUrl;
        mIsFree = isFree;
        mIsLiked = isLiked;
        mRating = rating;
        mLabels = labels;
        mDownloadsCount = downloadsCount;
        mRatingsCount = ratingsCount;
        mDescription = description;
        mIsDownloading = isDownloading;
        mFileUri = fileUri;
    }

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

    /**
     * Returns the list held since construction, not a copy, so changes to it are seen by anyone
     * else holding this preset.
     */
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

    public boolean isDownloading() {
        return mIsDownloading;
    }

    public Uri getFileUri() {
        return mFileUri;
    }
}
