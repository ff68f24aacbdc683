/*
 * Turns Vosk installer states into catalogue progress states tagged with one download id. A
 * running state becomes Active, with phase Extracting only when its phase string is exactly
 * "Extracting" and Downloading for every other string. A failure becomes Failure carrying the
 * exception.
 */
package download

import kotlinx.coroutines.flow.FlowCollector
import app.speech.model.ListEntry as ModelDescriptor
import download.DownloadState.Installed as InstalledDownloadState
import download.Running as RunningDownloadState
import timber.log.Timber

internal class VoskDownloadCollector(
    private val descriptor: ModelDescriptor,
    private val downloadId: Int
) : FlowCollector<DownloadState> {
    override suspend fun emit(value: DownloadState) = ModelCatalogue.emitState(
        downloadId, when (value) {
            is RunningDownloadState -> ActiveDownloadState(
                descriptor,
                value.downloadedBytes,
                value.totalBytes,
                when (value.phase) {
                    "Extracting" -> DownloadPhase.Extracting
                    else -> DownloadPhase.Downloading
                },
            )

            is FailedDownloadState -> Failure(descriptor, value.exception)
            // A finished install sends the catalogue back to Idle instead of a success state, and
            // logs the model name.
            InstalledDownloadState -> Idle.also {
                Timber.i("[AiDownloadCenter] Vosk ${descriptor.displayName} installed")
            }
        }
    )
}
