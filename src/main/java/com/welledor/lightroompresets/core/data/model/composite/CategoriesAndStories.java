/*
 * Pairs a list of categories with a list of stories so both travel as one value. The constructor
 * keeps the given list references unchanged, and each getter returns the same list it was handed.
 */
package com.welledor.lightroompresets.core.data.model.composite;

import com.welledor.lightroompresets.core.data.model.Category;
import com.welledor.lightroompresets.core.data.model.Story;

import java.util.List;

/**
 * What the feed shows: the categories in feed order and the stories.
 */
public class CategoriesAndStories {

    private List<Category> mCategories;
    private List<Story> mStories;

    public CategoriesAndStories(List<Category> categories, List<Story> stories) {
        mCategories = categories;
        mStories = stories;
    }

    public List<Category> getCategories() {
        return mCategories;
    }

    public List<Story> getStories() {
        return mStories;
    }
}
