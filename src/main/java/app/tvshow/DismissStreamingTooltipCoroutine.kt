package app.tvshow

import android.app.Application
import androidx.datastore.preferences.core.edit
import app.version.AppVersionStore
import app.version.AppVersionStores
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Persists IS_STREAMING_TOOLTIP_DISMISSED as true before clearing the flag in state.
 */
class DismissStreamingTooltipCoroutine(private val viewModel: TvShowViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppVersionStores.getAppVersionDataStore2(viewModel.getApplication<Application>())
            .edit { prefs ->
                prefs[AppVersionStore.IS_STREAMING_TOOLTIP_DISMISSED] = true
            }
        // Reached only after edit returns, so if the write throws, the tooltip stays visible.
        viewModel.state.update {
            it.copy(
                shouldShowStreamingTooltip = false
            )
        }
    }
}
