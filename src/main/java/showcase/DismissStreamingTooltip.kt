package showcase

import android.app.Application
import androidx.datastore.preferences.core.edit
import com.welrevex.torrvilla.ui.showcase.ShowCaseScreenViewModel
import kotlinx.coroutines.flow.update

suspend fun dismissStreamingTooltip(viewModel: ShowCaseScreenViewModel) {
    val context = viewModel.getApplication<Application>()
    // If this edit throws, the in-memory flag stays unchanged and the tooltip remains visible.
    context.getAppVersionDataStore2().edit { prefs ->
        prefs[AppVersionKeys.STREAMING_TOOLTIP_DISMISSED] = true
    }
    viewModel.state.update { it.copy(shouldShowStreamingTooltip = false) }
}
