/*
 * Bundles the arguments for OverviewTab into an object whose composable invoke renders that tab,
 * so the call can be stored and run later.
 */
package app.animedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welrevex.core.data.model.anime.HiAnimeDetails

class AnimeDetailsScreenContent(val details: HiAnimeDetails?, val navigator: NavigateToAnimeDetails, val modifier: Modifier, val primaryValue: Int, val secondaryValue: Int, val changed: Int) {
    @Composable
    operator fun invoke() {
        // Re-runs OverviewTab with the captured arguments
        return OverviewTab(details, navigator, modifier, primaryValue, secondaryValue)
    }
}
