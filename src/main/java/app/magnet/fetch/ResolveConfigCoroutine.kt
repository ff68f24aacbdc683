/*
 * Drives one magnet lookup. It loads the decoded config on the IO dispatcher, copies the client
 * settings into state, and resolves an imdbId through TMDB when only a query and a TMDB id are
 * known. It then starts the source fetches: two for a TV series, with season and episode, and four
 * for a movie. A missing config marks the load failed and shows a toast. imdbId is a view-model
 * property, so a value derived here is what the later fetchers receive.
 */
package app.magnet.fetch

import android.app.Application
import app.magnet.MagnetHelper
import app.stream.TmdbRepository
import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.core.data.model.rr.DecodedConfigData
import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun MagnetBottomSheetViewModel.resolveConfigCoroutine() {
    Timber.e(
        "all params: imdbId: $imdbId, query: $query, isTvSeries: $isTvSeries, season: $seasonNumber, episode: $episodeNumber"
    )
    // This is reset at the start of each resolve, before any source can report.
    errorCountFlow.value = 0

    // Load the decoded configuration on the IO dispatcher
    val data: DecodedConfigData? = withContext(Dispatchers.IO) {
        LoadDecodedConfigJob(this@resolveConfigCoroutine)()
    }
    if (data == null) {
        state.update {
            it.copy(
                isMagnetLoadingFailed = true
            )
        }
        MagnetHelper.showErrorToast(getApplication<Application>())
        return
    }

    Timber.i("Decoded Config Data: ${data.mediaFusionUrl}")
    val dc = data.downloadClient
    // Only an explicit true enables the client. A null downloadClient or a null flag leaves the
    // package and the store URL empty in state.
    val enabled = dc?.enabled == true
    Timber.d(
        "Download client config - enabled: $enabled, package: ${dc?.packageName}, storeUrl: ${dc?.storeUrl}"
    )

    state.update {
        it.copy(
            torrentClientUrl = data.torrentClientUrl.orEmpty(),
            downloadClientPackage = if (enabled) dc?.packageName.orEmpty() else "",
            downloadClientStoreUrl = if (enabled) dc?.storeUrl.orEmpty() else ""
        )
    }

    // Instantiate TMDB Repository after loading config
    tmdbRepository = TmdbRepository(data.tmdbApiKey.orEmpty())

    // Fetch TMDB details if no direct imdbId but we have a query and a TMDB id
    if (imdbId.isEmpty() && query.isNotEmpty() && getTmdbId().isNotEmpty()) {
        // This block is only reached when imdbId is empty. If the job returns null or the details
        // carry no imdbId, imdbId stays empty and the failure branch below runs.
        if (isTvSeries) {
            startLoading()
            val details: TvShowDetails? = withContext(Dispatchers.IO) {
                LoadTmdbDetailsJob(this@resolveConfigCoroutine)()
            }
            details?.let { 
                it.externalIds?.imdbId?.let { derivedImdbId -> 
                    imdbId = derivedImdbId
                }
            }
        } else {
            startLoading()
            val details: MovieDetails? = withContext(Dispatchers.IO) {
                // For a movie the id comes directly from the MovieDetails returned by
                // LoadTmdbCreditsJob, not from externalIds as in the TV branch.
                LoadTmdbCreditsJob(this@resolveConfigCoroutine)()
            }
             details?.let { 
                it.imdbId?.let { derivedImdbId -> 
                    imdbId = derivedImdbId
                }
            }
        }
    }

    // No source is queried without an imdbId. A TV series reports two failures and a movie four,
    // one per source it would have queried.
    if (imdbId.isEmpty()) {
        onMagnetFailed()
        onMagnetFailed()
        if (!isTvSeries) {
            onMagnetFailed()
            onMagnetFailed()
        }
        return
    }

    Timber.i("Final imdbId to use: $imdbId")
    if (isTvSeries) {
        getTvSeriesMediaFusionResult(
            data.mediaFusionUrl.orEmpty(), imdbId, seasonNumber, episodeNumber
        )
        getTvSeriesTorrentIOResult(
            data.torrioUrl.orEmpty(), imdbId, seasonNumber, episodeNumber
        )
    } else {
        // BitSearch is searched by query while the other three use imdbId. Only the MediaFusion
        // base gets "movie/" appended here; the TorrentIO base is passed bare.
        getBitSearchList(query, data.bitSearchUrl.orEmpty())
        getTorrentIOResult(data.torrioUrl.orEmpty(), imdbId)
        val src = data.mediaFusionUrl.orEmpty()
        getMediaFusionResult(src + "movie/", imdbId)
        getYtztvMovieResult(imdbId)
    }
}
