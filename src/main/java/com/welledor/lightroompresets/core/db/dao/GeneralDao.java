/*
 * Defines each read and write of the local presets database as a Room DAO method: REPLACE inserts
 * per table, whole-table deletes, a like-flag update, and queries that return RxJava Observables.
 * invalidateData puts the deletes and inserts in one transaction, so observers see only the
 * replaced contents. The Observable queries emit again whenever a write touches one of the tables
 * they read.
 */
package com.welledor.lightroompresets.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;
import com.welledor.lightroompresets.core.db.entities.embedded.CategoryWithPresets;
import com.welledor.lightroompresets.core.db.entities.embedded.StoryWithPreset;

import io.reactivex.Observable;

import java.util.List;

/**
 * All reads and writes of the local copy of the server's presets data.
 */
@Dao
public abstract class GeneralDao {

    /**
     * With REPLACE, a row whose primary key is already stored is deleted and the new one inserted.
     * When ids repeat within one list, the last occurrence is the one that remains.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPresets(List<Preset> presets);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategories(List<Category> categories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertStories(List<Story> stories);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPresetsCategories(List<PresetsCategoriesCrossRef> refs);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCategoriesReviews(List<CategoryReview> reviews);

    /**
     * Replaces everything stored with the given lists.
     */
    @Transaction
    public void invalidateData(List<Preset> presets, List<Category> categories, List<Story> stories,
                               List<PresetsCategoriesCrossRef> refs, List<CategoryReview> reviews) {
        // The deletes run before the inserts so that rows missing from the new lists do not
        // survive. @Transaction makes all ten statements commit together, or roll back together if
        // any of them throws.
        deleteAllPresets();
        deleteAllCategories();
        deleteAllStories();
        deleteAllPresetCategoriesRefs();
        deleteAllCategoriesReviews();

        insertPresets(presets);
        insertCategories(categories);
        insertStories(stories);
        insertPresetsCategories(refs);
        insertCategoriesReviews(reviews);
    }

    @Query("delete from presets")
    public abstract void deleteAllPresets();

    @Query("delete from categories")
    public abstract void deleteAllCategories();

    @Query("delete from stories")
    public abstract void deleteAllStories();

    @Query("delete from presets_categories")
    public abstract void deleteAllPresetCategoriesRefs();

    @Query("delete from categories_reviews")
    public abstract void deleteAllCategoriesReviews();

    /**
     * Changes only the row whose id equals presetId, and an unknown id updates nothing. Because
     * this writes to presets, it re-triggers the queries that read presets, including
     * getCategoryWithPresets and getStoriesWithPreset.
     */
    @Query("update presets set is_liked =:isLiked where id=:presetId")
    public abstract void setPresetLiked(int presetId, boolean isLiked);

    @Query("select * from stories")
    public abstract Observable<List<Story>> getStories();

    /**
     * Ascending feed_position gives the server's list order. Rows with equal positions come back
     * in no defined order.
     */
    @Query("select * from categories order by feed_position asc")
    public abstract Observable<List<Category>> getCategories();

    @Transaction
    @Query("select * from categories where id=:categoryId order by feed_position asc")
    public abstract Observable<List<CategoryWithPresets>> getCategoryWithPresets(int categoryId);

    /**
     * Room fetches each story's preset with a second query on presets, run inside the same
     * transaction.
     */
    @Transaction
    @Query("select * from stories")
    public abstract Observable<List<StoryWithPreset>> getStoriesWithPreset();
}
