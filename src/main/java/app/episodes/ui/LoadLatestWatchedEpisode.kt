package app.episodes.ui

import android.app.Application
import com.welrevex.torrvilla.MyApplication
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import app.stream.PlaybackProgressRepositoryImpl

class LoadLatestWatchedEpisode(private val viewModel: TvEpisodesBottomSheetViewModel, private val prefix: String) {

    /**
     * Leaves the current value untouched unless a watched episode is found. The escaping turns a
     * prefix of "ab_%" into "ab\_\%".
     */
    suspend fun invoke() {
        // Get the latest watched episode for this TV show from the database
        val repository = (viewModel.getApplication<Application>() as? MyApplication)?.playbackProgressRepository
        val latestEpisode = if (repository == null) {
            null
        } else {
            // Escape LIKE wildcards so the prefix is matched literally
            val escapedPrefix = prefix.replace("%", "\\%").replace("_", "\\_")
            (repository as PlaybackProgressRepositoryImpl).dao.getLatestWatchedEpisodeByPrefix(escapedPrefix)
        }
        
        if (latestEpisode != null) {
            viewModel._latestWatchedEpisode.value = latestEpisode
        }
    }
}
