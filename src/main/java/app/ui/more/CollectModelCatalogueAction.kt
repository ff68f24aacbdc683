/*
 * Turns each catalogue snapshot into Whisper and Vosk model objects and writes them into
 * host._state, together with freshly computed installed ids. A non-empty list in a snapshot
 * replaces the matching state list. An empty one leaves the previous list in place, so the
 * catalogue can never clear a list to nothing.
 */
package app.ui.more

import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import download.ModelCatalogue
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Collects the model catalogue and mirrors each snapshot into the view model's state.
// The underlying flow never completes, so this only returns by cancellation.
internal class CollectModelCatalogueAction(private val host: AiSubtitleModelsViewModel) {
    @Suppress("CyclomaticComplexMethod")
    suspend operator fun invoke() {
        // Starts as null so the first snapshot always differs and gets logged.
        var previousIds: List<String>? = null
        ModelCatalogue.flow.collect { snapshot ->
            val nextIds = snapshot.all.map { it.id }
            // This compares ordered lists, so a snapshot with the same ids in a new order still
            // counts as a change and logs again, while identical snapshots stay silent.
            if (nextIds != previousIds) {
                previousIds = nextIds
                Timber.tag("DownloadEngine").d(
                    "[Catalogue] snapshot -> whisper=%d vosk=%d",
                    snapshot.whisper.size,
                    snapshot.vosk.size,
                )
            }
            // MutableStateFlow.update may rerun this lambda if another writer changes state at the
            // same time, so the installed-id checks inside it can run more than once per snapshot.
            host._state.update { prev ->
                val whisperMerged = if (snapshot.whisper.isNotEmpty()) {
                    snapshot.whisper.map { e ->
                        WhisperModel(
                            id = e.id,
                            fileName = e.fileName,
                            downloadUrl = e.downloadUrl,
                            displayName = e.displayName,
                            sizeBytes = e.sizeBytes,
                            peakRamMb = e.peakRamMb,
                            minDeviceRamMb = e.minDeviceRamMb,
                            isMultilingual = e.isMultilingual,
                            liveDelayMs = e.liveDelayMs,
                        )
                    }
                } else {
                    prev.whisperModels
                }
                val voskMerged = if (snapshot.vosk.isNotEmpty()) {
                    snapshot.vosk.map { e ->
                        VoskModel(
                            id = e.id,
                            displayName = e.displayName,
                            downloadUrl = e.downloadUrl,
                            zipName = e.zipName,
                            extractedDirName = e.extractedDirName,
                            sizeBytes = e.sizeBytes,
                            liveDelayMs = e.liveDelayMs,
                        )
                    }
                } else {
                    prev.voskModels
                }
                // Installed ids are derived from the merged lists rather than the previous ones,
                // so they describe exactly the models just published.
                prev.copy(
                    whisperModels = whisperMerged,
                    voskModels = voskMerged,
                    installedWhisperIds = host.computeInstalledWhisperIds(whisperMerged),
                    installedVoskIds = host.computeInstalledVoskIds(voskMerged),
                )
            }
        }
    }
}
