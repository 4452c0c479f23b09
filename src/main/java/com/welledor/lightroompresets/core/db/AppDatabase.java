/*
 * Declares the Room database over five entity tables at schema version 1, with list columns
 * converted through DbTypeConverters. Callers reach every query through generalDao(). Since
 * exportSchema is false, Room writes no schema file. AppDatabase_Impl supplies table creation,
 * schema validation and the single cached DAO.
 */
package com.welledor.lightroompresets.core.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.welledor.lightroompresets.core.db.converters.DbTypeConverters;
import com.welledor.lightroompresets.core.db.dao.GeneralDao;
import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;

/**
 * Local copy of the server's presets data. Room finds AppDatabase_Impl beside it.
 */
@Database(entities = {
        Preset.class,
        Category.class,
        Story.class,
        PresetsCategoriesCrossRef.class,
        CategoryReview.class
}, version = 1, exportSchema = false)
@TypeConverters(DbTypeConverters.class)
public abstract class AppDatabase extends RoomDatabase {

    public abstract GeneralDao generalDao();
}
