/*
 * Holds the home screen's selected-item index in a HomeModel, and exposes the continue-watching
 * list from the playback progress DAO as a StateFlow.
 */
package com.welrevex.torrvilla.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.welrevex.torrvilla.MyApplication
import com.welrevex.torrvilla.model.HomeModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val _state = MutableStateFlow(HomeModel())
    val state = _state

    private val playbackRepository = (application as MyApplication).playbackProgressRepository
    /**
     * Keeps the DAO flow collected for five seconds after the last subscriber leaves, so a quick
     * resubscribe reuses it. It holds an empty list until the first query result arrives.
     */
    val continueWatchingItems = playbackRepository.dao.getAllProgressFlow().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    fun updateSelectedItem(index: Int) {
        _state.update { currentState ->
            currentState.copy(selectedItem = index)
        }
    }
}
