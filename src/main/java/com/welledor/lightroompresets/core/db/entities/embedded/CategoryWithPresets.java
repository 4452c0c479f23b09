/*
 * Room relation shape: the category row is embedded as its own columns, and Room fills the two
 * lists with follow-up queries keyed by the category id.
 */
package com.welledor.lightroompresets.core.db.entities.embedded;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;

import java.util.List;

/**
 * A category with the presets linked to it through presets_categories and its reviews.
 */
public class CategoryWithPresets {

    @Embedded
    public Category category;

    /**
     * The lookup matches categories.id to presets_categories.category_id, then
     * presets_categories.preset_id to presets.id; a category without links gets an empty list.
     */
    @Relation(parentColumn = "id", entityColumn = "id",
            associateBy = @Junction(value = PresetsCategoriesCrossRef.class,
                    parentColumn = "category_id", entityColumn = "preset_id"))
    public List<Preset> presets;

    @Relation(parentColumn = "id", entityColumn = "category_id")
    public List<CategoryReview> reviews;
}
