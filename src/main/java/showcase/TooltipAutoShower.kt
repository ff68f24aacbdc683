package showcase

import androidx.compose.material3.TooltipState
import androidx.compose.runtime.State
import com.welrevex.torrvilla.model.ShowCaseModel
import kotlinx.coroutines.delay

/**
 * Controls the auto-show logic for the streaming tooltip in the ShowCase screen.
 */
class TooltipAutoShower(
    private val tooltipState: TooltipState,
    private val showCaseState: State<ShowCaseModel>
) {
    /**
     * Invoke method to trigger the tooltip visibility after a delay.
     * It checks if the tooltip should be shown and displays it after 500ms.
     */
    suspend operator fun invoke() {
        // Returns without waiting if there are no featured movies or the tooltip flag is off.
        if (showCaseState.value.featuredMovies.isEmpty()) {
            return
        }
        if (!showCaseState.value.shouldShowStreamingTooltip) {
            return
        }
        // Cancelling during the 500 ms wait skips show().
        delay(500)
        tooltipState.show()
    }
}
