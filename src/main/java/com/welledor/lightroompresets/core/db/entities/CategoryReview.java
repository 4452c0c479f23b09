package com.welledor.lightroompresets.core.db.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the categories_reviews table. The id is given by the database on insert and is not
 * read back.
 */
@Entity(tableName = "categories_reviews")
public class CategoryReview {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "category_id")
    public int categoryId;

    @ColumnInfo(name = "author")
    public String author;

    @ColumnInfo(name = "review")
    public String review;
}
