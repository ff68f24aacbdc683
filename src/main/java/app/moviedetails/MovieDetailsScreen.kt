/*
 * Shows a movie's details by wiring the view model's state flow into a Scaffold whose top bar
 * comes from DetailsAppBarLambda and whose content comes from ChipLabelContent. The screen
 * navigates back when the state's goBack flag turns true. It also derives a top bar height that
 * shrinks from 300 dp toward zero as the content scrolls. MovieDetailsView lays out the title,
 * ratings, release date, genres, description, cast and related movies. It shows each section only
 * when its data is non-empty and separates the sections with dividers.
 */
package app.moviedetails

import theme.ColorPalette
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.movie.RelatedMovies
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlin.math.min
import theme.ThemeColors
import ui.common.CastWidget
import ui.common.RelatedSection

@Composable
fun MovieDetailsScreen(navController: NavController) {
  // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
  // reuse the same view model and its state.
  val viewModel: MovieDetailsViewModel = viewModel(MovieDetailsViewModel::class.java)
  // The State holder itself is kept so it can be passed to the top bar and content, while the
  // delegated state below is read directly here.
  val uiState = viewModel.state.collectAsState()
  val state by uiState
  // The effect restarts whenever goBack changes and pops only when it is true, so each
  // false-to-true change navigates back once.
  LaunchedEffect(state.goBack) { if (state.goBack) navController.popBackStack() }
  // Observe the scroll position and update the top bar animation accordingly
  val scrollThreshold = 300.dp // Set the threshold for the scroll position
  val scrollState = rememberScrollState()
  // Convert the scroll threshold to pixels


  val localDensity = LocalDensity.current

  // scrollState.value is in pixels, so the threshold is converted with the current density before
  // the two are compared.
  val scrollThresholdPx = with(localDensity) { scrollThreshold.toPx() }

  // Clamp the scroll value between 0 and the scroll threshold
  val clampedScrollValue = min(scrollState.value.toFloat(), scrollThresholdPx)

  // Calculate the delta based on the clamped scroll value
  val topBarAnimationDelta =
    scrollThreshold - with(LocalDensity.current) { clampedScrollValue.toDp() }

  // For example, at scroll 0 the target is 300 dp, at a scroll equal to 100 dp it is 200 dp, and
  // at any scroll past 300 dp the clamp makes it 0 dp. The guard stops rounding from producing a
  // negative target, and animateDpAsState eases between targets instead of jumping.
  val animatedTopBarHeight =
  animateDpAsState(
    targetValue = if (topBarAnimationDelta >= 0.dp) topBarAnimationDelta else 0.dp,
    label = ""
  )

  // DetailsAppBarLambda returns a composable lambda, and the trailing () invokes it inside the
  // topBar slot.
  Scaffold(
    topBar = { DetailsAppBarLambda(uiState, navController, 0)() },
    content = { ChipLabelContent(it, uiState, animatedTopBarHeight, scrollState, navController, viewModel) }
  )
}

/**
 * Stateless layout in which every optional section is decided only by its arguments, with an empty
 * string, an empty list or a non-positive rating meaning "absent".
 */
@Composable
fun MovieDetailsView(
  posterImageTitle: String,
  imdbRating: Int,
  aniListRating: Double,
  releaseDate: String,
  description: String,
  genre: List<String?>,
  relatedMovies: List<RelatedMovies.Result>,
  castList: List<MovieCredits.Cast>,
  onItemClick: NavigateToMovieDetails,
  modifier: Modifier
){
  Column(
    modifier =
      modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Text(
      posterImageTitle,
      color = ThemeColors.tone(ColorPalette.neutral,50),
      style = MaterialTheme.typography.headlineMedium
    )
    // The ratings row appears only if at least one rating is positive, so a movie with neither
    // rating leaves no empty gap above the divider.
    if (imdbRating > 0 || aniListRating > 0.0) {
      Row(
        modifier = Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
      ){
        if (imdbRating > 0) {
          Icon(
            painter = painterResource(id = R.drawable.bookmark_filled),
            contentDescription = null,
            tint = ThemeColors.tone(ColorPalette.neutral,50)
          )
          Text(
            stringResource(id = R.string.imdb_rating, imdbRating),
            modifier = Modifier.padding(start = 4.dp),
            color = ThemeColors.tone(ColorPalette.neutral,200),
            style = MaterialTheme.typography.bodyMedium
          )
        }
        if (aniListRating > 0.0) {
          Icon(
            painter = painterResource(id = R.drawable.star),
            contentDescription = null,
            modifier = Modifier.padding(start = if (imdbRating > 0) 10.dp else 0.dp),
            tint = ThemeColors.tone(ColorPalette.neutral,50)
          )
          Text(
            aniListRating.toString(),
            modifier = Modifier.padding(start = 4.dp),
            color = ThemeColors.tone(ColorPalette.neutral,200),
            style = MaterialTheme.typography.bodyMedium
          )
        }
      }
    }

    HorizontalDivider(
      Modifier.padding(
        vertical = 16.dp,
      )
    )
    // The date/genre row and its trailing divider sit in the same branch, so two dividers never
    // stack when both values are missing.
    if (releaseDate.length > 0 || genre.isNotEmpty()) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        if(releaseDate.length > 0) {
          // Both columns use weight 1f, so together they split the row evenly and either one alone
          // takes the full width.
          Column(
            modifier = Modifier.weight(fill = true, weight = 1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {

            Text(stringResource(id = R.string.released),
              color = ThemeColors.tone(ColorPalette.neutral,50),
              style = MaterialTheme.typography.headlineSmall)

            Text(releaseDate, color = ThemeColors.tone(ColorPalette.neutral,200),
              style = MaterialTheme.typography.bodyMedium)
          }
        }
        if(genre.isNotEmpty()) {
          Column(
            modifier = Modifier
              .wrapContentWidth()
              .weight(fill = true, weight = 1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
          ) {

            Text(stringResource(id = R.string.genre),
              color = ThemeColors.tone(ColorPalette.neutral,50),
              style = MaterialTheme.typography.headlineSmall)
            LazyRow(){
              // Each genre becomes its own lazy item, including a null entry, which renders no
              // chip but still counts toward the index.
              genre.forEachIndexed { index, element ->
                item{
                  element?.let {
                    Column(
                      modifier = Modifier
                        .padding(2.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(ThemeColors.tone(ColorPalette.neutral, 900)),
                      horizontalAlignment = Alignment.CenterHorizontally,
                      verticalArrangement = Arrangement.Center
                    ){
                      Text(
                        it,
                        color = ThemeColors.tone(ColorPalette.neutral,200),
                        style = MaterialTheme.typography.labelLarge,
                        modifier = Modifier.padding( horizontal = 16.dp, vertical = 6.dp)
                      )
                    }
                  }
                  // The spacer is added to every item except the one at the last index, so no gap
                  // follows the final chip.
                  if (index != genre.size - 1) {
                    Spacer(Modifier.width(8.dp))
                  }
                }
              }
            }

          }
        }


      }
      HorizontalDivider(
        Modifier.padding(
          vertical = 16.dp,
        )
      )
    }
    // The heading and body are shown together and only for a non-empty description.
    if (description.length > 0) {
      Text(stringResource(id = R.string.description),
        modifier = Modifier.padding(bottom = 8.dp),
        color = ThemeColors.tone(ColorPalette.neutral,50),
        style = MaterialTheme.typography.headlineSmall)
      Text(description,
        color = ThemeColors.tone(ColorPalette.neutral,200),
        style = MaterialTheme.typography.bodyMedium)
    }
    // Each divider sits inside the same check as its section, so a divider never trails a missing
    // cast or related list.
    if (castList.isNotEmpty()) {
      HorizontalDivider(
        Modifier.padding(
          vertical = 16.dp,
        )
      )

      CastWidget(castList)
    }
    if (relatedMovies.isNotEmpty()) {
      HorizontalDivider(
        Modifier.padding(
          vertical = 16.dp,
        )
      )

      RelatedSection(relatedMovies, onItemClick)
    }
    // This bottom padding is added unconditionally, so the column ends with 16 dp of space even
    // when every optional section is hidden.
    Spacer(Modifier.height(16.dp))
  }

}
