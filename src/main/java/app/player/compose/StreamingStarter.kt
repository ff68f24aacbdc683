package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import timber.log.Timber

/**
 * Starts streaming playback for the selected file.
 *
 * Calls the API to start streaming, retrieves the streaming URL,
 * and updates the UI state with the video file, URL, and readiness.
 * Updates the error state if streaming fails.
 */
internal class StreamingStarter(
    private val viewModel: TorrentPlayerViewModel
) {
    suspend operator fun invoke() {
        val uiStateFlow = viewModel._uiState
        try {
            val currentState = uiStateFlow.value
            // A negative index means no file is selected. Return without calling the API or
            // changing state.
            if (currentState.selectedFileIndex < 0) return
            val result = viewModel.torrentPlayerApi.startStreaming(
                viewModel.torrentHash,
                currentState.selectedFileIndex
            )
            // The URL uses the index from the same snapshot that started streaming, so both refer
            // to one file. Writes re-read the flow value to keep concurrent updates. Failure sets
            // only error and leaves isStreamingReady untouched.
            result.fold(
                onSuccess = { videoFile ->
                    val url = viewModel.torrentPlayerApi.getStreamingUrl(
                        viewModel.torrentHash,
                        currentState.selectedFileIndex
                    )
                    uiStateFlow.value = uiStateFlow.value.copy(
                        videoFile = videoFile,
                        streamingUrl = url,
                        isStreamingReady = true
                    )
                    Timber.d("Streaming started for file: ${videoFile.path}, URL: $url")
                },
                onFailure = { exception ->
                    uiStateFlow.value = uiStateFlow.value.copy(
                        error = "Failed to start streaming: ${exception.message}"
                    )
                    Timber.e(exception, "Failed to start streaming")
                }
            )
        } catch (e: Exception) {
            uiStateFlow.value = uiStateFlow.value.copy(error = "Streaming error: ${e.message}")
            Timber.e(e, "Error starting streaming")
        }
    }
}
