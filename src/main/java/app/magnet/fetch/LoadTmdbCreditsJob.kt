/*
 * Returns movie details for the view model's TMDB id, or null on failure or another result type.
 */
package app.magnet.fetch

import com.welrevex.core.data.model.movie.MovieDetails
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel

class LoadTmdbCreditsJob(private val model: MagnetBottomSheetViewModel) {
    suspend operator fun invoke() = model.tmdbRepository!!.getMovieDetails(model.getTmdbId()).getOrNull() as? MovieDetails
}
