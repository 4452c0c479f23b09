package com.welledor.lightroompresets.core.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the stories table; preset_id points at a row of presets.
 */
@Entity(tableName = "stories")
public class Story {

    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "preset_id")
    public int presetId;

    @ColumnInfo(name = "avatar_url")
    public String avatarUrl;

    @ColumnInfo(name = "post_url")
    public String postUrl;
}
