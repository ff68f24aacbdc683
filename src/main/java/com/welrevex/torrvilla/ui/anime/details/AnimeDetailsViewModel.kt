/*
 * Backs the anime details screen. It reads the IDs, source and resume position from the
 * SavedStateHandle, then loads details and, for HIANIME and MAL, episodes. HIANIME and MAL share
 * the HiAnime details loader; GARNETIX and ANIMEWORLD use their own loaders and skip the episode
 * load. The loaders receive this view model itself, whose repositories and _state are public. The
 * selected tab is held both in _selectedTab and in the state, and selectTab updates the two
 * together.
 */
package com.welrevex.torrvilla.ui.anime.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.anime.AnimeSource
import app.animedetails.AnimeDetailsUiState
import app.animedetails.GarneTixDetailsLoader
import app.animedetails.initializeGarneTix
import app.animedetails.AnimeWorldDetailsLoader
import app.animedetails.DetailsTab
import app.animedetails.fetchHiAnimeEpisodes
import app.animedetails.HiAnimeDetailsLoader
import app.animedetails.SeasonEpisodesLoader
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import app.anime.model.SeasonInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class AnimeDetailsViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Missing keys become empty strings; the load methods treat an empty value as absent.
     */
    internal val animeHrefId: String = savedStateHandle["animeHrefId"] ?: ""
    internal val animeId: String = savedStateHandle["animeId"] ?: ""
    /**
     * A missing key is read as "hianime", and a value matching no entry also falls back to
     * HIANIME, so animeSource always has a value.
     */
    private val animeSource: AnimeSource = AnimeSource.entries.firstOrNull {
        it.value == (savedStateHandle.get<String>("animeSource") ?: "hianime")
    } ?: AnimeSource.HIANIME
    /**
     * Resume numbers arrive as strings; a missing or non-numeric value such as "2a" gives null.
     */
    internal val resumeSeasonNumber: Int? = savedStateHandle.get<String>("seasonNumber")?.toIntOrNull()
    internal val resumeEpisodeNumber: Int? = savedStateHandle.get<String>("episodeNumber")?.toIntOrNull()

    val hiAnimeRepository = HiAnimeRepository()
    val garneTixRepository = Repository.getInstance(application)
    val animeWorldRepository = AnimeRepository.getInstance()
    val _state = MutableStateFlow(
        AnimeDetailsUiState(true, false, "", null, emptyList(), false, emptyList(), 1, null, DetailsTab.OVERVIEW)
    )
    internal val state: StateFlow<AnimeDetailsUiState> = _state.asStateFlow()

    private val _selectedTab = MutableStateFlow(DetailsTab.OVERVIEW)
    private val selectedTab: StateFlow<DetailsTab> = _selectedTab.asStateFlow()
    /**
     * The GARNETIX setup is not awaited, so loadAnimeDetails may start its loader before
     * initializeGarneTix returns. A resume episode switches to the EPISODES tab after both loads
     * have been started.
     */
    init {
        if (animeSource == AnimeSource.GARNETIX) {
            viewModelScope.launch(Dispatchers.IO) {
                initializeGarneTix()
            }
        }

        loadAnimeDetails()
        loadAnimeEpisodes()

        // If a resume episode was passed, open the Episodes tab
        if (resumeEpisodeNumber != null) {
            selectTab(DetailsTab.EPISODES)
        }
    }

    /**
     * Only one ID has to be present here; each source path then checks the ID it actually needs.
     * Example: animeId "x" with an empty animeHrefId passes this check and sets isLoading, then
     * the HIANIME path fails its own check and reports the error.
     */
    fun loadAnimeDetails() {
        // Allow either animeHrefId or animeId to be set
        val hasValidId = animeHrefId.isNotEmpty() || animeId.isNotEmpty()
        if (!hasValidId) {
            _state.update { it.copy(isLoading = false, isError = true, errorMessage = "Invalid Anime ID") }
            return
        }

        _state.update { it.copy(isLoading = true) }

        when (animeSource) {
            AnimeSource.HIANIME -> loadHiAnimeDetails()
            AnimeSource.GARNETIX -> loadGarneTixDetails()
            AnimeSource.ANIMEWORLD -> loadAnimeWorldDetails()
            // MAL goes through the HiAnime path, so it also needs animeHrefId.
            AnimeSource.MAL -> loadHiAnimeDetails()
        }
    }

    private fun loadHiAnimeDetails() {
        if (animeHrefId.isEmpty()) {
            _state.update { it.copy(isLoading = false, isError = true, errorMessage = "Invalid Anime ID") }
            return
        }

        // This launch, unlike the GarneTix and AnimeWorld loaders, does not pass Dispatchers.IO.
        viewModelScope.launch {
            HiAnimeDetailsLoader(this@AnimeDetailsViewModel)()
        }
    }

    private fun loadGarneTixDetails() {
        // animeId is used when it is set; otherwise animeHrefId is used. For example, animeId ""
        // and animeHrefId "abc" give the slug "abc".
        val slug = animeId.ifEmpty { animeHrefId }
        if (slug.isEmpty()) {
            _state.update { it.copy(isLoading = false, isError = true, errorMessage = "Invalid Anime ID") }
            return
        }

        Timber.d("Loading GarneTix details for ID: $slug")

        viewModelScope.launch(Dispatchers.IO) {
            GarneTixDetailsLoader(this@AnimeDetailsViewModel, slug)()
        }
    }

    private fun loadAnimeWorldDetails() {
        val slug = animeId.ifEmpty { animeHrefId }
        if (slug.isEmpty()) {
            _state.update { it.copy(isLoading = false, isError = true, errorMessage = "Invalid Anime ID") }
            return
        }

        Timber.d("Loading AnimeWorld details for ID: $slug")

        viewModelScope.launch(Dispatchers.IO) {
            AnimeWorldDetailsLoader(this@AnimeDetailsViewModel, slug)()
        }
    }

    /**
     * Only HIANIME and MAL get past the first check, and only with a non-empty animeId. A request
     * that carries only animeHrefId loads details but never sets isLoadingEpisodes.
     */
    fun loadAnimeEpisodes() {
        // Skip for GarneTix and AnimeWorld sources
        if (animeSource == AnimeSource.GARNETIX || animeSource == AnimeSource.ANIMEWORLD) {
            return
        }

        // Don't load if no valid ID
        if (animeId.isEmpty()) return

        _state.update { it.copy(isLoadingEpisodes = true) }

        viewModelScope.launch {
            fetchHiAnimeEpisodes()
        }
    }

    fun getSelectedTab(): StateFlow<DetailsTab> = selectedTab

    /**
     * Sets both tab holders so that getSelectedTab() and state.selectedTab stay in step.
     */
    fun selectTab(tab: DetailsTab) {
        _selectedTab.value = tab
        _state.update { it.copy(selectedTab = tab) }
    }

    /**
     * Choosing the season that is already selected does nothing. Otherwise the new season number
     * and isLoadingEpisodes are set before the loader is launched, so the selection shows while
     * that season's episodes load.
     */
    fun selectSeason(seasonInfo: SeasonInfo) {
        val currentSeason = _state.value.selectedSeason
        if (currentSeason == seasonInfo.seasonNumber) return

        Timber.d("Switching to season ${seasonInfo.seasonNumber} (postId: ${seasonInfo.postId})")

        // Update selected season immediately
        _state.update { it.copy(isLoadingEpisodes = true, selectedSeason = seasonInfo.seasonNumber) }

        // Load episodes for selected season
        viewModelScope.launch(Dispatchers.IO) {
            SeasonEpisodesLoader(this@AnimeDetailsViewModel, seasonInfo)()
        }
    }

    /**
     * These return the values captured at construction; none of them reads the SavedStateHandle
     * again.
     */
    fun getAnimeHrefId(): String = animeHrefId
    fun getAnimeId(): String = animeId
    fun getResumeSeasonNumber(): Int? = resumeSeasonNumber
    fun getResumeEpisodeNumber(): Int? = resumeEpisodeNumber
    fun getSource(): AnimeSource = animeSource
    fun getState(): StateFlow<AnimeDetailsUiState> = state
}
