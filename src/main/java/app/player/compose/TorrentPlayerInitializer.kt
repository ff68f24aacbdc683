package app.player.compose

import com.welrevex.player.presentation.TorrentPlayerViewModel
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Initializes the [TorrentPlayerViewModel].
 *
 * Sets the UI to a loading state, calls the API initialize method,
 * loads torrent info on success, and updates the UI state with an error
 * message if initialization fails.
 */
internal class TorrentPlayerInitializer(
    private val viewModel: TorrentPlayerViewModel
) {
    suspend operator fun invoke() {
        val uiStateFlow = viewModel._uiState
        try {
            // Any earlier error is cleared and loading is shown before the API call, so a repeated
            // attempt starts from a clean state.
            uiStateFlow.value = uiStateFlow.value.copy(isLoading = true, error = null)

            // Failure can arrive as a failed Result or as a thrown exception, and both paths end
            // loading with an error. On success, isLoading is left as set here.
            val initResult = viewModel.torrentPlayerApi.initialize()
            initResult.fold(
                onSuccess = {
                    viewModel.loadTorrentInfo()
                    Timber.d("TorrentPlayerViewModel initialized successfully")
                },
                onFailure = { exception ->
                    if (exception is CancellationException) throw exception
                    uiStateFlow.value = uiStateFlow.value.copy(
                        isLoading = false,
                        error = "Failed to initialize: ${exception.message}"
                    )
                    Timber.e(exception, "Failed to initialize TorrentPlayerViewModel")
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            uiStateFlow.value = uiStateFlow.value.copy(
                isLoading = false,
                error = "Initialization error: ${e.message}"
            )
            Timber.e(e, "Error during initialization")
        }
    }
}
