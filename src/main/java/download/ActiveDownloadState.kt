/*
 * Immutable record of one running model download: which model, bytes done, total bytes and phase;
 * toString labels it "Active".
 */
package download

import app.speech.model.ListEntry as ModelDescriptor

data class ActiveDownloadState(
    val descriptor: ModelDescriptor,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val phase: DownloadPhase
) : AiDownloadState {
    override fun toString(): String =
        "Active(descriptor=$descriptor, downloadedBytes=$downloadedBytes, totalBytes=$totalBytes, phase=$phase)"
}
