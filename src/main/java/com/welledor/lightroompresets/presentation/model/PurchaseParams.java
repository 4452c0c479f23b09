/*
 * Holds the inputs of a purchase flow: the activity to launch from, the SKU, the source, and the
 * category and preset involved. The activity is held softly, and isValid reports whether it is
 * still reachable.
 */
package com.welledor.lightroompresets.presentation.model;

import android.app.Activity;

import java.lang.ref.SoftReference;

public class PurchaseParams {
    /**
     * The soft reference does not keep the activity alive; get() returns null once it has been
     * cleared.
     */
    private SoftReference<Activity> mActivityReference;
    private String mSku;
    private String mSource;
    private String mCategoryIdString;
    private Integer mPresetId;
    private String mPresetUrl;

    public PurchaseParams(SoftReference<Activity> activityReference, String sku, String source, String categoryIdString,
                          Integer presetId, String presetUrl) {
        mActivityReference = activityReference;
        mSku = sku;
        mSource = source;
        mCategoryIdString = categoryIdString;
        mPresetId = presetId;
        mPresetUrl = presetUrl;
    }

    public Activity getActivity() {
        return mActivityReference.get();
    }

    public String getSku() {
        return mSku;
    }

    public String getSource() {
        return mSource;
    }

    public String getCategoryIdString() {
        return mCategoryIdString;
    }

    public Integer getPresetId() {
        return mPresetId;
    }

    public String getPresetUrl() {
        return mPresetUrl;
    }

    /**
     * True only while the activity is reachable, and it can be cleared right after, so read
     * getActivity once and check that value.
     */
    public boolean isValid() {
        return getActivity() != null;
    }
}
