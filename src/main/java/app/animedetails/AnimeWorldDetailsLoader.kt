package app.animedetails

import android.app.Application
import com.welrevex.torrvilla.MyApplication
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetches anime details from AnimeWorld repository and updates UI state.
 * Supports both single-season and multi-season shows.
 * Auto-selects the last watched season based on playback progress.
 */
internal class AnimeWorldDetailsLoader(
    private val viewModel: AnimeDetailsViewModel,
    private val animeHrefId: String
) {
    /**
     * Loads anime details from AnimeWorld, including multi-season data.
     * After loading, checks database for last watched season and auto-selects it.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() = viewModel.apply {
        val result = animeWorldRepository.fetchSearchResults(this@AnimeWorldDetailsLoader.animeHrefId)

        // A successful fetch can still carry no page. That case is shown as an error, and the
        // early return skips season auto-selection.
        result.onSuccess { pageData ->
            if (pageData == null) {
                _state.update {
                    it.copy(
                        isError = true,
                        errorMessage = "No anime details found",
                        isLoading = false
                    )
                }
                return@onSuccess
            }

            val details = pageData.details
            val seasons = pageData.seasons
            val postId = pageData.postId

            Timber.i(
                "AnimeWorld details loaded successfully: ${details.title}, " +
                "${details.episodes.size} episodes, ${seasons.size} seasons"
            )

            // Update state with all loaded data
            _state.update {
                // Details and the page's current season are published first. selectSeason below
                // may then replace the episode list.
                it.copy(
                    animeDetails = details,
                    episodes = details.episodes,
                    isLoading = false,
                    isLoadingEpisodes = false,
                    seasons = seasons,
                    selectedSeason = pageData.currentSeason,
                    postId = postId,
                    isError = false
                )
            }

            // Auto-select the resume season, falling back to the last watched one
            val lastWatchedSeason = resumeSeasonNumber ?: run {
                // The lookup prefix is "anime:<id>:S" and uses animeHrefId when animeId is empty,
                // e.g. "" and "abc" give "anime:abc:S".
                val lastWatchedKey = "anime:${animeId.ifEmpty { animeHrefId }}:S"
                (getApplication<Application>() as? MyApplication)
                    ?.playbackProgressRepository
                    ?.let { repository ->
                        // Escape LIKE wildcards in the prefix
                        repository.dao
                            .getLatestWatchedByPrefix(lastWatchedKey.replace("%", "\\%").replace("_", "\\_"))
                    }
                    ?.seasonNumber
            }

            // The season is switched only when the remembered season differs from the one already
            // loaded, which avoids fetching the same episodes twice. A remembered number that is
            // not in the season list is ignored.
            if (lastWatchedSeason != null && lastWatchedSeason != pageData.currentSeason) {
                val targetSeason = seasons.find { it.seasonNumber == lastWatchedSeason }
                if (targetSeason != null) {
                    selectSeason(targetSeason)
                }
            }
        }.onFailure { error ->
            Timber.e("Error fetching AnimeWorld details: ${error.message}")
            _state.update {
                it.copy(
                    isError = true,
                    errorMessage = error.message ?: "Failed to load anime details from AnimeWorld",
                    isLoading = false
                )
            }
        }
    }
}
