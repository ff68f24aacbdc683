/*
 * Saves the streaming tooltip as dismissed in the app-version preferences store, then clears the
 * in-memory flag so the screen hides it.
 */
package showcase

import android.app.Application
import androidx.datastore.preferences.core.edit
import app.version.AppVersionStore
import app.version.appVersionDataStore
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

suspend fun dismissStreamingTooltip(viewModel: ShowCaseScreenViewModel) {
    val context = viewModel.getApplication<Application>()
    context.appVersionDataStore.edit { prefs ->
        prefs[AppVersionStore.streamingTooltipDismissedKey] = true
    }
    // This runs only after edit returns, so the write has finished first.
    viewModel.state.update { it.copy(shouldShowStreamingTooltip = false) }
}
