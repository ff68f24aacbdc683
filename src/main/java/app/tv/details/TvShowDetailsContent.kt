package app.tv.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavController
import app.moviedetails.DetailsMeasurePolicy
import app.moviedetails.MovieTvDetailsContent
import app.moviedetails.SemanticsSetterLambda
import app.moviedetails.ToggleExpandedAction
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import ui.common.LoadingIndicator

@Composable
fun TvShowDetailsContent(
	paddingValues: PaddingValues,
	uiState: State<TvShowDetailsModel>,
	selectionState: State<Int>,
	navController: NavController,
	viewModel: TvShowDetailsViewModel
) {
	Box(
		modifier = Modifier
			.fillMaxSize(),
		contentAlignment = Alignment.TopStart
	) {
		// The remembered layout state below lives inside this branch. Each time loading starts, it
		// leaves composition and is created fresh afterwards.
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
				.verticalScroll(rememberScrollState())
			val density = LocalDensity.current
			// Remembered without keys, so a later density change does not rebuild the helper.
			val flowLayoutHelper = remember {
				H.o_2(density)
			}
			val constraintScope = remember { H.j() }
			val mutableStateOf = remember {
				mutableStateOf(false)
			}
			val expandState = remember { H.m_2(constraintScope) }
			val mutableState =  remember {
				// neverEqualPolicy makes every write of Unit notify readers, even though the value
				// never changes. This lets it act as a shared invalidation signal between the
				// measure policy and the content.
				mutableStateOf(Unit, neverEqualPolicy())
			}
			// Keyed on flowLayoutHelper, which is itself remembered once, so the policy is built
			// only once.
			val measurePolicy = remember(flowLayoutHelper) {
				DetailsMeasurePolicy(
					mutableState,
					flowLayoutHelper,
					expandState,
					mutableStateOf
				)
			}
			val toggleExpandedAction = remember { ToggleExpandedAction(mutableStateOf, expandState) }
			val semanticsSetterLambda = remember(flowLayoutHelper) {
				SemanticsSetterLambda(flowLayoutHelper)
			}
			// MultiMeasureLayout lets the policy measure a child more than once in a single pass.
			MultiMeasureLayout(
				modifier = scrollModifier.semantics(
					mergeDescendants = false,
					properties = semanticsSetterLambda
				),
				content =  {
					MovieTvDetailsContent(
						mutableState,
						constraintScope,
						toggleExpandedAction,
						uiState,
						selectionState,
						navController,
						viewModel
					)
				},
				measurePolicy = measurePolicy
			)
		}
	}
}
