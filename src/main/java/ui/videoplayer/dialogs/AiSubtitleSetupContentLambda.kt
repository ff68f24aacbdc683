/*
 * Holds every value the AI subtitle setup screen needs and, when invoked during composition, lays
 * that screen out by passing all of them unchanged to AiSubtitleSetupContent. The State and
 * MutableState fields are passed as holders rather than read here. AiSubtitleSetupContent
 * therefore does its own reading and recomposes when they change. The plain Boolean, Int and
 * callback fields are fixed once this object is built.
 */
package ui.videoplayer.dialogs

import android.content.Context
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.speech.model.ListEntry
import com.welrevex.torrvilla.download.DownloadSettings
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlin.jvm.internal.Lambda

/**
 * Each field is passed under its own name except two: loadingState goes in as loading and
 * errorState as resolvedError. uiState, selectedModel, downloadProgress and pendingDelete use star
 * projections, so their element types are left to AiSubtitleSetupContent.
 */
class AiSubtitleSetupContentLambda(
    private val tintColor: Color,
    private val enabled: Boolean,
    private val loadingState: State<Boolean>,
    private val errorState: State<String?>,
    private val uiState: State<*>,
    private val viewModel: AiSubtitleModelsViewModel,
    private val selectedModel: MutableState<*>,
    private val downloadProgress: State<*>,
    private val hasModels: Boolean,
    private val settings: DownloadSettings,
    private val subtitleRepository: ListEntry,
    private val isDownloading: Boolean,
    private val onDismiss: () -> Unit,
    private val maxItems: Int,
    private val onSelect: (ModelChoice) -> Unit,
    private val context: Context,
    private val pendingDelete: MutableState<*>,
) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke() {
        // The box fills the available space minus 16 dp on every side. For example, a 360 dp wide
        // container leaves 328 dp of width for the content.
        BoxWithConstraints(modifier =
            Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 16.dp)) {
                // Named arguments send the three Boolean fields enabled, hasModels and
                // isDownloading to the right parameters whatever their order. The same holds for
                // the two State<Boolean>-like holders and the two MutableState fields.
                AiSubtitleSetupContent(
                    tintColor = this@AiSubtitleSetupContentLambda.tintColor,
                    enabled = this@AiSubtitleSetupContentLambda.enabled,
                    loading = this@AiSubtitleSetupContentLambda.loadingState,
                    resolvedError = this@AiSubtitleSetupContentLambda.errorState,
                    uiState = this@AiSubtitleSetupContentLambda.uiState,
                    viewModel = this@AiSubtitleSetupContentLambda.viewModel,
                    selectedModel = this@AiSubtitleSetupContentLambda.selectedModel,
                    downloadProgress = this@AiSubtitleSetupContentLambda.downloadProgress,
                    hasModels = this@AiSubtitleSetupContentLambda.hasModels,
                    settings = this@AiSubtitleSetupContentLambda.settings,
                    subtitleRepository = this@AiSubtitleSetupContentLambda.subtitleRepository,
                    isDownloading = this@AiSubtitleSetupContentLambda.isDownloading,
                    onDismiss = this@AiSubtitleSetupContentLambda.onDismiss,
                    maxItems = this@AiSubtitleSetupContentLambda.maxItems,
                    onSelect = this@AiSubtitleSetupContentLambda.onSelect,
                    context = this@AiSubtitleSetupContentLambda.context,
                    pendingDelete = this@AiSubtitleSetupContentLambda.pendingDelete,
                )
        }
    }
}
