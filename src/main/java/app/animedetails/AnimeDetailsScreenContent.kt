package app.animedetails

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.welrevex.core.data.model.anime.HiAnimeDetails

/**
 * Holds every OverviewTab argument so the call can be replayed when Compose restarts that scope.
 */
class AnimeDetailsScreenContent(val details: HiAnimeDetails?, val navigator: NavigateToAnimeDetails, val modifier: Modifier, val primaryValue: Int, val secondaryValue: Int, val changed: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Re-runs OverviewTab with the captured arguments and the updated change flags
        return AnimeDetailsScreenKt.OverviewTab(details, navigator, modifier, primaryValue, secondaryValue, composer, updateChangedFlags(changed or 1))
    }
}
