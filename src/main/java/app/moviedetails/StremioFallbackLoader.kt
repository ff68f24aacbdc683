package app.moviedetails

import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailsViewModel.loadStremioFallback() {
    val imdbId = this.imdbId
    if (imdbId != null) {
        fetchFromStremioWithId(imdbId)
    } else {
        // Without an imdbId, loading stops here and the fallback flag is set directly.
        state.update {
            it.copy(
                isLoading = false,
                isStremioFallback = true
            )
        }
    }
}
