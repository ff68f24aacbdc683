/*
 * Builds the detail screen's data from two GarneTix repository calls for the same id and writes it
 * into the view model's _state. The season list call supplies the title, cover, synopsis, status
 * and genres, while the details call supplies the episode list. Only the season list result
 * decides success or error. If the details call fails, the screen still loads with an empty
 * episode list.
 */
package app.animedetails

import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Fetches anime details and episode list from the GarneTix repository and updates UI state.
 */
internal class GarneTixDetailsLoader(
    private val viewModel: AnimeDetailsViewModel,
    private val animeId: String
) {
    /**
     * Runs with the view model as receiver through apply, so the repository and _state belong to
     * it, and returns the view model.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke() = viewModel.apply {
        // Both suspending calls run one after another before either result is checked; the Unit
        // slot only fills the Triple for destructuring.
        Triple(
            garneTixRepository.loadSeasonList(this@GarneTixDetailsLoader.animeId),
            garneTixRepository.loadDetails(this@GarneTixDetailsLoader.animeId),
            Unit
        ).let { (seasonResult, detailsResult, _) ->
            seasonResult.onSuccess { seasonList ->
                val episodes = detailsResult.getOrElse { emptyList() }
                
                Timber.i("GarneTix details loaded successfully: ${seasonList.displayTitle}, ${episodes.size} episodes")
                // Debug dumps of raw and derived fields; synopses are cut to their first 100
                // characters.
                Timber.d("GarneTix raw - contentId: ${seasonList.contentId}, contentTitle: ${seasonList.contentTitle}, contentTitleEn: ${seasonList.contentTitleEn}")
                Timber.d("GarneTix raw - totalEpisodes: ${seasonList.totalEpisodes}, malId: ${seasonList.malId}")
                Timber.d("GarneTix mal_data - synopsis: ${seasonList.malData?.synopsis?.take(100)}")
                Timber.d("GarneTix mal_data - status: ${seasonList.malData?.status}, meanScore: ${seasonList.malData?.meanScore}")
                Timber.d("GarneTix mal_data - genres: ${seasonList.malData?.genres?.map { it.name }}")
                Timber.d("GarneTix mal_data - studios: ${seasonList.malData?.studios?.map { it.name }}")
                Timber.d("GarneTix final - displayTitle: ${seasonList.displayTitle}, imageUrl: ${seasonList.imageUrl}")
                Timber.d("GarneTix final - synopsis: ${seasonList.synopsis.take(100)}, status: ${seasonList.animeStatus}")
                Timber.d("GarneTix final - genres: ${seasonList.genresList}")

                // The constructor id wins unless it is empty. For example, with animeId "" and an
                // API animeId of "abc", "abc" is used.
                val actualAnimeId = this@GarneTixDetailsLoader.animeId?.takeIf { it.isNotEmpty() }
                    ?: seasonList.animeId
                Timber.d("GarneTix details ID from API: ${seasonList.animeId}, using override ID: ${this@GarneTixDetailsLoader.animeId}")

                // Status is matched case-insensitively, so "FINISHED_AIRING" becomes "Completed".
                // Unknown values pass through unchanged, and a null status becomes "Unknown". Each
                // episode id is the chosen anime id, a dash and the episode number, as in "abc-5".
                // A null number gives the number "0" and an id ending in "-null". The title falls
                // back from English to Japanese to "Episode N".
                val details = HiAnimeDetails(
                    title = seasonList.displayTitle,
                    coverImage = seasonList.imageUrl,
                    summary = seasonList.synopsis,
                    status = seasonList.animeStatus.let { s ->
                        when (s?.lowercase()) {
                            "finished_airing" -> "Completed"
                            "currently_airing" -> "Ongoing"
                            "not_yet_aired" -> "Upcoming"
                            else -> s
                        }
                    } ?: "Unknown",
                    genres = seasonList.genresList,
                    episodes = episodes.map { episode ->
                        HiAnimeDetails.Episode(
                            id = "$actualAnimeId-${episode.number}",
                            number = episode.number?.toString() ?: "0",
                            title = episode.titleEn ?: episode.titleJp ?: "Episode ${episode.number}"
                        )
                    }
                )
                
                Timber.d("Created ${details.episodes.size} episodes with IDs: ${details.episodes.take(3).map { it.id }}")
                
                // The same episode list goes to both animeDetails and episodes, and both loading
                // flags are cleared; errorMessage is left as it was.
                _state.update {
                    it.copy(
                        animeDetails = details,
                        episodes = details.episodes,
                        isLoading = false,
                        isError = false,
                        isLoadingEpisodes = false
                    )
                }
            }
            .onFailure { error ->
                Timber.e("Error fetching GarneTix details: ${error.message}")
                // Only isLoading is cleared here, so isLoadingEpisodes keeps its previous value.
                _state.update {
                    it.copy(
                        isError = true,
                        errorMessage = error.message ?: "Failed to load anime details from GarneTix",
                        isLoading = false
                    )
                }
            }
        }
    }
}
