package com.welledor.lightroompresets.ui.model.composite;

import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Story;

import java.util.List;

/**
 * Everything the home feed shows: the categories in feed order and the stories.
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
