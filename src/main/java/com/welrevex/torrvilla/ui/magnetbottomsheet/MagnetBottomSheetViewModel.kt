package com.welrevex.torrvilla.ui.magnetbottomsheet

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.magnet.MagnetHelper
import app.magnet.fetch.ErrorCountCollector
import app.magnet.fetch.fetchMediaFusionResultsCoroutine
import app.magnet.fetch.fetchMovieResultsCoroutine
import app.magnet.fetch.fetchTvSeriesResultsCoroutine
import magnetsheet.FetchTvSeriesTorrentsCoroutine
import magnetsheet.FetchYtztvMovieCoroutine
import app.magnet.fetch.Fetch1337xLinkJob
import app.magnet.fetch.LoadMagnetResultsJob
import app.magnet.fetch.resolveConfigCoroutine
import app.magnet.fetch.searchMagnetsCoroutine
import app.stream.MovieStreamFetcher
import app.stream.TmdbRepository
import app.stream.TorrentSearchRepository
import com.welrevex.core.data.model.common.SearchResult
import com.welrevex.torrvilla.model.MagnetBottomSheetState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.config.ConfigUseCase
import android.widget.Toast
import com.welrevex.player.TorrentPlayerApi
import com.welrevex.torrvilla.R
import timber.log.Timber

/**
 * ViewModel for MagnetBottomSheet Screen
 * 
 * Handles fetching magnet links from several torrent sources
 */
class MagnetBottomSheetViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    // Movie info from navigation arguments
    @get:JvmName("tmdbIdArg")
    private val tmdbId: String by lazy { savedStateHandle.get<String>("tmdbId") ?: "" }
    /**
     * Missing navigation arguments fall back to an empty string, 0 or false instead of failing.
     */
    var imdbId: String = savedStateHandle["imdbId"] ?: ""
    val query: String = savedStateHandle["query"] ?: ""
    
    // TV Series info from navigation arguments
    val seasonNumber: Int = savedStateHandle["seasonNumber"] ?: 0
    val episodeNumber: Int = savedStateHandle["episodeNumber"] ?: 0
    val isTvSeries: Boolean = savedStateHandle["isTvSeries"] ?: false

    /**
     * Declared after isTvSeries because property initializers run top to bottom; moved above it,
     * isTvSeries would still read false here.
     */
    val state = MutableStateFlow(MagnetBottomSheetState(isTvSeries = isTvSeries))

    var tmdbRepository: TmdbRepository? = null

    val torrentRepository = TorrentSearchRepository()
    val ytztvRepository = MovieStreamFetcher()
    
    // Counts magnet link failures
    val errorCountFlow = MutableStateFlow(0)

    val configUseCase = ConfigUseCase()

    /**
     * Runs only after every property above is initialized, so the launched jobs can already use
     * state, errorCountFlow and configUseCase.
     */
    init {
        // Start collecting error counts
        collectErrorCountFlow()
        getConfig()
    }

    /**
     * No dispatcher is given, so the collector runs on viewModelScope's main dispatcher, while the
     * fetch jobs below use Dispatchers.IO.
     */
    private fun collectErrorCountFlow() =
        viewModelScope.launch { ErrorCountCollector(this@MagnetBottomSheetViewModel)() }

    private fun get1337xList(imdbId: String) =
        viewModelScope.launch(Dispatchers.IO) { Fetch1337xLinkJob(this@MagnetBottomSheetViewModel)() }

    fun getBitSearchList(query: String, imdbId: String) =
        viewModelScope.launch(Dispatchers.IO) { LoadMagnetResultsJob(this@MagnetBottomSheetViewModel, query, imdbId)() }

    fun getMediaFusionResult(id: String, type: String) =
        viewModelScope.launch(Dispatchers.IO) { searchMagnetsCoroutine(type, id) }

    /**
     * Get TMDB ID from navigation arguments
     */
    fun getTmdbId(): String = tmdbId

    private fun getTorrDownloadList(query: String, type: String) =
        viewModelScope.launch(
            Dispatchers.IO
        ) { fetchMediaFusionResultsCoroutine(query, type) }

    fun getTorrentIOResult(imdbId: String, type: String, tmdbId: String? = null) =
        viewModelScope.launch(
            Dispatchers.IO
        ) { fetchMovieResultsCoroutine(type, imdbId, tmdbId.orEmpty()) }

    /**
     * Fetch TV Series results from MediaFusion
     */
    fun getTvSeriesMediaFusionResult(imdbId: String, type: String, seasonNumber: Int, episodeNumber: Int) =
        viewModelScope.launch(
            Dispatchers.IO
        ) { fetchTvSeriesResultsCoroutine(type, seasonNumber, episodeNumber, imdbId) }

    /**
     * Fetch TV Series results from TorrentIO
     */
    fun getTvSeriesTorrentIOResult(imdbId: String, type: String, seasonNumber: Int, episodeNumber: Int, tmdbId: String? = null) =
        viewModelScope.launch(
            Dispatchers.IO
        ) { FetchTvSeriesTorrentsCoroutine(type, seasonNumber, episodeNumber, this@MagnetBottomSheetViewModel, imdbId, tmdbId)() }


    /**
     * Fetch magnet links from ytztv for a movie
     */
    fun getYtztvMovieResult(imdbId: String) =
        viewModelScope.launch(Dispatchers.IO) { FetchYtztvMovieCoroutine(imdbId, this@MagnetBottomSheetViewModel)() }

    /**
     * Called when a magnet link fails to open
     * Increments error count
     */
    fun onMagnetFailed() {
        errorCountFlow.value += 1
    }

    /**
     * Safely parse a string to Int, returning null if parsing fails
     */
    fun parseIntSafe(value: String): Int? {
        if (value.isBlank()) return null
        // Remove any non-numeric characters
        val cleaned = value.replace(Regex("[^0-9]"), "")
        if (cleaned.isBlank()) return null
        // Digit strings beyond Int range throw NumberFormatException and come back as null.
        return try {
            cleaned.toInt()
        } catch (e: NumberFormatException) {
            null
        }
    }

    fun parseSizeToBytes(sizeStr: String): Long? {
        if (sizeStr.isBlank()) return null
        val cleaned = sizeStr.trim().replace(" ", "")
        // Spaces are stripped first, so "1.5 GB" is matched as "1.5GB". The regex ignores case and
        // takes the first number-unit pair anywhere in the string.
        val regex = Regex("""(?i)([0-9]+(?:\.[0-9]+)?)\s*(B|KB|MB|GB|TB)""")
        val match = regex.find(cleaned) ?: return null
        val valueNum = match.groupValues[1].toDoubleOrNull() ?: return null
        val unit = match.groupValues[2].uppercase()
        val multiplier = when (unit) {
            "B" -> 1.0
            "KB" -> 1024.0
            "MB" -> 1024.0 * 1024.0
            "GB" -> 1024.0 * 1024.0 * 1024.0
            "TB" -> 1024.0 * 1024.0 * 1024.0 * 1024.0
            else -> return null
        }
        // Units are binary: 1.5 GB gives 1.5 × 1024³ = 1610612736 bytes. toLong drops any
        // fractional byte.
        return (valueNum * multiplier).toLong()
    }

    fun sortResults(results: List<SearchResult>): List<SearchResult> {
        val provefDivider = 2.0
        return results.sortedWith(
            compareByDescending<SearchResult> { it.isProven }
                .thenByDescending { seed ->
                    val seeds = seed.seeds.toDoubleOrNull() ?: 0.0
                    val leechers = seed.leeches.toDoubleOrNull() ?: 0.0
                    // The score works out to 1.2 × seeds + 0.4 × leechers, so 100 seeds and 50
                    // leechers give 120 + 20 = 140. Counts that do not parse score as zero.
                    val peers = leechers/provefDivider
                    val seedersScore = seeds * 1.2
                    val leechersScore = peers * 0.8
                    val totalScore = seedersScore + leechersScore
                    // A negative count could give a negative score, so it is clamped to tie with
                    // zero. Proven results always come first, and sortedWith is stable, so equal
                    // scores keep their input order.
                    maxOf(totalScore, 0.0)
                }
        )
    }

    fun startLoading() {
        state.value = state.value.copy(isMagnetLoading = true, isMagnetLoadingFailed = false)
    }

    private fun stopLoading() {
        state.value = state.value.copy(isMagnetLoading = false)
    }

    /**
     * Get configuration from ConfigUseCase
     */
    fun getConfig() =
        viewModelScope.launch { resolveConfigCoroutine() }

    /**
     * Start magnet/torrent download with an explicit fallback.
     *
     * 1) If a download client is selected, hand the link to it.
     * 2) Otherwise open the link with an ACTION_VIEW intent.
     * 3) If nothing can open it, flag that no client was found.
     */
    fun onTorrentLinkClicked(magnetLink: String) {
        val downloadClient = state.value.downloadClientPackage
            // An empty package name means no download client is chosen.
            if (downloadClient.isNotEmpty()) {
                MagnetHelper.openMagnetOrShare(
                    context = getApplication(),
                    link = magnetLink,
                    downloadClientPackage = downloadClient,
                    onNoClientFound = {
                       updateNoClientFound(true)
                    }
                )
            } else {
            val context = getApplication<Application>()
            val onNoClientFound = { updateNoClientFound(true) }
            try {
                val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(magnetLink)
                    // The activity is started from the Application context, which has no task of
                    // its own.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If no app handles the URI, startActivity throws ActivityNotFoundException, and
                // the catch turns that into the no-client dialog.
                context.startActivity(viewIntent)
                return
            } catch (_: Exception) {
                onNoClientFound()
            }
        }
    }

    fun resetNavigateToPlayer(){
        state.update {
            it.copy(
                navigateToPlayer = null
            )
        }
    }

    /**
     * Updates the noClientFound flag
     * @param value the new value of noClientFound
     */
    fun updateNoClientFound(value: Boolean) {
        // state.update reapplies the copy if another write lands first, so fields changed in the
        // meantime are kept.
        state.update {
            it.copy(
                noClientFound = value
            )
        }
    }

    /**
     * When every queried source has failed (two for a series, four for a movie), loading stops and
     * the error is shown; the same rule as NotificationUpdater kind 4.
     */
    fun updateErrorCount(count: Int) {
        if (count == if (isTvSeries) 2 else 4) {
            state.update { it.copy(isMagnetLoading = false, isMagnetLoadingFailed = true) }
        }
    }

    fun noClientDisplayed() = updateNoClientFound(false)

    /** A torrent's click: offers the in-app player or the torrent app for its magnet. */
    fun onTorrentItemClicked(magnetLink: String) =
        state.update { it.copy(showChoiceDialog = true, pendingMagnetLink = magnetLink) }

    fun dismissChoiceDialog() = state.update { it.copy(showChoiceDialog = false, pendingMagnetLink = null) }

    /** Adds the magnet to the in-app torrent player; its info-hash opens the player. */
    fun playInApp(magnetLink: String) = viewModelScope.launch {
        val api = TorrentPlayerApi.getInstance(getApplication())
        api.initialize().mapCatching { api.addMagnetUri(magnetLink).getOrThrow() }
            .onSuccess { hash -> state.update { it.copy(navigateToPlayer = hash) } }
            .onFailure {
                Timber.e(it, "In-app player could not add the magnet")
                Toast.makeText(getApplication(), R.string.magnet_play_failed, Toast.LENGTH_SHORT).show()
            }
    }

    fun goBack() {
        state.update { it.copy(goBack = true) }
    }
}
