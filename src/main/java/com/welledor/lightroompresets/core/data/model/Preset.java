/*
 * Model preset with eleven fields fixed by the constructor, the same ones the database row holds.
 * It also has two mutable fields for download state, which start as false and null. The labels
 * list is kept by reference, not copied.
 */
package com.welledor.lightroompresets.core.data.model;

import android.net.Uri;

import java.util.List;

/**
 * A preset as the app shows it. Downloading and file uri are not stored: the data manager sets
 * them on each emission.
 */
public class Preset {

    private int mId;
    private String mDownloadUrl;
    private String mImageBeforeUrl;
    private String mImageAfterUrl;
    private boolean mFree;
    private boolean mLiked;
    private float mRating;
    /**
     * Stored as given, so a change to the caller's list shows through getLabels.
     */
    private List<String> mLabels;
    private int mDownloadsCount;
    private int mRatingsCount;
    private String mDescription;

    /**
     * False until setDownloading is called; the constructor does not take it.
     */
    private boolean mDownloading;
    /**
     * Null until setFileUri is called.
     */
    private Uri mFileUri;

    /**
     * Parameter order matches the call in DatabaseDataMapper.mapFromDatabasePreset; reordering two
     * parameters of the same type would still compile.
     */
    public Preset(int id, String downloadUrl, String imageBeforeUrl, String imageAfterUrl,
                  boolean free, boolean liked, float rating, List<String> labels,
                  int downloadsCount, int ratingsCount, String description) {
        mId = id;
        mDownloadUrl = downloadUrl;
        mImageBeforeUrl = imageBeforeUrl;
        mImageAfterUrl = imageAfterUrl;
        mFree = free;
        mLiked = liked;
        mRating = rating;
        mLabels = labels;
        mDownloadsCount = downloadsCount;
        mRatingsCount = ratingsCount;
        mDescription = description;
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
        return mFree;
    }

    public boolean isLiked() {
        return mLiked;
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

    public boolean isDownloading() {
        return mDownloading;
    }

    /**
     * The setters change this instance for every holder of it.
     */
    public void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }

    /**
     * The saved file, or null when the preset is not downloaded.
     */
    public Uri getFileUri() {
        return mFileUri;
    }

    /**
     * Passing null marks the preset as not downloaded again.
     */
    public void setFileUri(Uri fileUri) {
        mFileUri = fileUri;
    }
}
