/*
 * Reads from AppVersionStore whether the streaming tooltip was dismissed and sets
 * shouldShowStreamingTooltip to the opposite value.
 */
package showcase

import android.app.Application
import app.version.AppVersionStore
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

suspend fun updateStreamingTooltipFlag(viewModel: ShowCaseScreenViewModel) {
    val context = viewModel.getApplication<Application>()
    val hasDismissed = AppVersionStore.isStreamingTooltipDismissed(context)
    viewModel.state.update { it.copy(shouldShowStreamingTooltip = !hasDismissed) }
}
