/*
 * When invoked as a no-argument function, asks the view model to load episodes; every variant
 * value leads to the same loadEpisodes call.
 */
package app.episodes.ui

import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel

internal class LoadEpisodesLambda(
    private val viewModel: TvEpisodesBottomSheetViewModel,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> viewModel.loadEpisodes()
            else -> viewModel.loadEpisodes()
        }
    }
}
