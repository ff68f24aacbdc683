package app.playback

import com.welrevex.core.data.db.entity.ContentType

/**
 * Holds the identity and stream details of the item being played, which the save jobs forward to
 * saveProgress. Poster, season and episode may be null.
 */
data class SaveProgressParams(
    val contentId: String,
    val contentType: ContentType,
    val title: String,
    val posterPath: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val streamUrl: String,
    val tmdbId: String,
    val imdbId: String,
    val movieBlastId: String,
    val movieBoxId: String,
    val animeId: String,
    val animeHrefId: String,
    val animeSource: String,
)
