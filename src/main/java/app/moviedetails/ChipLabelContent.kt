/*
 * Shows either a spinner or the movie details layout, depending on the loading flag in uiState.
 * The details layout is composed inside a ConstraintLayout that scrolls with the scrollState the
 * caller passes in. That ConstraintLayout scope is handed to MovieTvDetailsContent, which places
 * its widgets through it.
 */
package app.moviedetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import ui.common.LoadingIndicator

/**
 * Body of the movie details screen: a spinner while loading, else the scrolling constraint layout
 * of poster, buttons, details and error widget (screen kind 0 of MovieTvDetailsContent).
 */
@Composable
internal fun ChipLabelContent(
    paddingValues: PaddingValues,
    uiState: State<MovieDetailsModel>,
    posterHeight: State<Dp>,
    scrollState: ScrollState,
    navController: NavController,
    viewModel: MovieDetailsViewModel,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // While loading, only the spinner is composed, so nothing inside the else branch is kept
        // in composition.
        if (uiState.value.isLoading) {
            LoadingIndicator(modifier = Modifier.fillMaxWidth().align(Alignment.Center))
        } else {
            // neverEqualPolicy makes every write of Unit count as a change, so readers recompose
            // on each write even though the value never differs. The value is remembered inside
            // this branch, so a return to loading drops it and a fresh one is created afterwards.
            val initialized = remember { mutableStateOf(Unit, neverEqualPolicy()) }
            ConstraintLayout(
                modifier = Modifier.fillMaxWidth().padding(paddingValues).verticalScroll(scrollState)
            ) {
                // The call returns a composable that is invoked at once. Passing this gives it the
                // ConstraintLayout scope for creating references, and the empty lambda is its
                // unused callback slot.
                MovieTvDetailsContent(initialized, this, {}, uiState, posterHeight, navController, viewModel, 0)()
            }
        }
    }
}
