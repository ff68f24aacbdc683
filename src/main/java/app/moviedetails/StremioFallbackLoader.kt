package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailsViewModel.loadStremioFallback() {
    val imdbId = this.imdbId
    if (imdbId != null) {
        fetchFromStremioWithId(imdbId)
    } else {
        // Without an imdbId there is no fallback: loading stops and the details count as failed.
        state.update {
            it.copy(
                isLoading = false,
                isDetailsFailed = true
            )
        }
    }
}
