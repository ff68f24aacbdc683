/*
 * Backs a view-all screen with one paged anime list and a page title, both chosen by the anime
 * type read from the navigation arguments. The init block picks a source for that type and
 * collects its paged flow into animeData. It also derives pageTitle from the type. For TOP_RATED
 * it runs the GarneTix initializer on an IO coroutine, separate from the load, with no ordering
 * between the two. The UI reads only the two StateFlows.
 */
package com.welrevex.torrvilla.ui.anime.viewall

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.anime.AnimeSource
import app.anime.viewall.AnimePagingSource
import app.anime.viewall.AnimeRepositoryInitializer
import app.anime.viewall.getAnimesBySectionFlow
import app.anime.viewall.getAnimesFlowPaged
import app.anime.viewall.getTopRatedFlow
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import com.welrevex.core.data.model.anime.AnimeTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AnimeViewAllViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    /**
     * Starts empty, so collectors get a value before the first page arrives. It is internal, so
     * other code in this module can also write it.
     */
    internal val _animeData = MutableStateFlow(PagingData.empty<Any>())
    val animeData: StateFlow<PagingData<Any>> = _animeData.asStateFlow()
    /**
     * Without an argument, the POPULAR constant's name is used. valueOf needs an exact constant
     * name, so any other string makes construction throw IllegalArgumentException.
     */
    val animeTypesBundle: String = savedStateHandle.get<String>("animeType") ?: AnimeTypes.POPULAR.name
    val animeTypes: AnimeTypes = AnimeTypes.valueOf(animeTypesBundle)
    val hiAnimeRepository: HiAnimeRepository = HiAnimeRepository()
    val garneTixRepository: Repository = Repository.getInstance(context = application)
    val animeWorldRepository: AnimeRepository = AnimeRepository.getInstance()
    /**
     * A getter, so every read builds a fresh AnimePagingSource over the three repositories.
     */
    val animeViewAllPagingSource: AnimePagingSource
        get() = AnimePagingSource(hiAnimeRepository, garneTixRepository, animeWorldRepository, animeTypes)
    private val title = MutableStateFlow("")
    val pageTitle: StateFlow<String> = title.asStateFlow()
    /**
     * loadAnimePaged repeats this same type-to-source mapping, so the two must be changed
     * together.
     */
    fun getAnimeSource(): AnimeSource {
        return when (animeTypes) {
            AnimeTypes.TOP_RATED -> AnimeSource.GARNETIX
            AnimeTypes.HINDI_DUBBED,
            AnimeTypes.DRAGON_BALL,
            AnimeTypes.SHINCHAN,
            AnimeTypes.NARUTO
                -> AnimeSource.ANIMEWORLD

            else -> AnimeSource.HIANIME
        }
    }

    init {
        initializeRepositories()
        loadAnimePaged()
        setPageTitle()
    }

    /**
     * Only the GarneTix repository needs initializing, and only the TOP_RATED screen reads from
     * it.
     */
    private fun initializeRepositories() {
        if (animeTypes == AnimeTypes.TOP_RATED) {
            viewModelScope.launch(Dispatchers.IO) {
                AnimeRepositoryInitializer(this@AnimeViewAllViewModel)
            }
        }
    }

    /**
     * The coroutine stays suspended in collect for the flow's lifetime, and each emitted
     * PagingData replaces the previous one in _animeData. It ends when viewModelScope is
     * cancelled. The casts are unchecked generic casts and verify nothing about element types.
     */
    private fun loadAnimePaged() {
        viewModelScope.launch {
            val startType = when (animeTypes) {
                AnimeTypes.TOP_RATED -> AnimeSource.GARNETIX
                AnimeTypes.HINDI_DUBBED, AnimeTypes.DRAGON_BALL,
                AnimeTypes.SHINCHAN, AnimeTypes.NARUTO -> AnimeSource.ANIMEWORLD

                else -> AnimeSource.HIANIME
            }
            when (startType) {
                AnimeSource.GARNETIX -> {
                    Repository.getTopRatedFlow(getApplication()).collect { data ->
                        _animeData.update { data as PagingData<Any> }
                    }
                }

                AnimeSource.ANIMEWORLD -> {
                    // Only the four AnimeWorld types reach this branch, each mapping to its own
                    // section. The else arm exists because the when must yield a value.
                    val section = when (animeTypes) {
                        AnimeTypes.HINDI_DUBBED -> AnimeSectionEnum.HINDI_DUBBED
                        AnimeTypes.DRAGON_BALL -> AnimeSectionEnum.DRAGON_BALL
                        AnimeTypes.SHINCHAN -> AnimeSectionEnum.SHINCHAN
                        AnimeTypes.NARUTO -> AnimeSectionEnum.NARUTO
                        else -> AnimeSectionEnum.HINDI_DUBBED
                    }
                    AnimeRepository.getAnimesBySectionFlow(section).collect { data ->
                        _animeData.update { data as PagingData<Any> }
                    }
                }

                else -> {
                    // Listed types pass through unchanged. Any other type routed to HiAnime is
                    // requested as POPULAR.
                    val hiAnimeType = when (animeTypes) {
                        AnimeTypes.ONGOING -> AnimeTypes.ONGOING
                        AnimeTypes.POPULAR -> AnimeTypes.POPULAR
                        AnimeTypes.TOP_AIRING -> AnimeTypes.TOP_AIRING
                        AnimeTypes.TOP_UPCOMING -> AnimeTypes.TOP_UPCOMING
                        AnimeTypes.MOST_FAVORITE -> AnimeTypes.MOST_FAVORITE
                        AnimeTypes.SUBBED -> AnimeTypes.SUBBED
                        AnimeTypes.DUBBED -> AnimeTypes.DUBBED
                        AnimeTypes.COMPLETED -> AnimeTypes.COMPLETED
                        AnimeTypes.MOVIE -> AnimeTypes.MOVIE
                        AnimeTypes.SPECIAL -> AnimeTypes.SPECIAL
                        AnimeTypes.OVA -> AnimeTypes.OVA
                        AnimeTypes.ONA -> AnimeTypes.ONA
                        AnimeTypes.TV -> AnimeTypes.TV
                        else -> AnimeTypes.POPULAR
                    }
                    hiAnimeRepository
                        .getAnimesFlowPaged(hiAnimeType)
                        .collect { data ->
                            _animeData.update { data as PagingData<Any> }
                        }
                }
            }
        }
    }

    /**
     * Splits the type's value at underscores, capitalizes each piece and appends " Anime". For
     * example, a value "a_b" becomes "A B Anime".
     */
    private fun setPageTitle() {
        title.value = animeTypes.value.split("_")
            .joinToString(
                " ",
                transform = String::capitalize
            ) + " Anime"
    }
}
