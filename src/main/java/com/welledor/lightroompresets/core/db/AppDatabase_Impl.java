/*
 * Implements AppDatabase on Room's connection-based open path. A RoomOpenDelegate creates the five
 * data tables plus room_master_table and drops them, and it checks each table's real columns
 * against an expected column map. The SQL in createAllTables and the maps in onValidateSchema must
 * agree column for column, or Room rejects the database as invalid. An InvalidationTracker over
 * the same five tables lets the observables in GeneralDao_Impl re-query after writes. generalDao()
 * lazily builds one GeneralDao_Impl that every caller shares.
 */
package com.welledor.lightroompresets.core.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.welledor.lightroompresets.core.db.dao.GeneralDao;
import com.welledor.lightroompresets.core.db.dao.GeneralDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Room implementation of AppDatabase, written in the shape room-compiler generates. It creates
 * the five tables GeneralDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Schema identity that createAllTables writes into room_master_table. Room compares the stored
  // value with this one when it opens the file, and at the same version a mismatch makes Room
  // refuse to open it.
  private static final String IDENTITY_HASH = "a481d65579cc9ed6af22ad442bffc847";

  // Second hash that RoomOpenDelegate also accepts as a match for the stored identity; here it
  // holds the same value as IDENTITY_HASH.
  private static final String LEGACY_IDENTITY_HASH = "a481d65579cc9ed6af22ad442bffc847";

  // Assigned once under the lock in generalDao(). It is volatile so that the unlocked first read
  // in that method sees a fully built instance published by another thread.
  private volatile GeneralDao _generalDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 must equal the version in AppDatabase's @Database annotation. The anonymous
    // delegate supplies the SQL and the checks that Room runs while opening the file.
    return new RoomOpenDelegate(1, IDENTITY_HASH, LEGACY_IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        // Column names, SQLite types and NOT NULL flags follow the Preset entity field by field.
        // The primitives int, boolean and float become NOT NULL INTEGER or REAL, and booleans are
        // kept as 0 or 1. String fields and the labels list, stored as JSON text, may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `presets` (`id` INTEGER NOT NULL, `download_url` TEXT, `image_before_url` TEXT, `image_after_url` TEXT, `is_free` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `rating` REAL NOT NULL, `labels` TEXT, `downloads_count` INTEGER NOT NULL, `ratings_count` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
        // feed_position is the sort key of the category queries in GeneralDao and, like every
        // primitive column, is NOT NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `category_id_string` TEXT, `is_free` INTEGER NOT NULL, `name` TEXT, `preview_url` TEXT, `cover_url` TEXT, `description` TEXT, `feed_position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Stories are not tied to presets by a foreign key, so deleting presets leaves story rows
        // in place.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `stories` (`id` INTEGER NOT NULL, `preset_id` INTEGER NOT NULL, `avatar_url` TEXT, `post_url` TEXT, PRIMARY KEY(`id`))");
        // The composite primary key means that, with the REPLACE inserts in GeneralDao, inserting
        // the same category/preset pair twice leaves one row rather than two.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `presets_categories` (`category_id` INTEGER NOT NULL, `preset_id` INTEGER NOT NULL, PRIMARY KEY(`category_id`, `preset_id`))");
        // Only this table uses AUTOINCREMENT, because CategoryReview ids come from the database.
        // When a row is inserted with id 0, Room treats the id as unset and SQLite assigns a new
        // one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `categories_reviews` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `author` TEXT, `review` TEXT)");
        // Room keeps a single master row under a fixed id. INSERT OR REPLACE overwrites that row
        // rather than adding a second one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        // Drops the five data tables but not room_master_table. When the tables are rebuilt,
        // createAllTables overwrites the master row through INSERT OR REPLACE.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `presets`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `categories`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `stories`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `presets_categories`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `categories_reviews`");
      }

      // No seed rows are inserted, so the tables start empty.
      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Without this the invalidation tracker never learns of writes and the RxRoom
        // observables of GeneralDao_Impl never emit again.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Drops any Room FTS content-sync triggers before a migration; none of the five tables
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        // Each map lists the expected columns of one table. The third argument says whether the
        // column is NOT NULL, and the fourth gives its position in the primary key: 1 for a single
        // key, 0 for a column outside the key. Each HashMap is sized to the column count of its
        // CREATE TABLE.
        final Map<String, TableInfo.Column> _columnsPresets = new HashMap<String, TableInfo.Column>(11);
        _columnsPresets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("image_before_url", new TableInfo.Column("image_before_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("image_after_url", new TableInfo.Column("image_after_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("is_liked", new TableInfo.Column("is_liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("downloads_count", new TableInfo.Column("downloads_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("ratings_count", new TableInfo.Column("ratings_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Validation stops at the first table that does not match and returns that result. Its
        // message shows the expected and the found shape, and Room then refuses to open the
        // database.
        final RoomOpenDelegate.ValidationResult _resultPresets = validateTable(connection, "presets",
            "com.welledor.lightroompresets.core.db.entities.Preset", _columnsPresets);
        if (!_resultPresets.isValid) {
          return _resultPresets;
        }
        final Map<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(8);
        _columnsCategories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("category_id_string", new TableInfo.Column("category_id_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("preview_url", new TableInfo.Column("preview_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("cover_url", new TableInfo.Column("cover_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategories.put("feed_position", new TableInfo.Column("feed_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultCategories = validateTable(connection, "categories",
            "com.welledor.lightroompresets.core.db.entities.Category", _columnsCategories);
        if (!_resultCategories.isValid) {
          return _resultCategories;
        }
        final Map<String, TableInfo.Column> _columnsStories = new HashMap<String, TableInfo.Column>(4);
        _columnsStories.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("preset_id", new TableInfo.Column("preset_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStories.put("post_url", new TableInfo.Column("post_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultStories = validateTable(connection, "stories",
            "com.welledor.lightroompresets.core.db.entities.Story", _columnsStories);
        if (!_resultStories.isValid) {
          return _resultStories;
        }
        final Map<String, TableInfo.Column> _columnsPresetsCategories = new HashMap<String, TableInfo.Column>(2);
        // Key positions 1 and 2 give the order of the composite key, category_id first and then
        // preset_id, as in PRIMARY KEY(category_id, preset_id).
        _columnsPresetsCategories.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresetsCategories.put("preset_id", new TableInfo.Column("preset_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultPresetsCategories = validateTable(connection, "presets_categories",
            "com.welledor.lightroompresets.core.db.entities.PresetsCategoriesCrossRef", _columnsPresetsCategories);
        if (!_resultPresetsCategories.isValid) {
          return _resultPresetsCategories;
        }
        final Map<String, TableInfo.Column> _columnsCategoriesReviews = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoriesReviews.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoriesReviews.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoriesReviews.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoriesReviews.put("review", new TableInfo.Column("review", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The last table's result is returned as it is, whether valid or not.
        return validateTable(connection, "categories_reviews",
            "com.welledor.lightroompresets.core.db.entities.CategoryReview", _columnsCategoriesReviews);
      }
    };
  }

  // Builds the expected TableInfo with no foreign keys and no indices, then compares it with what
  // TableInfo.read reports from SQLite for that table. On a mismatch, the failure message carries
  // both shapes, so the differing column can be found from the error alone.
  private static RoomOpenDelegate.ValidationResult validateTable(final SQLiteConnection connection,
      final String tableName, final String entityName, final Map<String, TableInfo.Column> columns) {
    final TableInfo _info = new TableInfo(tableName, columns, new HashSet<TableInfo.ForeignKey>(0),
        new HashSet<TableInfo.Index>(0));
    final TableInfo _existing = TableInfo.read(connection, tableName);
    if (!_info.equals(_existing)) {
      return new RoomOpenDelegate.ValidationResult(false, tableName + "(" + entityName + ").\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }
    return new RoomOpenDelegate.ValidationResult(true, null);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, both maps are empty. The tracker watches the five
    // table names, and a committed write to any of them makes Room observables over that table run
    // their query again.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "presets", "categories", "stories", "presets_categories", "categories_reviews");
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows from the five tables. The false argument tells Room there are no foreign
    // keys to defer while clearing.
    super.performClear(false, "presets", "categories", "stories", "presets_categories", "categories_reviews");
  }

  @Override
  @NonNull
  protected Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new HashMap<KClass<?>, List<KClass<?>>>();
    // GeneralDao_Impl builds its own DbTypeConverters, so no converter has to be handed in.
    _typeConvertersMap.put(JvmClassMappingKt.getKotlinClass(GeneralDao.class), Collections.<KClass<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    // Version 1 has no auto-migrations, so this method returns an empty set of required specs and
    // createAllTables' sibling createAutoMigrations returns an empty list.
    return new HashSet<KClass<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> createAutoMigrations(@NonNull final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public GeneralDao generalDao() {
    // Double-checked lazy initialisation. The unlocked read serves the common case, and the second
    // check under the lock keeps two racing threads from each building a GeneralDao_Impl, so every
    // caller gets the same instance.
    if (_generalDao != null) {
      return _generalDao;
    }
    synchronized (this) {
      if (_generalDao == null) {
        _generalDao = new GeneralDao_Impl(this);
      }
      return _generalDao;
    }
  }
}
