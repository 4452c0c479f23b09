package com.welledor.lightroompresets.core.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the categories table. The key is the server's integer id; feed_position keeps the order
 * of the server's list.
 */
@Entity(tableName = "categories")
public class Category {

    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "category_id_string")
    public String categoryIdString;

    @ColumnInfo(name = "is_free")
    public boolean isFree;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "preview_url")
    public String previewUrl;

    @ColumnInfo(name = "cover_url")
    public String coverUrl;

    @ColumnInfo(name = "description")
    public String description;

    @ColumnInfo(name = "feed_position")
    public int feedPosition;
}
