/*
 * Implements PlaybackProgressDao over Room with explicitly bound SQL. The constructor builds one
 * insert adapter and three reusable delete statements. Each write acquires its statement, binds
 * the arguments, runs in a transaction through CoroutinesRoom, and then hands the statement back.
 * Each one-shot read acquires a fresh RoomSQLiteQuery, binds it and passes it to __queryFirst or
 * __queryList, which read the cursor and release the query afterwards. Every entity is built by
 * the single cursor converter at the end, and getAllProgressFlow re-runs its query whenever the
 * playback_progress table changes.
 */
package com.welrevex.core.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.welrevex.core.data.db.entity.PlaybackProgressEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Written in the form Room's processor generates for PlaybackProgressDao (the build runs no
 * annotation processor); each query is the DAO's own SQL with its values bound as parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaybackProgressDao_Impl implements PlaybackProgressDao {
  // The database that every statement and query below runs against; its transactions wrap each
  // write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaybackProgressEntity> __insertionAdapterOfPlaybackProgressEntity;

  // Shared statements are compiled once and reused. Each call acquires one, binds it, and must
  // release it again, which __executeUpdateDelete does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteProgress;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

  private final SharedSQLiteStatement __preparedStmtOfClearAllProgress;

  public PlaybackProgressDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaybackProgressEntity = new EntityInsertionAdapter<PlaybackProgressEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a fresh rowid while a
        // saved one, say id 7, replaces row 7. OR REPLACE also covers the unique content_id plus
        // content_type index: saving a second row for the same pair deletes the old row and keeps
        // the new one.
        return "INSERT OR REPLACE INTO `playback_progress` (`id`,`content_id`,`content_type`,`title`,`season_number`,`episode_number`,`position_ms`,`duration_ms`,`poster_path`,`last_watched_at`,`stream_url`,`tmdb_id`,`imdb_id`,`movie_blast_id`,`movie_box_id`,`anime_id`,`anime_href_id`,`anime_source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaybackProgressEntity entity) {
        // Indexes 1 to 18 follow the column list above, so moving a column means renumbering every
        // bind after it.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getContentId());
        statement.bindString(3, entity.getContentType());
        statement.bindString(4, entity.getTitle());
        // Nullable values go through the helpers so that a null becomes SQL NULL.
        __bindNullableLong(statement, 5, entity.getSeasonNumber());
        __bindNullableLong(statement, 6, entity.getEpisodeNumber());
        statement.bindLong(7, entity.getPositionMs());
        statement.bindLong(8, entity.getDurationMs());
        __bindNullableString(statement, 9, entity.getPosterPath());
        statement.bindLong(10, entity.getLastWatchedAt());
        // The videoUrl property is stored in the stream_url column, and the converter reads it
        // back under the same name.
        __bindNullableString(statement, 11, entity.getVideoUrl());
        __bindNullableString(statement, 12, entity.getTmdbId());
        __bindNullableString(statement, 13, entity.getImdbId());
        __bindNullableLong(statement, 14, entity.getMovieBlastId());
        __bindNullableString(statement, 15, entity.getMovieBoxId());
        __bindNullableString(statement, 16, entity.getAnimeId());
        __bindNullableString(statement, 17, entity.getAnimeHrefId());
        __bindNullableString(statement, 18, entity.getAnimeSource());
      }
    };
    this.__preparedStmtOfDeleteProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playback_progress WHERE content_id = ? AND content_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playback_progress WHERE last_watched_at < ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playback_progress";
        return _query;
      }
    };
  }

  // Upserts one row inside its own transaction. If the insert throws, endTransaction runs without
  // the success mark and the write is rolled back.
  @Override
  public Object insertOrUpdate(final PlaybackProgressEntity progress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlaybackProgressEntity.insert(progress);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the single row for one content id and type. A null argument binds NULL, and since =
  // NULL is never true in SQL, it deletes nothing.
  @Override
  public Object deleteProgress(final String contentId, final String contentType,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProgress.acquire();
        __bindNullableString(_stmt, 1, contentId);
        __bindNullableString(_stmt, 2, contentType);
        return __executeUpdateDelete(__preparedStmtOfDeleteProgress, _stmt);
      }
    }, $completion);
  }

  // Deletes strictly older rows only: with timestamp 1000, a row watched at 999 goes and one
  // watched at 1000 stays.
  @Override
  public Object deleteOlderThan(final long timestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
        _stmt.bindLong(1, timestamp);
        return __executeUpdateDelete(__preparedStmtOfDeleteOlderThan, _stmt);
      }
    }, $completion);
  }

  // Removes every row in one transaction; collectors of getAllProgressFlow then receive an empty
  // list.
  @Override
  public Object clearAllProgress(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllProgress.acquire();
        return __executeUpdateDelete(__preparedStmtOfClearAllProgress, _stmt);
      }
    }, $completion);
  }

  // Returns the one row for the pair, of which the unique index allows at most one, or null when
  // there is none.
  @Override
  public Object getProgress(final String contentId, final String contentType,
      final Continuation<? super PlaybackProgressEntity> $completion) {
    final String _sql = "SELECT * FROM playback_progress WHERE content_id = ? AND content_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    __bindNullableString(_statement, 1, contentId);
    __bindNullableString(_statement, 2, contentType);
    return __queryFirst(_statement, $completion);
  }

  // The flow re-runs the query and emits a new newest-first list each time Room sees
  // playback_progress change, including writes made by this DAO. The query object is reused for
  // every emission, so it is not released after a read.
  @Override
  public Flow<List<PlaybackProgressEntity>> getAllProgressFlow() {
    final String _sql = "SELECT * FROM playback_progress ORDER BY last_watched_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"playback_progress"}, new Callable<List<PlaybackProgressEntity>>() {
      @Override
      @NonNull
      public List<PlaybackProgressEntity> call() throws Exception {
        return __readAll(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Takes a one-time snapshot of all rows, most recently watched first; an empty table gives an
  // empty list, never null.
  @Override
  public Object getAllProgress(final Continuation<? super List<PlaybackProgressEntity>> $completion) {
    final String _sql = "SELECT * FROM playback_progress ORDER BY last_watched_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement, $completion);
  }

  // Returns at most limit rows, newest first: with limit 5 and twelve rows, the five latest.
  // SQLite treats a negative LIMIT as no limit and 0 as no rows.
  @Override
  public Object getRecentProgress(final int limit,
      final Continuation<? super List<PlaybackProgressEntity>> $completion) {
    final String _sql = "SELECT * FROM playback_progress ORDER BY last_watched_at DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, limit);
    return __queryList(_statement, $completion);
  }

  // Finds the most recently watched row whose content_id starts with the prefix, or null. The
  // prefix is used as given, so a % or _ inside it still acts as a LIKE wildcard unless it is
  // preceded by a backslash. SQLite's LIKE also ignores ASCII case by default.
  @Override
  public Object getLatestWatchedByPrefix(final String contentIdPrefix,
      final Continuation<? super PlaybackProgressEntity> $completion) {
    // The Java escape '\\' reaches SQLite as one backslash, the escape character for this LIKE
    // pattern. A null prefix makes the whole pattern NULL, which matches nothing.
    final String _sql = "SELECT * FROM playback_progress WHERE content_id LIKE ? || '%' ESCAPE '\\' ORDER BY last_watched_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    __bindNullableString(_statement, 1, contentIdPrefix);
    return __queryFirst(_statement, $completion);
  }

  @Override
  public Object getLatestWatchedEpisodeByPrefix(final String contentIdPrefix,
      final Continuation<? super Integer> $completion) {
    // Reads only episode_number of the newest matching row instead of mapping a whole entity.
    final String _sql = "SELECT episode_number FROM playback_progress WHERE content_id LIKE ? || '%' ESCAPE '\\' ORDER BY last_watched_at DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    __bindNullableString(_statement, 1, contentIdPrefix);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Null covers both no matching row and a row whose episode_number is NULL. isNull is
          // checked first so a NULL column is not read back as 0.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the single-use query are both freed even if reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Shared by getProgress and getLatestWatchedByPrefix. It reads only the first row of the bound
  // query, returns null on an empty result, and releases the query after this one run, so the
  // query must not be reused.
  private Object __queryFirst(final RoomSQLiteQuery _statement,
      final Continuation<? super PlaybackProgressEntity> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlaybackProgressEntity>() {
      @Override
      @Nullable
      public PlaybackProgressEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final PlaybackProgressEntity _result;
          if (_cursor.moveToFirst()) {
            _result = __entityCursorConverter_comWelrevexCoreDataDbEntityPlaybackProgressEntity(_cursor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Shared by the list reads: it maps every row through __readAll and releases the query
  // afterwards, even when reading fails.
  private Object __queryList(final RoomSQLiteQuery _statement,
      final Continuation<? super List<PlaybackProgressEntity>> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PlaybackProgressEntity>>() {
      @Override
      @NonNull
      public List<PlaybackProgressEntity> call() throws Exception {
        try {
          return __readAll(DBUtil.query(__db, _statement, false, null));
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  // Runs one acquired delete in a transaction. The outer finally returns the statement to its
  // SharedSQLiteStatement even if the transaction or the delete throws, so the next call can
  // acquire it again.
  private Unit __executeUpdateDelete(final SharedSQLiteStatement _shared,
      final SupportSQLiteStatement _stmt) {
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is dropped; callers learn only that the delete finished.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        __db.endTransaction();
      }
    } finally {
      _shared.release(_stmt);
    }
  }

  // Owns and closes the cursor. The list is sized from the row count and filled in cursor order,
  // so it keeps the query's ORDER BY.
  private List<PlaybackProgressEntity> __readAll(final Cursor _cursor) {
    try {
      final List<PlaybackProgressEntity> _result = new ArrayList<PlaybackProgressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comWelrevexCoreDataDbEntityPlaybackProgressEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Binds text at a 1-based index, or SQL NULL when the value is null.
  private static void __bindNullableString(final androidx.sqlite.db.SupportSQLiteProgram _stmt,
      final int _index, final String _value) {
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindString(_index, _value);
    }
  }

  private static void __bindNullableLong(final androidx.sqlite.db.SupportSQLiteProgram _stmt,
      final int _index, final Integer _value) {
    if (_value == null) {
      _stmt.bindNull(_index);
    } else {
      _stmt.bindLong(_index, _value);
    }
  }

  // No TypeConverter classes are needed, since every column maps to text, an integer or null.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Builds one entity from the cursor's current row. Columns are found by name, so SELECT * may
  // list them in any order, but a missing column throws IllegalArgumentException. Nullable columns
  // check isNull first so that NULL stays null rather than being read as 0.
  private PlaybackProgressEntity __entityCursorConverter_comWelrevexCoreDataDbEntityPlaybackProgressEntity(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(cursor, "content_id");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "season_number");
    final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episode_number");
    final int _cursorIndexOfPositionMs = CursorUtil.getColumnIndexOrThrow(cursor, "position_ms");
    final int _cursorIndexOfDurationMs = CursorUtil.getColumnIndexOrThrow(cursor, "duration_ms");
    final int _cursorIndexOfPosterPath = CursorUtil.getColumnIndexOrThrow(cursor, "poster_path");
    final int _cursorIndexOfLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "last_watched_at");
    final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "stream_url");
    final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(cursor, "tmdb_id");
    final int _cursorIndexOfImdbId = CursorUtil.getColumnIndexOrThrow(cursor, "imdb_id");
    final int _cursorIndexOfMovieBlastId = CursorUtil.getColumnIndexOrThrow(cursor, "movie_blast_id");
    final int _cursorIndexOfMovieBoxId = CursorUtil.getColumnIndexOrThrow(cursor, "movie_box_id");
    final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(cursor, "anime_id");
    final int _cursorIndexOfAnimeHrefId = CursorUtil.getColumnIndexOrThrow(cursor, "anime_href_id");
    final int _cursorIndexOfAnimeSource = CursorUtil.getColumnIndexOrThrow(cursor, "anime_source");
    return new PlaybackProgressEntity(
        cursor.getLong(_cursorIndexOfId),
        cursor.getString(_cursorIndexOfContentId),
        cursor.getString(_cursorIndexOfContentType),
        cursor.getString(_cursorIndexOfTitle),
        cursor.isNull(_cursorIndexOfSeasonNumber) ? null : cursor.getInt(_cursorIndexOfSeasonNumber),
        cursor.isNull(_cursorIndexOfEpisodeNumber) ? null : cursor.getInt(_cursorIndexOfEpisodeNumber),
        cursor.getLong(_cursorIndexOfPositionMs),
        cursor.getLong(_cursorIndexOfDurationMs),
        cursor.isNull(_cursorIndexOfPosterPath) ? null : cursor.getString(_cursorIndexOfPosterPath),
        cursor.getLong(_cursorIndexOfLastWatchedAt),
        cursor.isNull(_cursorIndexOfVideoUrl) ? null : cursor.getString(_cursorIndexOfVideoUrl),
        cursor.isNull(_cursorIndexOfTmdbId) ? null : cursor.getString(_cursorIndexOfTmdbId),
        cursor.isNull(_cursorIndexOfImdbId) ? null : cursor.getString(_cursorIndexOfImdbId),
        cursor.isNull(_cursorIndexOfMovieBlastId) ? null : cursor.getInt(_cursorIndexOfMovieBlastId),
        cursor.isNull(_cursorIndexOfMovieBoxId) ? null : cursor.getString(_cursorIndexOfMovieBoxId),
        cursor.isNull(_cursorIndexOfAnimeId) ? null : cursor.getString(_cursorIndexOfAnimeId),
        cursor.isNull(_cursorIndexOfAnimeHrefId) ? null : cursor.getString(_cursorIndexOfAnimeHrefId),
        cursor.isNull(_cursorIndexOfAnimeSource) ? null : cursor.getString(_cursorIndexOfAnimeSource));
  }
}
