/*
 * Shows the TV show details screen: a centred loading indicator while the state reports loading,
 * and otherwise a vertically scrolling ConstraintLayout whose content comes from
 * MovieTvDetailsContent. The caller owns the scroll state, selection width state and view model;
 * this composable only forwards them with the padding. The padding is applied before
 * verticalScroll, so it insets the scrolling viewport instead of scrolling away with the content.
 */
package app.tv.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.ScrollState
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
import app.moviedetails.MovieTvDetailsContent
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import ui.common.LoadingIndicator

@Composable
fun TvShowDetailsContent(
	paddingValues: PaddingValues,
	uiState: State<TvShowDetailsModel>,
	selectionState: State<Dp>,
	scrollState: ScrollState,
	navController: NavController,
	viewModel: TvShowDetailsViewModel
) {
	Box(
		modifier = Modifier
			.fillMaxSize(),
		contentAlignment = Alignment.TopStart
	) {
		// isLoading is read from state, so the screen swaps between indicator and content whenever
		// the flag flips.
		if (uiState.value.isLoading) {
			LoadingIndicator(
				modifier = Modifier
					.fillMaxWidth()
					.align(Alignment.Center)
			)
		} else {
			// Content
			val scrollModifier = Modifier
				.fillMaxWidth()
				.padding(paddingValues)
				.verticalScroll(scrollState)
			// neverEqualPolicy makes every write of Unit notify readers, even though the value never
			// changes; the content writes it on each composition.
			val mutableState = remember { mutableStateOf(Unit, neverEqualPolicy()) }
			// Screen kind 1 draws the TV branch: poster, episode and download buttons, the details and
			// the error widget.
			ConstraintLayout(modifier = scrollModifier) {
				// MovieTvDetailsContent returns a function that the trailing () calls at once,
				// inside the ConstraintLayout scope passed as this.
				MovieTvDetailsContent(
					mutableState,
					this,
					NoOpAction,
					uiState,
					selectionState,
					navController,
					viewModel,
					1
				)()
			}
		}
	}
}
