/*
 * Gson maps the v1/presets answer into a category list and a story list, and each story links to a
 * preset by preset_id. A key missing from the JSON leaves its list null, not empty.
 */
package com.welledor.lightroompresets.core.rest.responses;

import com.google.gson.annotations.SerializedName;
import com.welledor.lightroompresets.core.rest.entities.PresetsCategory;
import com.welledor.lightroompresets.core.rest.entities.Story;

import java.util.List;

public class PresetsResponse {

    @SerializedName("categories")
    private List<PresetsCategory> mCategories;

    @SerializedName("stories")
    private List<Story> mStories;

    public List<PresetsCategory> getCategories() {
        return mCategories;
    }

    public List<Story> getStories() {
        return mStories;
    }
}
