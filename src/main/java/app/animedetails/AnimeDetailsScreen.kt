/*
 * Builds the anime details screen in Jetpack Compose: a scaffold whose top bar and body come from
 * lambda factories, plus the tab pages, episode rows and shrinking header those bodies can use.
 * AnimeDetailsScreen gets the view model, collects its state stream and owns a two-page pager
 * whose current page is passed back to the view model through a restartable effect. The collected
 * State object, rather than its value, is handed to the top bar and body so they read the latest
 * state themselves. EpisodesTab picks one of a spinner, an episode list or an empty message, and
 * adds a season selector only when there are several seasons. OverviewTab and AnimeHeader render
 * the nullable details object, with text fallbacks where fields are missing.
 */
package app.animedetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.player.compose.ComposableContentLambda
import app.util.DispatchLambda
import app.anime.model.SeasonInfo
import coil.compose.AsyncImage
import com.welrevex.core.data.model.anime.HiAnimeDetails
import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import theme.ColorPalette
import theme.ThemeColors

/**
 * Screen Composable - Connects to ViewModel and delegates to ScaffoldContent
 */
@Composable
fun AnimeDetailsScreen(
    navController: NavHostController
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
    // recompositions and configuration changes reuse the same view model and its state.
    val viewModel = viewModel<AnimeDetailsViewModel>()
    // The State object itself is kept because the top bar and scaffold body take it as a parameter
    // and read its value on their own; each new emission recomposes whatever reads it.
    val uiStateHolder = viewModel.state.collectAsState()
    // The delegated value is read here only for the pager's initial page and the value handed to
    // the sync effect.
    val uiState by uiStateHolder
    // This scope is tied to this composition and is passed to the scaffold body; coroutines
    // launched in it are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Pager starts on the tab stored in the state (Overview and Episodes)
    val pagerState = rememberPagerState(
        initialPage = uiState.selectedTab.ordinal,
        pageCount = { 2 }
    )

    // Keep the selected tab in sync with the pager
    LaunchedEffect(pagerState.currentPage) {
        // Because the effect is keyed on the current page, it is cancelled and relaunched on every
        // page change, and uiState is the value captured in the composition that triggered that
        // relaunch.
        SyncSelectedTabEffect(pagerState, viewModel, uiState)
    }

    // TopBarContent and AnimeDetailsScaffoldContent each return a composable lambda that is
    // invoked on the spot; the body's lambda takes the scaffold's inner padding as its argument.
    Scaffold(
        modifier = Modifier,
        topBar = {
            TopBarContent(
                state = uiStateHolder,
                navController = navController,
                type = 0
            )()
        }
    ) { innerPadding ->
        AnimeDetailsScaffoldContent(
            uiState = uiStateHolder,
            viewModel = viewModel,
            pagerState = pagerState,
            scope = scope,
            navController = navController
        )(innerPadding)
    }
}

/**
 * Episode Item Composable
 */
@Composable
fun EpisodeItem(
    episode: HiAnimeDetails.Episode,
    isCurrentEpisode: Boolean,
    onPlayClick: EpisodeClickHandler
) {
    // Modifier order matters here: background comes before clickable and padding, so both the
    // tinted area and the touch target include the 4dp/8dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isCurrentEpisode) {
                    // For the current episode, a 15 percent alpha of the primary shade, drawn with
                    // 8dp rounded corners, gives the row a faint tint.
                    Modifier.background(
                        ThemeColors.colorOf(ColorPalette.primary, level = 600).copy(alpha = 0.15f),
                        RoundedCornerShape(8.dp)
                    )
                } else {
                    // Rows that are not current get an empty Modifier, which leaves the chain
                    // unchanged.
                    Modifier
                }
            )
            .clickable(onClick = EpisodeClickAction(onPlayClick, episode))
            .padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Episode Number Badge
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    if (isCurrentEpisode) ThemeColors.colorOf(ColorPalette.highlight, level = 600) else ThemeColors.colorOf(ColorPalette.primary, level = 600),
                    shape = androidx.compose.foundation.shape.CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The badge shows episode.number as given, and the circle behind it switches to the
            // highlight colour for the current episode.
            Text(
                text = episode.number,
                color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // Episode Info
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp)
        ) {
            // The column's weight of 1f gives the title all the width left after the 40dp badge
            // and 24dp icon, and the title is cut to two lines with an ellipsis.
            Text(
                text = episode.title,
                color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge
            )
            // The subtitle depends on isCurrentEpisode: episode "5" reads "Continue Watching" when
            // current and "Episode 5" otherwise, and the play icon's tint follows the same flag.
            Text(
                text = if (isCurrentEpisode) "Continue Watching" else "Episode ${episode.number}",
                color = if (isCurrentEpisode) ThemeColors.colorOf(ColorPalette.highlight,level = 400) else ThemeColors.colorOf(ColorPalette.neutral, level = 400),
                modifier = Modifier.padding(top = 2.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }

        // Play Icon
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "Play episode",
            tint = if (isCurrentEpisode) ThemeColors.colorOf(ColorPalette.highlight, level = 400) else ThemeColors.colorOf(ColorPalette.neutral, level = 400),
            modifier = Modifier.size(24.dp)
        )
    }

    // The divider is emitted after the Row, not inside it, so each call adds two children to the
    // layout that calls EpisodeItem, and the last row also gets a trailing divider.
    HorizontalDivider(
        color = ThemeColors.colorOf(ColorPalette.neutral, level = 700),
        modifier = Modifier.padding(vertical = 4.dp)
    )
}

/**
 * Episodes Tab Content Composable
 */
@Composable
fun EpisodesTab(
    episodesList: List<HiAnimeDetails.Episode>,
    isLoading: Boolean,
    onPlayClick: EpisodeClickHandler,
    modifier: Modifier,
    seasons: List<SeasonInfo>,
    selectedSeasonIndex: Int,
    currentEpisodeNumber: Int?,
    currentEpisodeIndex: Int?,
    onSeasonSelected: DispatchLambda
) {
    // State for scroll position
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    
    // Scroll to selected item when season changes or seasons data loads
    androidx.compose.runtime.LaunchedEffect(selectedSeasonIndex, seasons) {
        // The list state passed here is the one attached to the season LazyRow, not the episode
        // LazyColumn, so any scrolling this effect does moves the season chips.
        ScrollToEpisodeEffect(seasons, listState, selectedSeasonIndex)
    }
    
    // The column stacks an optional season selector, then exactly one of the spinner, the episode
    // list or the empty message.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Season Toggle
        if (seasons.size > 1) {
            // The heading, chip row and divider appear together only for two or more seasons; with
            // zero or one season all three are omitted.
            Text(
                text = "Season",
                color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )
            LazyRow(
                state = listState,
                modifier = Modifier.padding(bottom = 16.dp)
            ) {
               // SeasonRowContent returns a builder that is applied to this row's LazyListScope to
               // add the season items, with onSeasonSelected passed through as the selection
               // handler.
               SeasonRowContent(
                    seasons = seasons,
                    selectedIndex = selectedSeasonIndex,
                    onSelect = onSeasonSelected
                )(this)
            }
            
            HorizontalDivider(
                color = ThemeColors.colorOf(ColorPalette.neutral, level = 700),
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }

        when {
            // Loading is checked first, so the spinner replaces the episode list even while a list
            // is still present.
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = ThemeColors.colorOf(ColorPalette.primary, level = 400),
                        modifier = Modifier.size(48.dp)
                    )
                }
            }
            // This branch is reached only when not loading; an empty list falls through to the
            // message below.
            episodesList.isNotEmpty() -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                   // As with the season row, the builder is applied to this LazyColumn's scope; it
                   // gets both the current episode number and the current index along with the
                   // seasons and the selected index, and changedFlags is passed as 0.
                   EpisodeListContent(
                        episodes = episodesList,
                        currentNumber = currentEpisodeNumber,
                        siblings = seasons,
                        position = selectedSeasonIndex,
                        currentIndex = currentEpisodeIndex,
                        onClick = onPlayClick,
                        changedFlags = 0
                    )(this)
                }
            }
            else -> {
                // When nothing is loading and the list is empty, a centred message fills the
                // remaining space.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "No episodes information available",
                        color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

/**
 * Draws one label/value line of the overview: the label gets a colon and a fixed 120dp width, so
 * values on successive lines start at the same offset, while the value takes the remaining width;
 * for example ("Status", "Airing") shows "Status:" then "Airing".
 */
@Composable
fun InfoItem(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = "$label:",
            color = ThemeColors.colorOf(ColorPalette.neutral, level = 400),
            modifier = Modifier.width(120.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        Text(
            text = value,
            color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Scrollable overview page built from the details object and two counts supplied by the caller;
 * missing text fields fall back to placeholders, and the genre section is skipped when genres are
 * null or empty.
 */
@Composable
fun OverviewTab(
    animeDetails: HiAnimeDetails?,
    onNavigateBack: NavigateToAnimeDetails,
    modifier: Modifier,
    currentSeasonEpisodeCount: Int,
    totalSeasons: Int
) {
    // verticalScroll is added to the caller's modifier, so the whole page scrolls as one column,
    // while the genre LazyRow inside scrolls horizontally.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Synopsis Section
        Text(
            text = "Description",
            color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.headlineSmall
        )
        // The placeholder shows both when the details are null and when the summary is null.
        Text(
            text = animeDetails?.summary ?: "No description available",
            color = ThemeColors.colorOf(ColorPalette.neutral, level = 200),
            style = MaterialTheme.typography.bodyMedium
        )

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 16.dp)
        )

        // Anime Information Section
        Text(
            text = "Information",
            color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.headlineSmall
        )

        // The format is a fixed value and is not read from animeDetails.
        InfoItem(
            label = "Format",
            value = "TV"
        )
        // Worked example: totalSeasons 3 and count 12 give "Seasons: 3" and "Episodes (current):
        // 12"; with totalSeasons 1 the seasons line is left out and the count shows as "Episodes:
        // 12".
        if (totalSeasons > 1) {
            InfoItem(
                label = "Seasons",
                value = totalSeasons.toString()
            )
        }
        InfoItem(
            label = if (totalSeasons > 1) "Episodes (current)" else "Episodes",
            value = currentSeasonEpisodeCount.toString()
        )
        // Status falls back to "Unknown" for null details or a null status; an empty status string
        // is shown as is, while the header's chip hides it.
        InfoItem(
            label = "Status",
            value = animeDetails?.status ?: "Unknown"
        )

        // Genres Section (if available)
        animeDetails?.genres?.let { genres ->
            if (genres.isNotEmpty()) {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 16.dp)
                )

                Text(
                    text = "Genres",
                    color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                    modifier = Modifier.padding(bottom = 8.dp),
                    style = MaterialTheme.typography.headlineSmall
                )
                // GenreRowContent receives the whole details object rather than the non-empty list
                // checked above, and its result is applied to this LazyRow's scope.
                LazyRow {
                   GenreRowContent(animeDetails)(this)
                }
            }
        }
        
        // Add some padding at the bottom
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Anime Header Composable
 */
@Composable
fun AnimeHeader(
    animeDetails: HiAnimeDetails?,
    currentSeasonEpisodeCount: Int,
    hasSeasons: Boolean,
    modifier: Modifier
) {
    // Add scroll state
    val scrollState = androidx.compose.foundation.rememberScrollState()
    
    // Calculate height based on scroll position
    val density = androidx.compose.ui.platform.LocalDensity.current
    // The header shrinks from this height toward the floor below as the scroll offset grows.
    val maxHeight = 300.dp
    val minHeight = 100.dp
    // The scroll offset taken into account is capped at the full header height
    val heightReductionThreshold = with(density) { maxHeight.toPx() }
    
    // animateDpAsState moves toward each new target over time instead of jumping, so the height
    // follows scroll changes smoothly; the empty label only names the animation for tooling.
    val currentHeight = androidx.compose.animation.core.animateDpAsState(
        targetValue = (
            maxHeight - with(density) { 
                // The scroll offset in px is capped at the header height in px, converted back to
                // dp and subtracted. Example: an offset equal to 150dp gives 300 - 150 = 150dp,
                // and one equal to 250dp gives 50dp, which coerceAtLeast raises to 100dp.
                minOf(scrollState.value.toFloat(), heightReductionThreshold).toDp() 
            }
        ).coerceAtLeast(minHeight),
        label = ""
    )

    // Check if rating is available and valid
    val hasValidRating = !animeDetails?.rating.isNullOrEmpty() && animeDetails?.rating != "N/A" && 
            animeDetails?.rating != "0" && animeDetails?.rating != "0.0"


    // The box takes the animated height, and its children are stacked with later ones drawn on
    // top: the cropped background image, then a gradient from transparent to 90 percent background
    // colour, then the content row at the bottom start.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(currentHeight.value)
    ) {
        // Background Image
        AsyncImage(
            model = animeDetails?.coverImage,
            contentDescription = animeDetails?.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Gradient Overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            MaterialTheme.colorScheme.background.copy(alpha = 0.9f)
                        )
                    )
                )
        )

        // Content
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Cover Image
            AsyncImage(
                model = animeDetails?.coverImage,
                contentDescription = animeDetails?.title,
                modifier = Modifier
                    .width(120.dp)
                    .height(180.dp)
                    .clip(MaterialTheme.shapes.medium),
                contentScale = ContentScale.Crop
            )

            // Title and Info
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .align(Alignment.Bottom),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Null details leave an empty title rather than placeholder text.
                Text(
                    text = animeDetails?.title ?: "",
                    color = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                    style = MaterialTheme.typography.headlineSmall
                )

                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The star, rating text and 12dp spacer appear only when the rating is
                    // non-empty and is not "N/A", "0" or "0.0"; for example "8.2" shows them and
                    // "0.0" hides all three.
                    if (hasValidRating) {
                        Icon(
                            imageVector = Icons.Default.Star,
                            contentDescription = null,
                            tint = ThemeColors.colorOf(ColorPalette.rating,level = 500)
                        )
                        Text(
                            text = animeDetails?.rating ?: "",
                            color = ThemeColors.colorOf(ColorPalette.neutral, level = 200),
                            modifier = Modifier.padding(start = 4.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        tint = ThemeColors.colorOf(ColorPalette.neutral, level = 50),
                    )
                    // Example: with hasSeasons true and a count of 12 the text is "12 ep (this
                    // season)", otherwise "12 ep".
                    Text(
                        text = if (hasSeasons) "$currentSeasonEpisodeCount ep (this season)" else "$currentSeasonEpisodeCount ep",
                        color = ThemeColors.colorOf(ColorPalette.neutral, level = 200),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }

                // Status Badge
                if (!animeDetails?.status.isNullOrEmpty()) {
                    // The chip appears only for a non-null, non-empty status, and its click does
                    // nothing; its label comes from a lambda factory built from the details object
                    // and invoked immediately.
                    SuggestionChip(
                        onClick = {},
                        label = { ComposableContentLambda(animeDetails, 1)() },
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
        }
    }
}
