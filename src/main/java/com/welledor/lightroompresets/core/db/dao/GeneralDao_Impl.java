/*
 * Stores and reads the app's presets, categories, stories, preset–category links and category
 * reviews in a RoomDatabase, and hands reads back as RxJava Observables. The constructor builds
 * all insert adapters and shared statements once, and they are reused for the life of the
 * instance. Each write runs in its own transaction. Each read runs in a transaction inside a
 * callable that RxRoom re-runs whenever a listed table changes. The two relation reads make two
 * passes over the parent cursor: the first collects keys into LongSparseArray maps, the private
 * fetch helpers then fill those maps with batched IN queries, and the second pass assembles the
 * results.
 */
package com.welledor.lightroompresets.core.db.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welledor.lightroompresets.core.db.converters.DbTypeConverters;
import com.welledor.lightroompresets.core.db.entities.Category;
import com.welledor.lightroompresets.core.db.entities.CategoryReview;
import com.welledor.lightroompresets.core.db.entities.Preset;
import com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef;
import com.welledor.lightroompresets.core.db.entities.Story;
import com.welledor.lightroompresets.core.db.entities.embedded.CategoryWithPresets;
import com.welledor.lightroompresets.core.db.entities.embedded.StoryWithPreset;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works on the single __db given to the constructor. invalidateData is the only
 * override that runs the base class body, which it wraps in a transaction.
 */
@SuppressWarnings("unchecked")
public final class GeneralDao_Impl extends GeneralDao {
  /**
   * Converts Preset.labels between a List<String> and the single string kept in the labels column.
   * The Preset adapter uses it on insert, and both preset-reading helpers use it on read.
   */
  private final DbTypeConverters __dbTypeConverters = new DbTypeConverters();

  /**
   * Database that every statement, transaction and observable in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Each insert adapter reuses one compiled INSERT OR REPLACE statement and rebinds it per entity.
   * A row whose key collides with an existing one therefore replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Preset> __insertionAdapterOfPreset;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final EntityInsertionAdapter<Story> __insertionAdapterOfStory;

  private final EntityInsertionAdapter<PresetsCategoriesCrossRef> __insertionAdapterOfPresetsCategoriesCrossRef;

  private final EntityInsertionAdapter<CategoryReview> __insertionAdapterOfCategoryReview;

  /**
   * The delete statements take no arguments. Each is acquired before use and released afterwards
   * so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresets;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStories;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPresetCategoriesRefs;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategoriesReviews;

  /**
   * Two-argument UPDATE: slot 1 takes the like flag as 0 or 1, and slot 2 takes the preset id.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPresetLiked;

  /**
   * Each adapter and statement only supplies its SQL. Adapters also map an entity's fields onto
   * the ? slots, in the same order as the column list in their query.
   */
  public GeneralDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreset = new EntityInsertionAdapter<Preset>(__db) {
      @Override
      public String createQuery() {
        // Eleven columns, bound as slots 1 to 11 in bind below. A new Preset column must be added
        // to both this list and the bind order together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `presets` (`id`,`download_url`,`image_before_url`,`image_after_url`,`is_free`,`is_liked`,`rating`,`labels`,`downloads_count`,`ratings_count`,`description`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preset value) {
        // Nullable strings are bound as SQL NULL when they are null, because bindString rejects
        // null. Primitive fields are bound directly.
        stmt.bindLong(1, value.id);
        if (value.downloadUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.downloadUrl);
        }
        if (value.imageBeforeUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imageBeforeUrl);
        }
        if (value.imageAfterUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageAfterUrl);
        }
        final int _tmp;
        // Booleans are stored as integers, 1 for true and 0 for false. Reads map any non-zero
        // value back to true.
        _tmp = value.isFree ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLiked ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Rating is bound as a REAL through bindDouble. The relation helpers read it back with
        // getFloat.
        stmt.bindDouble(7, value.rating);
        // The converter collapses the labels into one string. If it returns null, the column is
        // set to NULL.
        final String _tmp_2 = __dbTypeConverters.listOfStringsToString(value.labels);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.downloadsCount);
        stmt.bindLong(10, value.ratingsCount);
        if (value.description == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.description);
        }
      }
    };
    // Same pattern for categories: eight columns bound in the order of the column list. isFree
    // becomes 0 or 1, and feedPosition, the sort key of the category reads, is bound as a plain
    // integer.
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories` (`id`,`category_id_string`,`is_free`,`name`,`preview_url`,`cover_url`,`description`,`feed_position`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        stmt.bindLong(1, value.id);
        if (value.categoryIdString == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.categoryIdString);
        }
        final int _tmp;
        _tmp = value.isFree ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.previewUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.previewUrl);
        }
        if (value.coverUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.coverUrl);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        stmt.bindLong(8, value.feedPosition);
      }
    };
    // id and presetId are bound as integers. getStoriesWithPreset later uses presetId to look up
    // each story's preset.
    this.__insertionAdapterOfStory = new EntityInsertionAdapter<Story>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `stories` (`id`,`preset_id`,`avatar_url`,`post_url`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Story value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.presetId);
        if (value.avatarUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.avatarUrl);
        }
        if (value.postUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.postUrl);
        }
      }
    };
    // Each cross-reference row links a category id to a preset id. The presets relation query
    // joins through this table to find a category's presets.
    this.__insertionAdapterOfPresetsCategoriesCrossRef = new EntityInsertionAdapter<PresetsCategoriesCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `presets_categories` (`category_id`,`preset_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PresetsCategoriesCrossRef value) {
        stmt.bindLong(1, value.categoryId);
        stmt.bindLong(2, value.presetId);
      }
    };
    // Review rows carry their category id, which the reviews relation query matches with IN (...).
    this.__insertionAdapterOfCategoryReview = new EntityInsertionAdapter<CategoryReview>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `categories_reviews` (`category_id`,`author`,`review`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryReview value) {
        stmt.bindLong(1, value.categoryId);
        if (value.author == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.author);
        }
        if (value.review == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.review);
        }
      }
    };
    // Each delete statement has no WHERE clause, so it removes every row of its table.
    this.__preparedStmtOfDeleteAllPresets = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from presets";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from categories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllStories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from stories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPresetCategoriesRefs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from presets_categories";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCategoriesReviews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from categories_reviews";
        return _query;
      }
    };
    this.__preparedStmtOfSetPresetLiked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the row whose id matches is updated. An unknown id changes nothing and raises no
        // error.
        final String _query = "update presets set is_liked =? where id=?";
        return _query;
      }
    };
  }

  /**
   * The whole list is inserted in one transaction. If any row throws, setTransactionSuccessful is
   * skipped and endTransaction rolls back every row of this call. An empty list commits an empty
   * transaction.
   */
  @Override
  public void insertPresets(final List<Preset> presets) {
    // First checks that the call is not made inside one of Room's suspending transactions, where
    // this blocking write is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreset.insert(presets);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally. It commits only if setTransactionSuccessful ran and rolls
      // back otherwise, so the transaction is closed on every path.
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction as insertPresets, applied to a list of categories.
   */
  @Override
  public void insertCategories(final List<Category> categories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction, applied to a list of stories.
   */
  @Override
  public void insertStories(final List<Story> stories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStory.insert(stories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction, applied to category–preset links; a conflicting link replaces
   * the stored one.
   */
  @Override
  public void insertPresetsCategories(final List<PresetsCategoriesCrossRef> refs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPresetsCategoriesCrossRef.insert(refs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing transaction, applied to category reviews.
   */
  @Override
  public void insertCategoriesReviews(final List<CategoryReview> reviews) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryReview.insert(reviews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class body inside one transaction, so all of its work commits together or not at
   * all.
   */
  @Override
  public void invalidateData(final List<Preset> presets, final List<Category> categories,
      final List<Story> stories, final List<PresetsCategoriesCrossRef> refs,
      final List<CategoryReview> reviews) {
    __db.beginTransaction();
    try {
      // If the base body calls this class's insert or delete methods, their begin/end pairs nest
      // inside this transaction. Nothing is committed until the outer endTransaction runs after
      // setTransactionSuccessful.
      super.invalidateData(presets, categories, stories, refs, reviews);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in finally after it ends. It
   * therefore goes back for reuse even if the delete throws.
   */
  @Override
  public void deleteAllPresets() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPresets.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPresets.release(_stmt);
    }
  }

  /**
   * Same acquire, execute and release sequence, applied to the categories table.
   */
  @Override
  public void deleteAllCategories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategories.release(_stmt);
    }
  }

  /**
   * Same acquire, execute and release sequence, applied to the stories table.
   */
  @Override
  public void deleteAllStories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStories.release(_stmt);
    }
  }

  /**
   * Same acquire, execute and release sequence, applied to the presets_categories table.
   */
  @Override
  public void deleteAllPresetCategoriesRefs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPresetCategoriesRefs.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPresetCategoriesRefs.release(_stmt);
    }
  }

  /**
   * Same acquire, execute and release sequence, applied to the categories_reviews table.
   */
  @Override
  public void deleteAllCategoriesReviews() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategoriesReviews.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategoriesReviews.release(_stmt);
    }
  }

  @Override
  public void setPresetLiked(final int presetId, final boolean isLiked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPresetLiked.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLiked ? 1 : 0;
    // Arguments are bound before the transaction starts, with the flag as 1 or 0. For example,
    // isLiked=true and presetId=7 runs update presets set is_liked=1 where id=7.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, presetId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, which returns the statement for the next call.
      __preparedStmtOfSetPresetLiked.release(_stmt);
    }
  }

  /**
   * Emits every story row in no declared order, and emits again whenever the stories table
   * changes.
   */
  @Override
  public Observable<List<Story>> getStories() {
    final String _sql = "select * from stories";
    // The query object is acquired once per observable and reused on every re-run of the callable.
    // The 0 is its bind argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array decides which changes trigger a new query; here only stories does.
    return RxRoom.createObservable(__db, true, new String[]{"stories"}, new Callable<List<Story>>() {
      @Override
      public List<Story> call() throws Exception {
        // setTransactionSuccessful runs only after every row has been read. The outer finally
        // closes the transaction even if a column lookup throws.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getColumnIndexOrThrow throws if a column is missing, so the read fails rather than
            // leaving fields at their defaults.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_id");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "post_url");
            // The list is pre-sized to the cursor's row count. An empty table yields an empty
            // list, not null.
            final List<Story> _result = new ArrayList<Story>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Story _item;
              _item = new Story();
              _item.id = _cursor.getInt(_cursorIndexOfId);
              _item.presetId = _cursor.getInt(_cursorIndexOfPresetId);
              _item.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
              _item.postUrl = _cursor.getString(_cursorIndexOfPostUrl);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The query object goes back to its pool only when the callable is garbage collected,
      // because every re-run of call() needs the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Works like getStories, but reads categories sorted by feed_position ascending. SQL gives rows
   * with equal positions no guaranteed relative order.
   */
  @Override
  public Observable<List<Category>> getCategories() {
    final String _sql = "select * from categories order by feed_position asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, true, new String[]{"categories"}, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id_string");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFeedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_position");
            final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Category _item;
              _item = new Category();
              _item.id = _cursor.getInt(_cursorIndexOfId);
              _item.categoryIdString = _cursor.getString(_cursorIndexOfCategoryIdString);
              final int _tmp;
              // Any non-zero integer reads as true: 0 gives false, and 1 or 2 give true.
              _tmp = _cursor.getInt(_cursorIndexOfIsFree);
              _item.isFree = _tmp != 0;
              _item.name = _cursor.getString(_cursorIndexOfName);
              _item.previewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
              _item.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
              _item.description = _cursor.getString(_cursorIndexOfDescription);
              _item.feedPosition = _cursor.getInt(_cursorIndexOfFeedPosition);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows of categories whose id matches, each paired with its presets and reviews. An
   * id with no row yields an empty list.
   */
  @Override
  public Observable<List<CategoryWithPresets>> getCategoryWithPresets(final int categoryId) {
    final String _sql = "select * from categories where id=? order by feed_position asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The category id is bound once, before the observable is created, so every re-run queries the
    // same id.
    _statement.bindLong(_argIndex, categoryId);
    // All four tables are watched because presets and reviews are read from presets_categories,
    // presets and categories_reviews. A change to any of them re-emits.
    return RxRoom.createObservable(__db, true, new String[]{"presets_categories","presets","categories_reviews","categories"}, new Callable<List<CategoryWithPresets>>() {
      @Override
      public List<CategoryWithPresets> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryIdString = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id_string");
            final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "is_free");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPreviewUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_url");
            final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfFeedPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "feed_position");
            // One map per relation, both keyed by category id. Each value list starts empty, and
            // the fetch helpers fill it.
            final LongSparseArray<ArrayList<Preset>> _collectionPresets = new LongSparseArray<ArrayList<Preset>>();
            final LongSparseArray<ArrayList<CategoryReview>> _collectionReviews = new LongSparseArray<ArrayList<CategoryReview>>();
            // The first pass only collects keys. A row with a null id gets no map entry and later
            // falls back to new empty lists.
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _key = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Preset> _tmpPresetsCollection = _collectionPresets.get(_key);
                if (_tmpPresetsCollection == null) {
                  _tmpPresetsCollection = new ArrayList<Preset>();
                  _collectionPresets.put(_key, _tmpPresetsCollection);
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _key_1 = _cursor.getLong(_cursorIndexOfId);
                ArrayList<CategoryReview> _tmpReviewsCollection = _collectionReviews.get(_key_1);
                if (_tmpReviewsCollection == null) {
                  _tmpReviewsCollection = new ArrayList<CategoryReview>();
                  _collectionReviews.put(_key_1, _tmpReviewsCollection);
                }
              }
            }
            // Rewinds to before the first row so the second moveToNext loop starts from the
            // beginning. Without this the second loop would see no rows.
            _cursor.moveToPosition(-1);
            // Both calls fill the map lists in place, and both must finish before the second pass
            // reads the maps.
            __fetchRelationshippresetsAscomWelledorLightroompresetsCoreDbEntitiesPreset(_collectionPresets);
            __fetchRelationshipcategoriesReviewsAscomWelledorLightroompresetsCoreDbEntitiesCategoryReview(_collectionReviews);
            // The second pass builds one CategoryWithPresets per row, using the lists gathered for
            // that row's id.
            final List<CategoryWithPresets> _result = new ArrayList<CategoryWithPresets>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final CategoryWithPresets _item;
              final Category _tmpCategory;
              // The category is null only when every one of its eight columns is null. A row with
              // any non-null column produces a Category.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfCategoryIdString) && _cursor.isNull(_cursorIndexOfIsFree) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPreviewUrl) && _cursor.isNull(_cursorIndexOfCoverUrl) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfFeedPosition))) {
                _tmpCategory = new Category();
                _tmpCategory.id = _cursor.getInt(_cursorIndexOfId);
                _tmpCategory.categoryIdString = _cursor.getString(_cursorIndexOfCategoryIdString);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFree);
                _tmpCategory.isFree = _tmp != 0;
                _tmpCategory.name = _cursor.getString(_cursorIndexOfName);
                _tmpCategory.previewUrl = _cursor.getString(_cursorIndexOfPreviewUrl);
                _tmpCategory.coverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
                _tmpCategory.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpCategory.feedPosition = _cursor.getInt(_cursorIndexOfFeedPosition);
              }  else  {
                _tmpCategory = null;
              }
              // Lists are looked up by id. A null id or a missing key yields a new empty list, so
              // presets and reviews are never null.
              ArrayList<Preset> _tmpPresetsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _key_2 = _cursor.getLong(_cursorIndexOfId);
                _tmpPresetsCollection_1 = _collectionPresets.get(_key_2);
              }
              if (_tmpPresetsCollection_1 == null) {
                _tmpPresetsCollection_1 = new ArrayList<Preset>();
              }
              ArrayList<CategoryReview> _tmpReviewsCollection_1 = null;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _key_3 = _cursor.getLong(_cursorIndexOfId);
                _tmpReviewsCollection_1 = _collectionReviews.get(_key_3);
              }
              if (_tmpReviewsCollection_1 == null) {
                _tmpReviewsCollection_1 = new ArrayList<CategoryReview>();
              }
              _item = new CategoryWithPresets();
              _item.category = _tmpCategory;
              _item.presets = _tmpPresetsCollection_1;
              _item.reviews = _tmpReviewsCollection_1;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns each story paired with the preset named by its presetId. The query re-runs when
   * presets or stories change.
   */
  @Override
  public Observable<List<StoryWithPreset>> getStoriesWithPreset() {
    final String _sql = "select * from stories";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createObservable(__db, true, new String[]{"presets","stories"}, new Callable<List<StoryWithPreset>>() {
      @Override
      public List<StoryWithPreset> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPresetId = CursorUtil.getColumnIndexOrThrow(_cursor, "preset_id");
            final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
            final int _cursorIndexOfPostUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "post_url");
            // Maps preset id to Preset. It is filled with null placeholders first, and the fetch
            // helper then replaces them.
            final LongSparseArray<Preset> _collectionPreset = new LongSparseArray<Preset>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPresetId)) {
                final long _key = _cursor.getLong(_cursorIndexOfPresetId);
                // Putting an id twice keeps one key, so a shared preset is looked up once. For
                // example, presetIds 3, 3 and 5 give keys 3 and 5, and both stories with 3 receive
                // the same Preset object.
                _collectionPreset.put(_key, null);
              }
            }
            // Rewinds for the second pass, as in getCategoryWithPresets.
            _cursor.moveToPosition(-1);
            __fetchRelationshippresetsForStories(_collectionPreset);
            final List<StoryWithPreset> _result = new ArrayList<StoryWithPreset>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final StoryWithPreset _item;
              final Story _tmpStory;
              // The story is null only when all four of its columns are null.
              if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfPresetId) && _cursor.isNull(_cursorIndexOfAvatarUrl) && _cursor.isNull(_cursorIndexOfPostUrl))) {
                _tmpStory = new Story();
                _tmpStory.id = _cursor.getInt(_cursorIndexOfId);
                _tmpStory.presetId = _cursor.getInt(_cursorIndexOfPresetId);
                _tmpStory.avatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
                _tmpStory.postUrl = _cursor.getString(_cursorIndexOfPostUrl);
              }  else  {
                _tmpStory = null;
              }
              // The preset stays null when preset_id is null or no presets row has that id,
              // because the helper leaves such placeholders null.
              Preset _tmpPreset = null;
              if (!_cursor.isNull(_cursorIndexOfPresetId)) {
                final long _key_1 = _cursor.getLong(_cursorIndexOfPresetId);
                _tmpPreset = _collectionPreset.get(_key_1);
              }
              _item = new StoryWithPreset();
              _item.story = _tmpStory;
              _item.preset = _tmpPreset;
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads presets for a set of category ids through the presets_categories join and appends each
   * one to the list stored under its category id. It works in place, so callers read the same
   * lists after it returns.
   */
  private void __fetchRelationshippresetsAscomWelledorLightroompresetsCoreDbEntitiesPreset(
      final LongSparseArray<ArrayList<Preset>> _map) {
    // With no keys there is nothing to query, and an IN () clause with no placeholders is never
    // built.
    if (_map.isEmpty()) {
      return;
    }
    // split large key sets into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are split into batches of at most MAX_BIND_PARAMETER_CNT, and each batch is passed to
      // a recursive call that takes the single-query path. With a limit of 999, for instance, 2100
      // keys go as 999, 999 and 102.
      LongSparseArray<ArrayList<Preset>> _tmpInnerMap = new LongSparseArray<ArrayList<Preset>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The batch map holds the same list objects as _map, so presets added during a batch land
        // in the caller's lists without any copy back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippresetsAscomWelledorLightroompresetsCoreDbEntitiesPreset(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Preset>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch. If the key count is an exact multiple of the limit,
      // _tmpIndex is 0 and nothing remains.
      if (_tmpIndex > 0) {
        __fetchRelationshippresetsAscomWelledorLightroompresetsCoreDbEntitiesPreset(_tmpInnerMap);
      }
      return;
    }
    // Builds one IN list with a placeholder per key; three keys, for example, produce IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `presets`.`id` AS `id`,`presets`.`download_url` AS `download_url`,`presets`.`image_before_url` AS `image_before_url`,`presets`.`image_after_url` AS `image_after_url`,`presets`.`is_free` AS `is_free`,`presets`.`is_liked` AS `is_liked`,`presets`.`rating` AS `rating`,`presets`.`labels` AS `labels`,`presets`.`downloads_count` AS `downloads_count`,`presets`.`ratings_count` AS `ratings_count`,`presets`.`description` AS `description`,_junction.`category_id` FROM `presets_categories` AS _junction INNER JOIN `presets` ON (_junction.`preset_id` = `presets`.`id`) WHERE _junction.`category_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Binds keys from slot 1 in map order. LongSparseArray keeps keys sorted, so the slots follow
    // ascending id.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Opens no transaction of its own; it runs inside the transaction of the calling callable.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // column index of _junction.category_id
      final int _itemKeyIndex = 11;
      // The select lists eleven presets columns first, at indices 0 to 10, so the junction column
      // is at index 11. Reordering the select list means changing that number. Preset columns use
      // getColumnIndex, which returns -1 for a missing column instead of throwing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndex(_cursor, "download_url");
      final int _cursorIndexOfImageBeforeUrl = CursorUtil.getColumnIndex(_cursor, "image_before_url");
      final int _cursorIndexOfImageAfterUrl = CursorUtil.getColumnIndex(_cursor, "image_after_url");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndex(_cursor, "is_free");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndex(_cursor, "is_liked");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndex(_cursor, "labels");
      final int _cursorIndexOfDownloadsCount = CursorUtil.getColumnIndex(_cursor, "downloads_count");
      final int _cursorIndexOfRatingsCount = CursorUtil.getColumnIndex(_cursor, "ratings_count");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _key = _cursor.getLong(_itemKeyIndex);
          // A preset linked to several requested categories comes back once per link, and each
          // category's list gets its own Preset object.
          final ArrayList<Preset> _tmpRelation = _map.get(_key);
          if (_tmpRelation != null) {
            final Preset _item_1;
            _item_1 = new Preset();
            // Each field is copied only if its column was found; otherwise it keeps the value new
            // Preset() gave it.
            if (_cursorIndexOfId != -1) {
              _item_1.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursorIndexOfDownloadUrl != -1) {
              _item_1.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            if (_cursorIndexOfImageBeforeUrl != -1) {
              _item_1.imageBeforeUrl = _cursor.getString(_cursorIndexOfImageBeforeUrl);
            }
            if (_cursorIndexOfImageAfterUrl != -1) {
              _item_1.imageAfterUrl = _cursor.getString(_cursorIndexOfImageAfterUrl);
            }
            if (_cursorIndexOfIsFree != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsFree);
              _item_1.isFree = _tmp != 0;
            }
            if (_cursorIndexOfIsLiked != -1) {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
              _item_1.isLiked = _tmp_1 != 0;
            }
            if (_cursorIndexOfRating != -1) {
              _item_1.rating = _cursor.getFloat(_cursorIndexOfRating);
            }
            if (_cursorIndexOfLabels != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfLabels);
              // The same converter that wrote the labels string turns it back into a list.
              _item_1.labels = __dbTypeConverters.stringsToListOfStrings(_tmp_2);
            }
            if (_cursorIndexOfDownloadsCount != -1) {
              _item_1.downloadsCount = _cursor.getInt(_cursorIndexOfDownloadsCount);
            }
            if (_cursorIndexOfRatingsCount != -1) {
              _item_1.ratingsCount = _cursor.getInt(_cursorIndexOfRatingsCount);
            }
            if (_cursorIndexOfDescription != -1) {
              _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads reviews for a set of category ids and appends each one to its category's list, batching
   * the same way as the presets helper.
   */
  private void __fetchRelationshipcategoriesReviewsAscomWelledorLightroompresetsCoreDbEntitiesCategoryReview(
      final LongSparseArray<ArrayList<CategoryReview>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // split large key sets into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<CategoryReview>> _tmpInnerMap = new LongSparseArray<ArrayList<CategoryReview>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Again the batch map shares the caller's list objects, so nothing needs copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipcategoriesReviewsAscomWelledorLightroompresetsCoreDbEntitiesCategoryReview(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<CategoryReview>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipcategoriesReviewsAscomWelledorLightroompresetsCoreDbEntitiesCategoryReview(_tmpInnerMap);
      }
      return;
    }
    // Single-query path: one placeholder per key, bound in ascending key order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `category_id`,`author`,`review` FROM `categories_reviews` WHERE `category_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the category_id column is absent, the method returns once the finally has closed the
      // cursor, and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "category_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndex(_cursor, "category_id");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndex(_cursor, "author");
      final int _cursorIndexOfReview = CursorUtil.getColumnIndex(_cursor, "review");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _key = _cursor.getLong(_itemKeyIndex);
          // A null lookup means the row's category was not requested in this batch, so the row is
          // skipped.
          final ArrayList<CategoryReview> _tmpRelation = _map.get(_key);
          if (_tmpRelation != null) {
            final CategoryReview _item_1;
            _item_1 = new CategoryReview();
            if (_cursorIndexOfCategoryId != -1) {
              _item_1.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            }
            if (_cursorIndexOfAuthor != -1) {
              _item_1.author = _cursor.getString(_cursorIndexOfAuthor);
            }
            if (_cursorIndexOfReview != -1) {
              _item_1.review = _cursor.getString(_cursorIndexOfReview);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads presets by id and stores each under its id in _map, replacing the null placeholder. An
   * id with no presets row keeps its null.
   */
  private void __fetchRelationshippresetsForStories(final LongSparseArray<Preset> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // split large key sets into batches that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<Preset> _tmpInnerMap = new LongSparseArray<Preset>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Batch maps start with null placeholders, and results are written into the batch map
        // rather than into _map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippresetsForStories(_tmpInnerMap);
          // Copies the batch results back into _map. Here values are replaced rather than mutated,
          // so without this copy the caller would never see them.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<Preset>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshippresetsForStories(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Queries presets directly by id; no join is needed because the key is the preset's own id.
    _stringBuilder.append("SELECT `id`,`download_url`,`image_before_url`,`image_after_url`,`is_free`,`is_liked`,`rating`,`labels`,`downloads_count`,`ratings_count`,`description` FROM `presets` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndex(_cursor, "download_url");
      final int _cursorIndexOfImageBeforeUrl = CursorUtil.getColumnIndex(_cursor, "image_before_url");
      final int _cursorIndexOfImageAfterUrl = CursorUtil.getColumnIndex(_cursor, "image_after_url");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndex(_cursor, "is_free");
      final int _cursorIndexOfIsLiked = CursorUtil.getColumnIndex(_cursor, "is_liked");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndex(_cursor, "labels");
      final int _cursorIndexOfDownloadsCount = CursorUtil.getColumnIndex(_cursor, "downloads_count");
      final int _cursorIndexOfRatingsCount = CursorUtil.getColumnIndex(_cursor, "ratings_count");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _key = _cursor.getLong(_itemKeyIndex);
          // containsKey is used instead of get because every value starts as null, and get could
          // not tell a requested id from an unrequested one.
          if (_map.containsKey(_key)) {
            final Preset _item_1;
            _item_1 = new Preset();
            if (_cursorIndexOfId != -1) {
              _item_1.id = _cursor.getInt(_cursorIndexOfId);
            }
            if (_cursorIndexOfDownloadUrl != -1) {
              _item_1.downloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            if (_cursorIndexOfImageBeforeUrl != -1) {
              _item_1.imageBeforeUrl = _cursor.getString(_cursorIndexOfImageBeforeUrl);
            }
            if (_cursorIndexOfImageAfterUrl != -1) {
              _item_1.imageAfterUrl = _cursor.getString(_cursorIndexOfImageAfterUrl);
            }
            if (_cursorIndexOfIsFree != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsFree);
              _item_1.isFree = _tmp != 0;
            }
            if (_cursorIndexOfIsLiked != -1) {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
              _item_1.isLiked = _tmp_1 != 0;
            }
            if (_cursorIndexOfRating != -1) {
              _item_1.rating = _cursor.getFloat(_cursorIndexOfRating);
            }
            if (_cursorIndexOfLabels != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfLabels);
              _item_1.labels = __dbTypeConverters.stringsToListOfStrings(_tmp_2);
            }
            if (_cursorIndexOfDownloadsCount != -1) {
              _item_1.downloadsCount = _cursor.getInt(_cursorIndexOfDownloadsCount);
            }
            if (_cursorIndexOfRatingsCount != -1) {
              _item_1.ratingsCount = _cursor.getInt(_cursorIndexOfRatingsCount);
            }
            if (_cursorIndexOfDescription != -1) {
              _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            }
            // Overwrites the placeholder. If two rows share an id, the later row wins.
            _map.put(_key, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
