/*
 * Stores and reads per-item playback progress in the Room table playback_progress, where an entry
 * is matched by content_id together with content_type. Each method that takes a Continuation is a
 * Kotlin suspend function, so callers await one database call. getAllProgressFlow instead returns
 * a Flow that emits a fresh list whenever the table changes. Every list query orders by
 * last_watched_at descending, so the most recently watched entry comes first.
 */
package com.welrevex.core.data.db.dao;

import kotlinx.coroutines.flow.Flow;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.welrevex.core.data.db.entity.PlaybackProgressEntity;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@Dao
public abstract interface PlaybackProgressDao {
    
    /**
     * REPLACE turns this into an upsert: a row that clashes with an existing key or unique index
     * is deleted and the new one is inserted in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertOrUpdate(PlaybackProgressEntity progress, Continuation<? super Unit> continuation);
    
    /**
     * Both columns must match, so one content_id stored under two content types counts as two
     * separate entries.
     */
    @Query("SELECT * FROM playback_progress WHERE content_id = :contentId AND content_type = :contentType")
    Object getProgress(String contentId, String contentType, Continuation<? super PlaybackProgressEntity> continuation);
    
    @Query("SELECT * FROM playback_progress ORDER BY last_watched_at DESC")
    Flow<List<PlaybackProgressEntity>> getAllProgressFlow();
    
    @Query("SELECT * FROM playback_progress ORDER BY last_watched_at DESC")
    Object getAllProgress(Continuation<? super List<PlaybackProgressEntity>> continuation);
    
    /**
     * Keeps the newest rows only; with limit 5 and twenty stored rows, the five latest by
     * last_watched_at come back.
     */
    @Query("SELECT * FROM playback_progress ORDER BY last_watched_at DESC LIMIT :limit")
    Object getRecentProgress(int limit, Continuation<? super List<PlaybackProgressEntity>> continuation);
    
    /** Returns the most recently watched entry whose contentId starts with the given prefix. */
    @Query("SELECT * FROM playback_progress WHERE content_id LIKE :contentIdPrefix || '%' ESCAPE '\\' ORDER BY last_watched_at DESC LIMIT 1")
    Object getLatestWatchedByPrefix(String contentIdPrefix, Continuation<? super PlaybackProgressEntity> continuation);

    /** Returns the episode_number of the most recently watched entry matching the prefix. */
    @Query("SELECT episode_number FROM playback_progress WHERE content_id LIKE :contentIdPrefix || '%' ESCAPE '\\' ORDER BY last_watched_at DESC LIMIT 1")
    Object getLatestWatchedEpisodeByPrefix(String contentIdPrefix, Continuation<? super Integer> continuation);

    /**
     * Removes only the row matching both id and type; entries sharing the id under another type
     * stay.
     */
    @Query("DELETE FROM playback_progress WHERE content_id = :contentId AND content_type = :contentType")
    Object deleteProgress(String contentId, String contentType, Continuation<? super Unit> continuation);

    /**
     * The comparison is strict, so a row whose last_watched_at equals the timestamp is kept.
     */
    @Query("DELETE FROM playback_progress WHERE last_watched_at < :timestamp")
    Object deleteOlderThan(long timestamp, Continuation<? super Unit> continuation);
    
    /**
     * Empties the table; collectors of getAllProgressFlow then receive an empty list.
     */
    @Query("DELETE FROM playback_progress")
    Object clearAllProgress(Continuation<? super Unit> continuation);
}
