/*
 * Keeps the bottom sheet's state in a flow that starts as null, false and null. Each
 * loadTvShowDetails call launches a TvShowDetailsLoader with this view model and the given id.
 */
package com.welrevex.torrvilla.ui.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.tvshow.TvShowBottomSheetState
import app.tvshow.TvShowDetailsLoader
import app.config.ConfigUseCase

class TvShowBottomSheetViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Internal, so module code holding this view model can update it, while the UI reads the
     * read-only state below.
     */
    internal val _state = MutableStateFlow(
        TvShowBottomSheetState(
            null,
            false,
            null
        )
    )
    val state: StateFlow<TvShowBottomSheetState> = _state.asStateFlow()
    internal val configUseCase = ConfigUseCase()
    fun loadTvShowDetails(tvShowId: String) {
        viewModelScope.launch {
            TvShowDetailsLoader(this@TvShowBottomSheetViewModel, tvShowId).load()
        }
    }
}
