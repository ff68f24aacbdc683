/*
 * Turns a tap on the season at seasonIndex into a call of EpisodesRouteBuilder with that season's
 * number and name. seasonIndex must lie within seasons; a missing number becomes 1 and a missing
 * name becomes Season plus that number, e.g. Season 1.
 */
package app.tv.details

import com.welrevex.core.data.model.tv.TvShowDetails

internal class SeasonSelectAction(
    private val seasons: List<TvShowDetails.Season>,
    private val seasonIndex: Int,
    private val episodesNavigator: EpisodesRouteBuilder,
    private val tvId: String,
    private val movieBlastId: Int?,
    private val movieBoxId: String?
) : () -> Unit {
    override fun invoke() {
        val season = seasons[seasonIndex]
        val seasonNumber = season.seasonNumber ?: 1
        val seasonName = season.name ?: "Season ${season.seasonNumber ?: 1}"
        episodesNavigator(
            tvId,
            seasonNumber,
            seasonName,
            movieBlastId,
            movieBoxId
        )
    }
}
