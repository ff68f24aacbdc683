package app.tvshow

import androidx.compose.material3.TooltipState
import com.welrevex.torrvilla.model.TvShowModel

/**
 * Shows the streaming tooltip after a short delay if conditions are met.
 */
private class StreamingTooltipShower(
    private val shouldShow: Boolean,
    private val tooltipState: TooltipState,
    private val state: androidx.compose.runtime.State<TvShowModel>
) {
    suspend fun show() {
        // Both flags are read once before the 500 ms wait and aren't rechecked before the tooltip
        // shows.
        if (shouldShow && state.value.shouldShowStreamingTooltip) {
            kotlinx.coroutines.delay(500L)
            tooltipState.show()
        }
    }
}
