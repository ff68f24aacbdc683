/*
 * Runs at most one model download at a time and publishes its progress as a single state flow.
 * startDownload cancels any current job, takes a new request id, publishes a starting state and
 * launches the download on an IO scope. The collectors report back through emitState, which
 * accepts a state only if its id is still the latest. cancelDownload also advances the id, so
 * states a cancelled job emits late are dropped, and then resets to Idle.
 */
package download

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.speech.model.ListEntry as ModelDescriptor
import app.speech.model.VoskModelItem as VoskDescriptor
import app.speech.model.WhisperModelItem as WhisperDescriptor
import timber.log.Timber

object ModelCatalogue {

    /**
     * SupervisorJob keeps one failed download from cancelling the scope for later ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val stateFlow = MutableStateFlow<AiDownloadState>(Idle)
    val progressFlow: StateFlow<AiDownloadState> = stateFlow.asStateFlow()
    /**
     * Latest request id; every start and every cancel increments it.
     */
    private val requestCounter = AtomicInteger(0)

    /** The catalogue offered for download; nothing in the app replaces the empty one yet. */
    val flow: StateFlow<CatalogueSnapshot> = MutableStateFlow(CatalogueSnapshot(emptyList(), emptyList()))

    var currentJob: Job? = null
    fun startDownload(context: Context, descriptor: ModelDescriptor) {
        // Cancellation is cooperative, so the old job may still emit; the id check in emitState
        // filters those states.
        currentJob?.cancel()
        val id = requestCounter.incrementAndGet()
        val appContext = context.applicationContext
        // Before any progress arrives, the total comes from descriptor.sizeBytes and the
        // downloaded count is 0.
        stateFlow.value = ActiveDownloadState(
            descriptor,
            0L,
            descriptor.sizeBytes,
            DownloadPhase.Downloading
        )
        currentJob = scope.launch {
            try {
                runDownload(appContext, descriptor, id)
            } catch (exception: Exception) {
                Timber.e(exception, "[AiDownloadCenter] download crashed for ${descriptor.displayName}")
                emitState(id, Failure(descriptor, exception))
            }
        }
    }

    // states from a superseded or cancelled download are dropped
    internal fun emitState(downloadId: Int, state: AiDownloadState) {
        // Start A gets id 1 and start B gets id 2; a later state from A tagged 1 is ignored.
        if (requestCounter.get() == downloadId) {
            stateFlow.value = state
        }
    }

    /**
     * Picks the downloader by descriptor subtype; any other type returns at once and leaves the
     * Downloading state set by startDownload.
     */
    private suspend fun runDownload(
        context: Context, descriptor: ModelDescriptor, downloadId: Int
    ) = when (descriptor) {
        is WhisperDescriptor ->
            DownloadHttpClient(context)
                .download(descriptor.model)
                .flowOn(Dispatchers.IO)
                .collect(WhisperDownloadCollector(descriptor, downloadId))

        is VoskDescriptor ->
            VoskInstaller(context)
                .download(descriptor.model)
                .flowOn(Dispatchers.IO)
                .collect(VoskDownloadCollector(descriptor, downloadId))

        else -> Unit
    }

    fun cancelDownload() {
        currentJob?.cancel()
        currentJob = null
        // Advancing the id first stops the cancelled job from overwriting Idle.
        requestCounter.incrementAndGet()
        stateFlow.value = Idle
    }

}
