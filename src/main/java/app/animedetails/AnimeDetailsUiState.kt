/*
 * Holds one immutable snapshot of the anime details screen; changes are made by copying it with
 * new field values, as the episode fetch does.
 */
package app.animedetails

import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.core.data.model.anime.HiAnimeDetails.Episode
import app.anime.model.SeasonInfo as Season

data class AnimeDetailsUiState(
    val isLoading: Boolean,
    val isError: Boolean,
    val errorMessage: String?,
    val animeDetails: HiAnimeDetails?,
    val episodes: List<Episode>,
    val isLoadingEpisodes: Boolean,
    val seasons: List<Season>,
    val selectedSeason: Int,
    val postId: Int?,
    val selectedTab: DetailsTab
)
