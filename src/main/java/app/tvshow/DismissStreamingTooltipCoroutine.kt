/*
 * Writes the streaming-tooltip dismissed flag into the app's preferences DataStore, then hides the
 * tooltip in the view model's screen state.
 */
package app.tvshow

import android.app.Application
import androidx.datastore.preferences.core.edit
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class DismissStreamingTooltipCoroutine(private val viewModel: TvShowViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is saved before the state changes, so if the edit throws, the tooltip stays
        // visible in state.
        viewModel.getApplication<Application>().appVersionDataStore
            .edit { prefs ->
                prefs[AppVersionStore.streamingTooltipDismissedKey] = true
            }
        viewModel.state.update {
            it.copy(
                shouldShowStreamingTooltip = false
            )
        }
    }
}
