package com.welledor.lightroompresets.ui.model.composite;

import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Story;

import java.util.List;

/**
 * One row of the home feed. Stories rows carry the stories, category rows carry their category;
 * headers carry nothing.
 */
public class FeedItem {

    private FeedType mType;
    private List<Story> mStories;
    private Category mCategory;

    public FeedItem(FeedType type) {
        mType = type;
    }

    public FeedType getType() {
        return mType;
    }

    public List<Story> getStories() {
        return mStories;
    }

    public void setStories(List<Story> stories) {
        mStories = stories;
    }

    public Category getCategory() {
        return mCategory;
    }

    public void setCategory(Category category) {
        mCategory = category;
    }
}
