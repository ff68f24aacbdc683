package util

import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel

/** Index callbacks over a captured view model, picked by [kind]: 10 selects a TV details season. */
class NavCallback(private val target: Any, private val kind: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (kind) {
            10 -> (target as TvShowDetailsViewModel).selectSeason(index)
        }
    }
}
