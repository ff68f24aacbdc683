/*
 * Loads the playable stream links for a single episode and publishes them, with titles and loading
 * or error flags, through one VelviDexState flow. Navigation arguments fix the source and seed the
 * state in init, which starts the first load only when an episode id is present. loadVelviDex
 * marks the state as loading and hands off to the loader for the fixed source. Only the HiAnime
 * path is built here; it turns the repository's Result into stream links or an error message.
 * retryLoadStreams reruns the same load for the stored episode id.
 */
package com.welrevex.torrvilla.ui.velvidex

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.anime.AnimeSource
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import com.welrevex.torrvilla.model.VelviDexState
import com.welrevex.torrvilla.model.Language
import com.welrevex.torrvilla.model.StreamLink
import com.welrevex.torrvilla.model.StreamSubtitle
import app.stream.getVelviDex
import velvidex.AnimeWorldStreamLoader
import velvidex.GarneTixStreamLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class VelviDexViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    internal val _state = MutableStateFlow(VelviDexState())
    val state: StateFlow<VelviDexState> = _state.asStateFlow()
    val hiAnimeRepository = HiAnimeRepository()
    val garneTixRepository: Repository = Repository.getInstance(application)
    val animeWorldRepository: AnimeRepository = AnimeRepository.getInstance()
    /**
     * Matches the navigation argument against each source's value; when the argument is absent,
     * the literal "hianime" is looked up instead. If nothing matches, HIANIME is used. The source
     * stays fixed for the life of the view model.
     */
    val animeSource: AnimeSource = AnimeSource.all.find {
        it.value == (savedStateHandle.get<String>("animeSource") ?: "hianime")
    } ?: AnimeSource.HIANIME
    init {
        val episodeId = savedStateHandle.get<String>("episodeId") ?: ""
        val sourceFromNav = savedStateHandle.get<String>("animeSource")
        val contentTitle = savedStateHandle.get<String>("contentTitle") ?: ""
        val posterPath = savedStateHandle.get<String>("posterPath") ?: ""
        // Missing or non-numeric values become null rather than failing.
        val seasonNumber = savedStateHandle.get<String>("seasonNumber")?.toIntOrNull()
        val episodeNumber = savedStateHandle.get<String>("episodeNumber")?.toIntOrNull()
        val animeId = savedStateHandle.get<String>("animeId") ?: ""
        val animeHrefId = savedStateHandle.get<String>("animeHrefId") ?: ""
        Timber.d("VelviDexViewModel init - episodeId: $episodeId, sourceFromNav: $sourceFromNav, animeSource: ${animeSource.value}, title: $contentTitle")

        // With no episode id, nothing is stored or loaded, and a later retryLoadStreams finds the
        // empty id and does nothing.
        if (episodeId.isNotEmpty()) {
            _state.value = _state.value.copy(
                episodeId = episodeId,
                contentTitle = contentTitle,
                posterPath = posterPath,
                seasonNumber = seasonNumber,
                episodeNumber = episodeNumber,
                animeId = animeId,
                animeHrefId = animeHrefId,
                animeSource = animeSource.value
            )

            // clearCache() must finish before the streams load, so both run in order in one IO
            // coroutine. No context is passed on this path.
            if (animeSource == AnimeSource.GARNETIX) {
                Timber.d("Using GarneTix source for episode streams")
                viewModelScope.launch(Dispatchers.IO) {
                    garneTixRepository.clearCache()
                    loadVelviDex(episodeId)
                }
            } else {
                Timber.d("Using HiAnime source for episode streams")
                // This branch is taken for every source other than GARNETIX, and it is the only
                // one that passes the application context.
                loadVelviDex(episodeId, getApplication())
            }
        }
    }

    private fun loadGarneTixStreams(episodeId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The loader is handed this whole view model rather than a callback; nothing here
            // reads a result back from it.
            GarneTixStreamLoader(this@VelviDexViewModel, episodeId).load()
        }
    }

    private fun loadAnimeWorldStreams(episodeId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            AnimeWorldStreamLoader(this@VelviDexViewModel, episodeId).load()
        }
    }

    private fun loadHiAnimeStreams(
        episodeId: String, context: android.content.Context?
    ) {
        // Unlike the other two loaders, this one is not launched on Dispatchers.IO.
        viewModelScope.launch {
            try {
                // getVelviDex returns a Result, so its failures arrive in onFailure, while the try
                // catches exceptions thrown outside it, such as while building links. Each server
                // yields two links, sub then dub, so N servers give 2N entries, and an empty
                // server list still succeeds with no links. On success, contentTitle and
                // episodeTitle both take the episode title, animeId takes the episode id,
                // animeHrefId takes the response's anime id, and currentEpisodeIndex becomes 1
                // only if it was null.
                hiAnimeRepository.getVelviDex(
                    episodeId = episodeId, context = context
                ).fold(
                    onSuccess = { velviDexResponse ->
                        val streamLinks = mutableListOf<StreamLink>()
                        velviDexResponse.streamResponse.servers.forEach { serverStream ->
                            val subtitles = mutableListOf<StreamSubtitle>()

                            // The subtitle list is rebuilt for every server from the same
                            // response-wide subtitles and tracks, so every link carries identical
                            // entries, none of them marked default.
                            velviDexResponse.streamResponse.subtitles.forEach {
                                subtitles.add(
                                    StreamSubtitle(
                                        url = it.url, language = it.language, isDefault = false
                                    )
                                )
                            }
                            velviDexResponse.streamResponse.tracks.forEach {
                                subtitles.add(
                                    StreamSubtitle(
                                        url = it.url, language = it.lang, isDefault = false
                                    )
                                )
                            }
                            // The sub link is looked up under the server type plus "-sub", so a
                            // type "x" gives the key "x-sub". A missing key or file yields an
                            // empty url; the link is still added.
                            streamLinks.add(
                                    StreamLink(
                                        url = velviDexResponse.streamResponse.streamingLink[serverStream.type + "-sub"]?.link?.file
                                            ?: "",
                                        quality = serverStream.name,
                                        serverName = serverStream.name,
                                        language = Language.ENGLISH,
                                        isM3U8 = true,
                                        subtitle = subtitles
                                    )
                                )

                            // Same lookup with the "-dub" suffix, tagged Language.OTHER instead of
                            // ENGLISH.
                            streamLinks.add(
                                    StreamLink(
                                        url = velviDexResponse.streamResponse.streamingLink[serverStream.type + "-dub"]?.link?.file
                                            ?: "",
                                        quality = serverStream.name,
                                        serverName = serverStream.name,
                                        language = Language.OTHER,
                                        isM3U8 = true,
                                        subtitle = subtitles
                                    )
                                )
                        }
                        _state.update { currentState ->
                            currentState.copy(
                                isLoading = false,
                                isRefreshing = false,
                                streamLinks = streamLinks,
                                contentTitle = velviDexResponse.episodeTitle,
                                episodeTitle = velviDexResponse.episodeTitle,
                                currentEpisodeIndex = currentState.currentEpisodeIndex ?: 1,
                                seriesTitle = velviDexResponse.animeTitle,
                                animeId = episodeId,
                                animeHrefId = velviDexResponse.animeId
                            )
                        }
                    },
                    onFailure = { error ->
                        _state.update {
                            // Uses a fixed message when the throwable has none. Stream links from
                            // any earlier load are kept, because copy leaves them as they were.
                            it.copy(
                                isLoading = false,
                                isRefreshing = false,
                                error = error.message
                                        ?: "Failed to load episode streams"
                            )
                        }
                    })
            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = e.message ?: "Failed to load episode streams"
                    )
                }
            }
        }
    }

    /**
     * Sets isLoading to true and error to an empty string before dispatching on the fixed
     * animeSource, so each retry replaces the previous error. The context reaches only the HiAnime
     * loader, and any source other than the three named also goes to it.
     */
    fun loadVelviDex(
        episodeId: String, context: android.content.Context? = null
    ) {
        _state.value = _state.value.copy(isLoading = true, isRefreshing = false, error = "")
        when (animeSource) {
            AnimeSource.HIANIME -> loadHiAnimeStreams(episodeId, context)
            AnimeSource.GARNETIX -> loadGarneTixStreams(episodeId)
            AnimeSource.ANIMEWORLD -> loadAnimeWorldStreams(episodeId)
            else -> loadHiAnimeStreams(episodeId, context)
        }
    }

    /**
     * Reuses the episode id stored in state, which init writes only when one was passed; with an
     * empty id, nothing happens. The context defaults to null, so a retry without one calls
     * HiAnime without a context, unlike the first load in init.
     */
    fun retryLoadStreams(context: android.content.Context? = null) {
        val episodeId = _state.value.episodeId
        if (episodeId.isNotEmpty()) {
            loadVelviDex(episodeId, context)
        }
    }


}
