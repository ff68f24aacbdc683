package download

import app.speech.model.ListEntry
import app.speech.model.VoskModel
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModel
import app.speech.model.WhisperModelItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Steps of a Vosk install ([ModelDownloader]): [Running], [FailedDownloadState], [Installed]. */
sealed interface DownloadState {
    object Installed : DownloadState
}

data class FailedDownloadState(val exception: Throwable) : DownloadState

/** Steps of a Whisper download ([ModelDownloadJob]). */
sealed interface WhisperEvent

data class WhisperProgress(val downloadedBytes: Long, val totalBytes: Long) : WhisperEvent

data class WhisperFailed(val exception: Throwable) : WhisperEvent

object WhisperInstalled : WhisperEvent

/** What [ModelCatalogue] publishes about the current download. */
sealed interface AiDownloadState

object Idle : AiDownloadState

data class Failure(val descriptor: ListEntry, val exception: Throwable) : AiDownloadState

enum class DownloadPhase { Downloading, Extracting }

fun DownloadHttpClient.download(model: WhisperModel): Flow<WhisperEvent> =
    flow { ModelDownloadJob(model, this@download).download(this) }

fun VoskInstaller.download(model: VoskModel): Flow<DownloadState> =
    flow { ModelDownloader(model, this@download).download(this) }

/** A catalogue of both engines' models; [all] lists them as entries, Whisper first. */
data class CatalogueSnapshot(val whisper: List<WhisperModel>, val vosk: List<VoskModel>) {
    val all: List<ListEntry> get() = whisper.map(::WhisperModelItem) + vosk.map(::VoskModelItem)
}
