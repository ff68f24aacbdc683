/*
 * Wraps a reload as a no-argument function; every kind value makes the same call, passing true.
 */
package app.anime

import com.welrevex.torrvilla.ui.anime.AnimeViewModel

/** Reloads the anime data. */
class LoadAnimeDataRunner(val viewModel: AnimeViewModel, val kind: Int) :
    () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> viewModel.loadAnimeData(true)
            else -> viewModel.loadAnimeData(true)
        }
    }
}
