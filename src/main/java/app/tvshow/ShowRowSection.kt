/*
 * Chooses which titled series section to draw from the numeric kind. It reads the matching list
 * from the TvShowModel held in modelState, so a change to that state makes Compose draw the
 * section again. Kinds 0 to 3 use StreamableSeriesSection, and other kinds use SeriesSection.
 */
package app.tvshow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.welrevex.torrvilla.model.TvShowModel

internal class ShowRowSection(
    private val kind: Int,
    private val onSelect: (String?, String?, Int?, String?) -> Unit,
    private val modelState: State<TvShowModel>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // For example, kind 2 draws "Korean Drama" from mbBoxKoreanDrama, while any unmatched
        // value such as -1 or 9 falls to Popular Series.
        when (kind) {
            0 -> StreamableSeriesSection("South Indian",
                modelState.value.mbBoxSouthIndian,
                onSelect)

            1 -> StreamableSeriesSection("Indian Drama",
                modelState.value.mbBoxIndianDrama,
                onSelect)

            2 -> StreamableSeriesSection("Korean Drama",
                modelState.value.mbBoxKoreanDrama,
                onSelect)

            3 -> StreamableSeriesSection("Reality TV",
                modelState.value.mbBoxRealityTv,
                onSelect)

            4 -> SeriesSection("Recommended Series",
                modelState.value.mbRecommendedSeries,
                onSelect)

            else -> SeriesSection("Popular Series", modelState.value.mbPopularSeries, onSelect)
        }
    }
}
