/*
 * Connects the database to SQLite through RoomOpenHelper. The delegate passed in creates the
 * schema on a fresh file and drops it on destructive migration. On each open it records the
 * connection, starts change tracking and runs user callbacks. Before the database is used,
 * onValidateSchema compares the table on disk with the expected columns and unique index and
 * rejects any mismatch. The identity hash is written to room_master_table and also passed to
 * RoomOpenHelper, which lets Room notice a schema change made without a version bump. The DAO
 * cache, the invalidation tracker and clearAllTables all work on the single playback_progress
 * table.
 */
package com.welrevex.core.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.welrevex.core.data.db.dao.PlaybackProgressDao;
import com.welrevex.core.data.db.dao.PlaybackProgressDao_Impl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TorrvillaDatabase_Impl extends TorrvillaDatabase {
  /**
   * Volatile so that the double-checked read in playbackProgressDao sees a fully built DAO once it
   * is published.
   */
  private volatile PlaybackProgressDao _playbackProgressDao;

  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version passed here must equal the version declared in the annotation. Room compares it
    // with the file's stored version to choose between creating, migrating or just opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This column list must match onValidateSchema field for field, or a freshly created file
        // fails its own check.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playback_progress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_id` TEXT NOT NULL, `content_type` TEXT NOT NULL, `title` TEXT NOT NULL, `season_number` INTEGER, `episode_number` INTEGER, `position_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `poster_path` TEXT, `last_watched_at` INTEGER NOT NULL, `stream_url` TEXT, `tmdb_id` TEXT, `imdb_id` TEXT, `movie_blast_id` INTEGER, `movie_box_id` TEXT, `anime_id` TEXT, `anime_href_id` TEXT, `anime_source` TEXT)");
        // Allows at most one row per content_id and content_type pair. For example, the same
        // content_id stored under two types gives two rows, but repeating both values conflicts.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playback_progress_content_id_content_type` ON `playback_progress` (`content_id`, `content_type`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is compared on later opens. INSERT OR REPLACE keyed on a fixed id keeps
        // a single row however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6c5f98dcb63906a645de141d0eb0130')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the entity table is dropped. Callbacks are then told of the destructive migration
        // so they can react to the lost rows.
        db.execSQL("DROP TABLE IF EXISTS `playback_progress`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is set before the tracker is initialised and before user onOpen
        // callbacks, so both can already use the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Clears sync triggers before migrations alter tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each Column takes a name, a type, a not-null flag, a primary key position and a default.
        // Only id has position 1, and every other column has 0. For example, tmdb_id is expected
        // as nullable TEXT, which is exactly what MIGRATION_1_2 adds.
        final HashMap<String, TableInfo.Column> _columnsPlaybackProgress = new HashMap<String, TableInfo.Column>(18);
        _columnsPlaybackProgress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("content_id", new TableInfo.Column("content_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("season_number", new TableInfo.Column("season_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("episode_number", new TableInfo.Column("episode_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("position_ms", new TableInfo.Column("position_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("duration_ms", new TableInfo.Column("duration_ms", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("poster_path", new TableInfo.Column("poster_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("last_watched_at", new TableInfo.Column("last_watched_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("stream_url", new TableInfo.Column("stream_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("tmdb_id", new TableInfo.Column("tmdb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("imdb_id", new TableInfo.Column("imdb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("movie_blast_id", new TableInfo.Column("movie_blast_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("movie_box_id", new TableInfo.Column("movie_box_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("anime_id", new TableInfo.Column("anime_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("anime_href_id", new TableInfo.Column("anime_href_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlaybackProgress.put("anime_source", new TableInfo.Column("anime_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaybackProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlaybackProgress = new HashSet<TableInfo.Index>(1);
        _indicesPlaybackProgress.add(new TableInfo.Index("index_playback_progress_content_id_content_type", true, Arrays.asList("content_id", "content_type"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoPlaybackProgress = new TableInfo("playback_progress", _columnsPlaybackProgress, _foreignKeysPlaybackProgress, _indicesPlaybackProgress);
        // Reads the real table structure from the open file. equals compares columns, foreign keys
        // and indices, so a migration that gave a column the wrong type or nullability fails here
        // with the expected and found descriptions.
        final TableInfo _existingPlaybackProgress = TableInfo.read(db, "playback_progress");
        if (!_infoPlaybackProgress.equals(_existingPlaybackProgress)) {
          return new RoomOpenHelper.ValidationResult(false, "playback_progress(com.welrevex.core.data.db.entity.PlaybackProgressEntity).\n"
                  + " Expected:\n" + _infoPlaybackProgress + "\n"
                  + " Found:\n" + _existingPlaybackProgress);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6c5f98dcb63906a645de141d0eb0130", "51c88bdfd989880327889c0335980807");
    final SupportSQLiteOpenHelper.Configuration _state = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false);
    return config.sqliteOpenHelperFactory.create(_state);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only playback_progress is tracked. The empty maps mean there are no shadow tables or views
    // to translate.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playback_progress");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `playback_progress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so that deleted pages in the WAL are
      // written back to the main file. VACUUM then runs only when no outer transaction is open,
      // because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO class to the converters it needs, so Room can check that they were supplied.
    _typeConvertersMap.put(PlaybackProgressDao.class, PlaybackProgressDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Empty because no auto-migrations are declared. The 1-to-2 step is registered by hand through
    // the builder.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PlaybackProgressDao playbackProgressDao() {
    // Fast path without locking. Inside the lock the null check is repeated, so two racing callers
    // still share a single DAO instance.
    if (_playbackProgressDao != null) {
      return _playbackProgressDao;
    } else {
      synchronized(this) {
        if(_playbackProgressDao == null) {
          _playbackProgressDao = new PlaybackProgressDao_Impl(this);
        }
        return _playbackProgressDao;
      }
    }
  }
}
