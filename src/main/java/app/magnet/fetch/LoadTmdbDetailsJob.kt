/*
 * Returns TV show details for the view model's TMDB id, or null on failure or another result type.
 */
package app.magnet.fetch

import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.ui.magnetbottomsheet.MagnetBottomSheetViewModel

class LoadTmdbDetailsJob(private val model: MagnetBottomSheetViewModel) {
    suspend operator fun invoke() = model.tmdbRepository!!.getTvShowDetails(model.getTmdbId()).getOrNull() as? TvShowDetails
}
