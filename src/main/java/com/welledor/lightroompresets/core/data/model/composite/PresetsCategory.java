/*
 * Bundles one category with its presets and its reviews into a single value. The constructor
 * stores the three references unchanged and each getter returns the stored reference, so a caller
 * that changes a returned list changes what this object holds.
 */
package com.welledor.lightroompresets.core.data.model.composite;

import com.welledor.lightroompresets.core.data.model.Category;
import com.welledor.lightroompresets.core.data.model.Preset;
import com.welledor.lightroompresets.core.data.model.Review;

import java.util.List;

/**
 * One category with its presets and reviews.
 */
public class PresetsCategory {

    private Category mCategory;
    private List<Preset> mPresets;
    private List<Review> mReviews;

    public PresetsCategory(Category category, List<Preset> presets, List<Review> reviews) {
        mCategory = category;
        mPresets = presets;
        mReviews = reviews;
    }

    public Category getCategory() {
        return mCategory;
    }

    public List<Preset> getPresets() {
        return mPresets;
    }

    public List<Review> getReviews() {
        return mReviews;
    }
}
