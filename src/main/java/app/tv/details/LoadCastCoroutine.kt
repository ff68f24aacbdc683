/*
 * Fetches TMDB credits for the show and stores up to ten cast members in the view model's
 * castList, each with its profile path turned into a full image URL. Failures are only logged and
 * leave the state as it was.
 */
package app.tv.details

import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun loadCast(viewModel: TvShowDetailsViewModel) {
    val tvShowId = viewModel.tvShowId ?: return
    try {
        val response = viewModel.tmdbRepository.getTvShowCredits(tvShowId)
        val error = response.exceptionOrNull()
        if (error == null) {
            // A null or non-MovieCredits payload gives an empty list, which still replaces
            // castList. A null profile path stays null.
            val castList = (response.getOrNull() as? MovieCredits)?.cast?.take(10)?.map { cast ->
                MovieCredits.Cast(
                    id = cast.id,
                    name = cast.name,
                    character = cast.character,
                    profilePath = cast.profilePath?.let { "https://image.tmdb.org/t/p/w200$it" }
                )
            } ?: emptyList()

            viewModel.state.update { it.copy(castList = castList) }
        } else {
            Timber.e("Failed to fetch cast: $error")
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops, rather than being logged as a failure.
        if (e is CancellationException) throw e
        Timber.e("Exception fetching cast: $e")
    }
}
