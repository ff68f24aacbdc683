/*
 * Drives the anime home screen through one StateFlow of AnimeModel and two counters that track a
 * batch of network loads. Construction launches repository setup, one load batch and two counter
 * observers, each on Dispatchers.IO. loadAnimeData zeroes the counters and starts five loader
 * coroutines. Both onRequestCompleted and onFailure advance completedRequests, so a failed load
 * counts toward totalRequests just like a successful one. The loaders and observers receive this
 * view model itself, and its repositories, _state and counters are public members they can reach.
 */
package com.welrevex.torrvilla.ui.anime

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.anime.loadDubbedAnime
import app.anime.initGarneTixRepository
import app.anime.loadGarneTixPopular
import app.anime.loadDragonBallAnime
import app.anime.loadHindiDubbedAnime
import app.anime.LoadPopularAnimeCoroutine
import app.anime.LoadTrendingAnimeCoroutine
import app.anime.loadNarutoAnime
import app.anime.ObserveCompletedRequestsCoroutine
import app.anime.ObserveErrorCounterCoroutine
import app.anime.loadShinchanAnime
import app.stream.AnimeRepository
import app.stream.HiAnimeRepository
import app.stream.Repository
import com.welrevex.torrvilla.model.AnimeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class AnimeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Public and mutable, so any holder of this view model, including the loaders it passes itself
     * to, can update it; state is the same flow under a read-only type.
     */
    val _state = MutableStateFlow(AnimeModel())
    val state: StateFlow<AnimeModel> = _state

    val hiAnimeRepository = HiAnimeRepository()
    val garneTixRepository = Repository.getInstance(application)
    val animeWorldRepository = AnimeRepository.getInstance()
    val errorCounter = MutableStateFlow(0)
    val completedRequests = MutableStateFlow(0)
    /**
     * Has to match the number of loader calls in loadAnimeData, which starts exactly five.
     */
    val totalRequests = 5  // Total number of API calls: garneTix, hindi, dragonBall, shinchan, naruto
    /**
     * The setup coroutine is not awaited: loadAnimeData runs on the next line, so the loaders may
     * start before initGarneTixRepository returns.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            initGarneTixRepository(this@AnimeViewModel)
        }
        loadAnimeData(ignoreCache = false)
        observeErrorCounter()
        observeCompletedRequests()
    }
    private fun clearDataOnRefresh() {
        _state.update {
            it.copy(
                trendingList = emptyList(),
                animeList = emptyMap()
            )
        }
    }
    /**
     * isRefreshing can be true only while loading: setLoading(true, refresh = true) sets both
     * flags, setLoading(true) gives true and false, and setLoading(false, refresh = true) clears
     * both.
     */
    private fun setLoading(isLoading: Boolean, refresh: Boolean = false) {
        _state.update {
            it.copy(
                isLoading = isLoading,
                isRefreshing = if (isLoading) refresh else false
            )
        }
    }
    fun onRequestCompleted() {
        completedRequests.value++
    }
    private fun observeErrorCounter() {
        viewModelScope.launch(Dispatchers.IO) {
            ObserveErrorCounterCoroutine(this@AnimeViewModel)(this)
        }
    }
    private fun observeCompletedRequests() {
        viewModelScope.launch(Dispatchers.IO) {
            ObserveCompletedRequestsCoroutine(this@AnimeViewModel)(this)
        }
    }
    private fun getTrendingAnime(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            LoadTrendingAnimeCoroutine(this@AnimeViewModel)(this)
        }
    }
    private fun getGarneTixPopular(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadGarneTixPopular(this@AnimeViewModel)
        }
    }

    private fun getPopularAnime(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            LoadPopularAnimeCoroutine(this@AnimeViewModel)(this)
        }
    }
    private fun getDubbedAnimeList(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadDubbedAnime()
        }
    }
    private fun getAnimeWorldHindiDubbed(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadHindiDubbedAnime(this@AnimeViewModel)
        }
    }
    private fun getAnimeWorldDragonBall(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadDragonBallAnime(this@AnimeViewModel)
        }
    }
    private fun getAnimeWorldShinchan(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadShinchanAnime()
        }
    }
    private fun getAnimeWorldNaruto(ignoreCache: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            loadNarutoAnime()
        }
    }


    /**
     * Loading flags are set and both counters are zeroed before any loader is launched, so a
     * loader that finishes quickly counts from 0 and not from the previous batch's total. With
     * ignoreCache true, both lists are also emptied.
     */
    fun loadAnimeData(ignoreCache: Boolean = false) {
        setLoading(true, refresh = ignoreCache)

        // Reset counters
        errorCounter.value = 0
        completedRequests.value = 0

        if (ignoreCache) {
            clearDataOnRefresh()
        }
        // Each loader runs in its own IO coroutine, so the five run concurrently and may finish in
        // any order.
        getGarneTixPopular(ignoreCache = false)
        getAnimeWorldHindiDubbed(ignoreCache = false)
        getAnimeWorldDragonBall(ignoreCache = false)
        getAnimeWorldShinchan(ignoreCache = false)
        getAnimeWorldNaruto(ignoreCache = false)
    }

    /**
     * Counts a failure in both counters: two failures in a batch leave errorCounter at 2 and also
     * add 2 to completedRequests.
     */
    fun onFailure(message: String) {
        Timber.e("Anime fetch error: $message")
        errorCounter.value++
        onRequestCompleted() // Also count failures as completed requests
    }

    /**
     * Clears isLoading only once either list holds something; when both are empty, for example
     * right after a refresh cleared them, the loader stays visible. isRefreshing is not touched
     * here.
     */
    fun hideLoaderIfDataLoaded() {
        if (_state.value.trendingList.isNotEmpty() || _state.value.animeList.isNotEmpty()) {
            _state.update {
                it.copy(
                    isLoading = false
                )
            }
        }
    }
    fun updatePagerState(index: Int) {
        _state.update {
            it.copy(pagerState = index)
        }
    }
}
