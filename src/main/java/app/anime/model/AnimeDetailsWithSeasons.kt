/*
 * Bundles anime details, an optional post id, a mutable season list and a current season value.
 */
package app.anime.model

import com.welrevex.core.data.model.anime.HiAnimeDetails

data class AnimeDetailsWithSeasons(
    val details: HiAnimeDetails,
    val postId: Int?,
    val seasons: ArrayList<SeasonInfo>,
    val currentSeason: Int
)
