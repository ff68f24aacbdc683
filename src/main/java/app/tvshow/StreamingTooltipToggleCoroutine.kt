/*
 * Reads whether the streaming tooltip was dismissed earlier and sets the state flag that decides
 * whether it should show.
 */
package app.tvshow

import android.app.Application
import app.version.AppVersionStore
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class StreamingTooltipToggleCoroutine(
    private val viewModel: TvShowViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This read suspends on app storage.
        val isDismissed =
            AppVersionStore
                .isStreamingTooltipDismissed(viewModel.getApplication<Application>())

        // The state stores the inverse of the dismissed flag: dismissed true gives false, and a
        // never-dismissed tooltip gives true.
        viewModel.state.update {

            it.copy(
                shouldShowStreamingTooltip = !isDismissed
            )
        }
    }
}
