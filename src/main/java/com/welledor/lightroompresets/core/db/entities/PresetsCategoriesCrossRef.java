package com.welledor.lightroompresets.core.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * Link between a category and one of its presets.
 */
@Entity(tableName = "presets_categories", primaryKeys = {"category_id", "preset_id"})
public class PresetsCategoriesCrossRef {

    @ColumnInfo(name = "category_id")
    public int categoryId;

    @ColumnInfo(name = "preset_id")
    public int presetId;
}
