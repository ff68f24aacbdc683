/*
 * Fetches the first page of MovieBox ranking series for one channel, converts each entry to a TV
 * show result and hands the list to the onLoaded callback.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import timber.log.Timber

/** Loads MovieBox series by channel. */
class MovieBoxChannelLoader(
    private val channelName: String,
    private val viewModel: TvShowViewModel,
    private val onLoaded: (List<TvShowResponse.Result>) -> Unit,
) {
    suspend operator fun invoke() {
        Timber.d("TvShow: Loading MovieBox channel $channelName...")
        // On failure onLoaded is never called and the error is only logged.
        viewModel.movieBoxRepository.getRankingSeries(channelName, 1).onSuccess { list ->
            Timber.d("TvShow: Loaded ${list.size} MovieBox series for channel $channelName")
            onLoaded(list.map { with(viewModel) { it.toTvShowResult() } })
        }.onFailure {
            Timber.e(it, "TvShow: Failed to load MovieBox channel $channelName")
        }
    }
}
