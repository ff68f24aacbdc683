/*
 * Turns Whisper download events into catalogue progress states under one download id; progress is
 * always reported as the Downloading phase, and a failure becomes Failure carrying the exception.
 */
package download

import kotlinx.coroutines.flow.FlowCollector
import app.speech.model.ListEntry as ModelDescriptor
import timber.log.Timber

internal class WhisperDownloadCollector(
    private val descriptor: ModelDescriptor,
    private val downloadId: Int
) : FlowCollector<WhisperEvent> {
    override suspend fun emit(value: WhisperEvent) = ModelCatalogue.emitState(
        downloadId, when (value) {
            is WhisperProgress ->
                ActiveDownloadState(
                    descriptor, value.downloadedBytes, value.totalBytes, DownloadPhase.Downloading
                )

            is WhisperFailed -> Failure(descriptor, value.exception)
            // A completed install sets the shared state back to Idle and logs the model's display
            // name.
            WhisperInstalled -> Idle.also {
                Timber.i("[AiDownloadCenter] Whisper ${descriptor.displayName} installed")
            }
        }
    )
}
