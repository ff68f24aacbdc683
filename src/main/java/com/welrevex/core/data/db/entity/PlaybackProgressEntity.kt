/*
 * Defines the playback_progress row that PlaybackProgressDao reads and writes: which item was
 * watched, where playback stopped and when. The unique index on content_id plus content_type keeps
 * one row per item, so an INSERT OR REPLACE for the same pair swaps the old row out.
 */
package com.welrevex.core.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One saved playback position. contentType holds a [ContentType] name; the seven ids after
 * [videoUrl] came with schema version 2 and are null in rows migrated from version 1.
 */
@Entity(
    tableName = "playback_progress",
    indices = [Index(value = ["content_id", "content_type"], unique = true)]
)
/**
 * An id of 0 marks an unsaved entity: the DAO's insert turns it into NULL so SQLite picks the key.
 * lastWatchedAt is the column the DAO's list queries sort by, newest first.
 */
data class PlaybackProgressEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") val id: Long = 0,
    @ColumnInfo(name = "content_id") val contentId: String,
    @ColumnInfo(name = "content_type") val contentType: String,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "season_number") val seasonNumber: Int? = null,
    @ColumnInfo(name = "episode_number") val episodeNumber: Int? = null,
    @ColumnInfo(name = "position_ms") val positionMs: Long,
    @ColumnInfo(name = "duration_ms") val durationMs: Long,
    @ColumnInfo(name = "poster_path") val posterPath: String? = null,
    @ColumnInfo(name = "last_watched_at") val lastWatchedAt: Long,
    @ColumnInfo(name = "stream_url") val videoUrl: String? = null,
    @ColumnInfo(name = "tmdb_id") val tmdbId: String? = null,
    @ColumnInfo(name = "imdb_id") val imdbId: String? = null,
    @ColumnInfo(name = "movie_blast_id") val movieBlastId: Int? = null,
    @ColumnInfo(name = "movie_box_id") val movieBoxId: String? = null,
    @ColumnInfo(name = "anime_id") val animeId: String? = null,
    @ColumnInfo(name = "anime_href_id") val animeHrefId: String? = null,
    @ColumnInfo(name = "anime_source") val animeSource: String? = null,
)
