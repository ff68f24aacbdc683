/*
 * Renders a bottom sheet that lists one TV season's episodes, driven by state from
 * TvEpisodesBottomSheetViewModel. The sheet collects the view model's state and latest-watched
 * episode as Compose state. It then shows exactly one of four bodies: loading, error, empty or the
 * episode list. The error body and the header's retry button both call loadEpisodes. EpisodeItem
 * draws a single clickable episode card, highlighted when it is selected.
 */
package app.episodes.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.welrevex.torrvilla.model.TvEpisode
import com.welrevex.torrvilla.ui.tv.episodes.TvEpisodesBottomSheetViewModel
import ui.common.ErrorWidget
import ui.common.LoadingIndicator
import theme.ColorPalette
import theme.ThemeColors

/**
 * A selected card gets a 15%-alpha accent shade 600 background and a 1dp outline border. An
 * unselected card uses surfaceVariant and no border. Tapping anywhere on the card passes this
 * episode to the handler.
 */
@Composable
fun EpisodeItem(
    episode: TvEpisode,
    hasSource: Boolean,
    isSelected: Boolean,
    onEpisodeSelected: EpisodeClickHandler,
) = Card(
    modifier = Modifier
        .fillMaxWidth()
        .clickable { onEpisodeSelected(episode) },
    colors = CardDefaults.cardColors(
        containerColor = if (isSelected) ThemeColors.shade(ColorPalette.accent, 600).copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant
    ),
    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
    border = if (isSelected) BorderStroke(1.dp, ThemeColors.shade(ColorPalette.outline, 600)) else null
) {
    // The card's inner layout comes from EpisodeCardContent and is run inside the Card's
    // ColumnScope, passed as this.
    EpisodeCardContent(episode, hasSource, isSelected).content(this)
}

@Composable
fun TvEpisodesBottomSheet(
    modifier: Modifier,
    controller: NavController,
) {

    // Returns before creating the view model or drawing anything while the lifecycle is below
    // CREATED, meaning it is INITIALIZED or DESTROYED.
    if (!LocalLifecycleOwner.current.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        return
    }

    // viewModel() resolves against the current ViewModelStoreOwner, so recompositions reuse the
    // same instance instead of reloading.
    val viewModel =
        viewModel<TvEpisodesBottomSheetViewModel>()
    // Each new emission of state triggers recomposition, which moves the sheet between its
    // loading, error, empty and list bodies.
    val state by viewModel.state.collectAsState()
    val latestWatchedEpisode by viewModel.latestWatchedEpisode.collectAsState()
    // The latest watched episode takes priority, and the resume number is used only when it is
    // null; for example, a null latest and a resume of 4 give 4.
    val targetEpisodeToScroll =
        latestWatchedEpisode ?: viewModel.resumeEpisodeNumber
    // These identifiers are read from the view model on each composition and passed straight to
    // the list builder for the rows.
    val tvShowId = viewModel.tvShowId
    val seasonNumber = viewModel.seasonNumber
    val showTitle = viewModel.showTitle
    val showPoster = viewModel.showPoster
    val movieBlastId = viewModel.movieBlastId
    val movieBoxId = viewModel.movieBoxId
    val downloadMode = viewModel.downloadMode

    val colorScheme = MaterialTheme.colorScheme

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorScheme.surface,
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Handle bar
        Box(
            modifier = Modifier
                .width(40.dp)
                .height(4.dp)
                .background(
                    color = ThemeColors.shade(ColorPalette.neutral, 400),
                    shape = RoundedCornerShape(2.dp)
                )
                .align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The title sits at the start and the retry button at the end, and the button exists only
        // while the state is an error.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A seasonName of "Season 2" is shown as "Season 2 Episodes".
            Text(
                text = state.seasonName + " Episodes",
                style = MaterialTheme.typography.headlineSmall,
                color = ThemeColors.shade(ColorPalette.neutral, 50),
                fontWeight = FontWeight.Bold
            )
            if (state.isError) {
                // Retrying here calls the same loadEpisodes as the ErrorWidget below, so both
                // entry points share one reload path.
                IconButton(onClick = { viewModel.loadEpisodes() }) {
                    RetryIconLambda.content()
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Branch order decides what shows. A state that is both loading and error shows the
        // spinner. The empty message appears only when the state is neither loading nor error.
        when {
            state.isLoading -> {
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp), contentAlignment = Alignment.Center) {
                    LoadingIndicator(modifier = Modifier.size(120.dp))
                }
            }

            state.isError -> {
                ErrorWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    onRetry = { viewModel.loadEpisodes() }
                )
            }

            // The empty placeholder keeps the same 300dp height as the loading and error bodies,
            // so the sheet does not change size between them.
            state.episodes.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = ThemeColors.shade(ColorPalette.neutral, 400)
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "No episodes available",
                            style = MaterialTheme.typography.bodyLarge,
                            color = ThemeColors.shade(ColorPalette.neutral, 400),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }

            else -> {
                // The list builder receives the scroll target along with the show identifiers,
                // download mode and nav controller that each row uses.
                val stateRef = rememberUpdatedState(state)
                // stateRef comes from rememberUpdatedState, so its value always holds the most
                // recent state object even if the list content captured the reference earlier.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // EpisodeListBuilder returns a function over the lazy list scope, and it is
                    // applied to this LazyColumn's scope to emit the rows.
                    EpisodeListBuilder(
                        stateRef,
                        movieBlastId,
                        movieBoxId,
                        targetEpisodeToScroll,
                        showTitle,
                        showPoster,
                        controller,
                        tvShowId,
                        seasonNumber,
                        downloadMode
                    )(this)

                }
            }
        }
    }
}
