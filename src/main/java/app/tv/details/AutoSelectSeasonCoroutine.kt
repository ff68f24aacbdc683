/*
 * Restores the season the user last watched. It builds an id prefix, asks the playback progress
 * DAO for the newest watched entry whose key starts with that prefix, and selects that entry's
 * season in the view model. Any missing piece, from the ids to a season number, ends the function
 * silently.
 */
package app.tv.details

import android.app.Application
import app.stream.PlaybackProgressRepositoryImpl
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.torrvilla.MyApplication
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import timber.log.Timber

internal suspend fun autoSelectSeason(viewModel: TvShowDetailsViewModel) {
    // Build prefix: e.g. "moviebox:18166:S", "movieblast:12345:S", "tmdb:12345:S"
    val prefix = when {
        // Only the first available id counts: with both movieBoxId and tvShowId set, only the
        // moviebox prefix is queried.
        viewModel.movieBoxId != null -> "moviebox:${viewModel.movieBoxId}:S"
        viewModel.movieBlastId != null -> "movieblast:${viewModel.movieBlastId}:S"
        viewModel.tvShowId.isNotEmpty() -> "tmdb:${viewModel.tvShowId}:S"
        else -> return
    }
    val app = viewModel.getApplication<Application>() as? MyApplication ?: return
    val progressRepo = app.playbackProgressRepository ?: return

    // Escape SQL LIKE wildcards so the prefix is matched literally
    val escapedPrefix = prefix.replace("%", "\\%").replace("_", "\\_")
    val lastWatched: PlaybackProgressEntity? =
        (progressRepo as PlaybackProgressRepositoryImpl).dao.getLatestWatchedByPrefix(escapedPrefix)

    val entity = lastWatched ?: return
    val seasonNumber = entity.seasonNumber ?: return

    Timber.d("DB auto-select: found last watched S${seasonNumber}E${entity.episodeNumber}")
    viewModel.selectSeasonByNumber(seasonNumber)
}
