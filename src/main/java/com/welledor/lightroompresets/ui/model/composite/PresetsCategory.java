/*
 * Groups a category with its preset and review lists, all fixed at construction and returned as
 * they were given.
 */
package com.welledor.lightroompresets.ui.model.composite;

import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Preset;
import com.welledor.lightroompresets.ui.model.Review;

import java.util.List;

/**
 * One category with its presets and reviews, as the presets pager shows it.
 */
public class PresetsCategory {

    private Category mCategory;
    private List<Preset> mPresets;
    private List<Review> mReviews;

    /**
     * The lists are kept by reference, so a caller that changes one after construction changes
     * what is read back from this object.
     */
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
