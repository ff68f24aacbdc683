package app.animedetails

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.util.DispatchLambda
import kotlin.jvm.internal.Lambda

// Re-invokes EpisodesTab with the captured arguments when its scope recomposes.
internal class EpisodeListRecomposer(
    private val episodes: List<*>,
    private val isLoading: Boolean,
    private val onClick: EpisodeClickHandler,
    private val modifier: Modifier,
    private val items: List<*>,
    private val selectedIndex: Int,
    private val currentNumber: Int?,
    private val currentIndex: Int?,
    private val onSelect: DispatchLambda,
    private val changedFlags: Int,
) : Lambda<Unit>(2), @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The arguments are the values captured when this was built. A recomposition through this
        // lambda redraws with that snapshot, not with newer state.
        EpisodesTab(
            episodes = episodes,
            isLoading = isLoading,
            onClick = onClick,
            modifier = modifier,
            items = items,
            selectedIndex = selectedIndex,
            currentNumber = currentNumber,
            currentIndex = currentIndex,
            onSelect = onSelect,
        )
    }
}
