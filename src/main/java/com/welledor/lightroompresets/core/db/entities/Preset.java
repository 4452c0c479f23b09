package com.welledor.lightroompresets.core.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * Row of the presets table. A preset is stored once, however many categories hold it.
 */
@Entity(tableName = "presets")
public class Preset {

    @PrimaryKey
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "download_url")
    public String downloadUrl;

    @ColumnInfo(name = "image_before_url")
    public String imageBeforeUrl;

    @ColumnInfo(name = "image_after_url")
    public String imageAfterUrl;

    @ColumnInfo(name = "is_free")
    public boolean isFree;

    @ColumnInfo(name = "is_liked")
    public boolean isLiked;

    @ColumnInfo(name = "rating")
    public float rating;

    // Stored as one JSON string through DbTypeConverters.
    @ColumnInfo(name = "labels")
    public List<String> labels;

    @ColumnInfo(name = "downloads_count")
    public int downloadsCount;

    @ColumnInfo(name = "ratings_count")
    public int ratingsCount;

    @ColumnInfo(name = "description")
    public String description;
}
