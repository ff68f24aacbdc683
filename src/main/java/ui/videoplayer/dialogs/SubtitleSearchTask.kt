package ui.videoplayer.dialogs

import androidx.compose.runtime.MutableState
import com.welrevex.torrvilla.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import subtitles.SubtitleSearchRepository

private fun searchType(season: Int?, episode: Int?) = if (season != null || episode != null) "episode" else "movie"

/**
 * The dialog's search by the title's ids in the chosen language (by the typed query when there is
 * no id); a failure's message, such as a missing API key, goes to [errorMessage].
 */
internal suspend fun SubtitleSearchTask(
    imdbId: String?,
    tmdbId: String?,
    episode: Int?,
    season: Int?,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    searchQuery: MutableState<String?>,
    selectedLanguage: MutableState<String>,
    subtitles: MutableState<List<SubtitleInfo>>,
) {
    isLoading.value = true
    errorMessage.value = null
    val query = if (imdbId == null && tmdbId == null) searchQuery.value else null
    SubtitleSearchRepository.searchSubtitles(
        BuildConfig.OPEN_SUBTITLES_API_KEY, tmdbId, imdbId, query, searchType(season, episode), season, episode, selectedLanguage.value,
    )
        .onSuccess { subtitles.value = it.filterIsInstance<SubtitleInfo>() }
        .onFailure { errorMessage.value = it.message ?: "Search failed" }
    isLoading.value = false
}

/**
 * A search by the typed [query] in [language], started from the search button or a language chip:
 * [searching] keeps the language, [selected] is cleared and [failed] tells of a failed search.
 */
internal fun launchSearch(
    scope: CoroutineScope,
    query: String,
    language: String,
    season: Int?,
    episode: Int?,
    results: MutableState<List<SubtitleInfo>>,
    loading: MutableState<Boolean>,
    selected: MutableState<Int>,
    searching: MutableState<String>,
    failed: MutableState<Boolean>,
) {
    scope.launch {
        searching.value = language
        selected.value = -1
        loading.value = true
        failed.value = false
        SubtitleSearchRepository.searchSubtitles(
            BuildConfig.OPEN_SUBTITLES_API_KEY, null, null, query, searchType(season, episode), season, episode, language,
        )
            .onSuccess { results.value = it.filterIsInstance<SubtitleInfo>() }
            .onFailure { failed.value = true }
        loading.value = false
    }
}
