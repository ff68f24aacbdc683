/*
 * Renders a TV show details screen: a scaffold with a back arrow and the show name, a header
 * height that shrinks as the user scrolls, and a body with the show's facts, a selectable row of
 * season cards and its cast. TvShowDetailsScreen gets the view model, collects its state flow and
 * passes the state, the animated header height, the scroll state and the view model to
 * TvShowDetailsContent. TvShowDetailsView holds no selection state of its own. The selected season
 * arrives as currentSeasonIndex, and taps leave through onSeasonClick, so the caller must feed the
 * new index back before the highlight moves. SeasonCard draws one season and reports taps through
 * its onClick lambda.
 */
package app.tv.details

import ui.common.CastWidget as castWidget
import androidx.lifecycle.viewmodel.compose.viewModel as injectedViewModel
import app.handlers.SeasonClickHandler
import theme.ColorPalette
import theme.ThemeColors
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImagePainter
import com.welrevex.core.data.model.movie.MovieCredits
import com.welrevex.core.data.model.tv.TvShowDetails
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no data of its own: every value shown comes from the view model's state, and the screen
 * recomposes on each emitted state.
 */
@Composable
fun TvShowDetailsScreen(navController: NavController) {
    // The view model is looked up by class in the current ViewModelStoreOwner, so the same
    // instance survives recomposition.
    val viewModel = injectedViewModel(TvShowDetailsViewModel::class.java)
    val state = viewModel.state.collectAsState()

    // Keyed on goBack, so the effect restarts only when that flag changes; a true value pops this
    // screen off the back stack, and a false value does nothing.
    LaunchedEffect(state.value.goBack) {
        if (state.value.goBack) {
            navController.popBackStack()
        }
    }

    val scrollState = rememberScrollState()
    val headerMaxHeight = 300.dp
    // Converted to pixels because scroll offsets are measured in pixels; at density 2.0 this is
    // 600f.
    val headerMaxHeightPx = with(LocalDensity.current) { headerMaxHeight.toPx() }
    // Caps the scroll offset at the header height. At density 2.0, a 200px scroll stays 200, which
    // is 100dp, so the header target is 200dp; a 900px scroll is capped at 600, so the target is
    // 0dp.
    val scrolled = min(scrollState.value.toFloat(), headerMaxHeightPx)
    // Header shrinks by the scrolled distance but never below zero
    val headerHeight = animateDpAsState(
        targetValue = (headerMaxHeight - with(LocalDensity.current) { scrolled.toDp() }).coerceAtLeast(0.dp),
        label = ""
    )

    // The scaffold's innerPadding accounts for the top bar and is passed on, together with the
    // state, the animated height, the scroll state, the nav controller and the view model.
    Scaffold(
        topBar = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back arrow pops the back stack directly, without going through the view
                // model's goBack flag.
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                }
                // The title follows state.value.name and updates with each new state.
                Text(
                    text = state.value.name,
                    style = MaterialTheme.typography.titleLarge
                )
            }
        },
        content = { innerPadding ->
            // The poster takes the animated height, so the details below slide up as the header
            // collapses; the body draws TvShowDetailsView through MovieTvDetailsContent.
            TvShowDetailsContent(innerPadding, state, headerHeight, scrollState, navController, viewModel)
        }
    )
}

/**
 * Stateless body for the show's details. Tapping a season card changes nothing here until the
 * caller passes a new currentSeasonIndex back. tvShowId, the two nullable ids and the streamable
 * flag are used only by the selected season's card content.
 */
@Composable
fun TvShowDetailsView(
    tvShowId: String,
    name: String,
    runtimeMinutes: Int,
    rating: Double,
    firstAirDate: String,
    genre: List<TvShowDetails.Genre>,
    description: String,
    seasons: List<TvShowDetails.Season>,
    networks: List<TvShowDetails.Network>,
    castList: List<MovieCredits.Cast>,
    currentSeasonIndex: Int,
    movieBlastId: Int?,
    movieBoxId: String?,
    streamable: Boolean,
    onSeasonClick: SeasonClickHandler,
    onEpisodesRoute: EpisodesRouteBuilder,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            color = ThemeColors.shade(ColorPalette.neutral, 50),
            style = MaterialTheme.typography.headlineMedium
        )

        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The runtime icon and label appear only for a positive value. With 0 or a negative
            // runtime the row starts with the star, and the star's 10dp start padding remains as a
            // leading gap.
            if (runtimeMinutes > 0) {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_access_time_24),
                    contentDescription = null,
                    tint = ThemeColors.shade(ColorPalette.neutral, 50)
                )
                Text(
                    text = "$runtimeMinutes min/episode",
                    modifier = Modifier.padding(start = 4.dp),
                    color = ThemeColors.shade(ColorPalette.neutral, 200),
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            Icon(
                painter = painterResource(id = R.drawable.baseline_star_24),
                contentDescription = null,
                modifier = Modifier.padding(start = 10.dp),
                tint = ThemeColors.shade(ColorPalette.neutral, 50)
            )

            // The rating is printed with Double's default formatting, e.g. 8.0 or 7.456, with no
            // rounding.
            Text(
                text = "$rating",
                modifier = Modifier.padding(start = 4.dp),
                color = ThemeColors.shade(ColorPalette.neutral, 200),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))

        // With no seasons, the heading, the row, the detail card and the closing divider are all
        // skipped, so the layout goes straight from the header divider to the dates row.
        if (seasons.isNotEmpty()) {
            Text(
                text = "Seasons",
                modifier = Modifier.padding(bottom = 12.dp),
                color = ThemeColors.shade(ColorPalette.neutral, 50),
                style = MaterialTheme.typography.headlineMedium
            )

            val listState = rememberLazyListState()

            // Keep the selected season visible in the row
            LaunchedEffect(currentSeasonIndex) {
                // Indices outside the list, such as -1 for no selection, never trigger a scroll.
                if (currentSeasonIndex >= 0 && currentSeasonIndex < seasons.size) {
                    val visibleItems = listState.layoutInfo.visibleItemsInfo
                    // Before the row has been laid out, visibleItemsInfo is empty and both ends
                    // fall back to 0. Index 0 then counts as visible, and any other index scrolls.
                    val firstVisible = visibleItems.minOfOrNull { it.index } ?: 0
                    val lastVisible = visibleItems.maxOfOrNull { it.index } ?: 0

                    if (currentSeasonIndex !in firstVisible..lastVisible) {
                        // Scrolls to one item before the target, so the previous season stays in
                        // view. For example, index 5 with items 0 to 3 visible scrolls to 4, while
                        // index 0 scrolls to 0.
                        val scrollToPosition = max(currentSeasonIndex - 1, 0)
                        listState.animateScrollToItem(index = scrollToPosition)
                    }
                }
            }

            // A card is marked selected when its list position equals currentSeasonIndex, and a
            // tap reports that position rather than a season id.
            LazyRow(
                modifier = Modifier.height(180.dp),
                state = listState,
                contentPadding = PaddingValues(vertical = 8.dp),
                content = {
                    itemsIndexed(seasons) { index, season ->
                        SeasonCard(
                            season = season,
                            isSelected = index == currentSeasonIndex,
                            onClick = { onSeasonClick(index) }
                        )
                    }
                }
            )

            // getOrNull keeps a negative or too-large index from throwing. In that case no detail
            // card is drawn, and no season card is highlighted either.
            val currentSeason = seasons.getOrNull(currentSeasonIndex)
            if (currentSeason != null) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.7f)
                    )
                ) {
                    // Name, overview and the button that opens the season's episodes sheet.
                    SeasonCardContent2(currentSeason, seasons, currentSeasonIndex, onEpisodesRoute, tvShowId, movieBlastId, movieBoxId, streamable)
                }
            }

            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // An empty date drops its column, leaving the Genre column as the only weighted child,
            // so it takes the full row width. Otherwise the two columns split the row evenly.
            if (firstAirDate.isNotEmpty()) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "First Air Date",
                        color = ThemeColors.shade(ColorPalette.neutral, 50),
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(
                        text = firstAirDate,
                        color = ThemeColors.shade(ColorPalette.neutral, 200),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Genre",
                    color = ThemeColors.shade(ColorPalette.neutral, 50),
                    style = MaterialTheme.typography.headlineSmall
                )

                LazyRow {
                    // A comma is added after every name except the last: Drama and Crime render as
                    // "Drama, " then "Crime". An empty genre list leaves just the heading.
                    itemsIndexed(genre) { index, item ->
                        Text(
                            text = if (index == genre.size - 1) item.name.orEmpty() else "${item.name}, ",
                            color = ThemeColors.shade(ColorPalette.neutral, 200),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }

        // The divider, heading and names appear only when networks exist, and the names use the
        // same comma joining as genres.
        if (networks.isNotEmpty()) {
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))

            Text(
                text = "Networks",
                modifier = Modifier.padding(bottom = 8.dp),
                color = ThemeColors.shade(ColorPalette.neutral, 50),
                style = MaterialTheme.typography.headlineSmall
            )

            LazyRow {
                itemsIndexed(networks) { index, network ->
                    Text(
                        text = if (index == networks.size - 1) network.name.orEmpty() else "${network.name}, ",
                        color = ThemeColors.shade(ColorPalette.neutral, 200),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }

        // The description and its heading are always drawn, even when the text is empty.
        HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))

        Text(
            text = "Description",
            modifier = Modifier.padding(bottom = 8.dp),
            color = ThemeColors.shade(ColorPalette.neutral, 50),
            style = MaterialTheme.typography.headlineSmall
        )

        Text(
            text = description,
            color = ThemeColors.shade(ColorPalette.neutral, 200),
            style = MaterialTheme.typography.bodyMedium
        )

        // The cast section and its divider appear only for a non-empty cast list.
        if (castList.isNotEmpty()) {
            HorizontalDivider(modifier = Modifier.padding(vertical = 16.dp))
            castWidget(castList)
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * One tappable season tile. When selected, it uses the accent 700 container, 8dp elevation and a
 * 2dp accent 300 border; otherwise it uses surfaceVariant, 2dp elevation and no border. Width and
 * padding are the same in both cases.
 */
@Composable
fun SeasonCard(
    season: TvShowDetails.Season,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val imageHeight = 120.dp
    // The padding sits inside the 160dp width and before clip and clickable. The 16dp end gap
    // therefore lies outside the rounded shape and the tap area, which leaves a 144dp card body.
    Card(
        modifier = Modifier
            .width(160.dp)
            .padding(end = 16.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() },
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected)
                ThemeColors.shade(ColorPalette.accent, 700)
            else
                MaterialTheme.colorScheme.surfaceVariant
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = if (isSelected) 8.dp else 2.dp
        ),
        border = if (isSelected)
            BorderStroke(2.dp, ThemeColors.shade(ColorPalette.accent, 300))
        else
            null
    ) {
        // A null posterPath gives a null url instead of a bare base URL; otherwise the path is
        // appended to a fixed w500-size image base.
        val imageUrl = if (season.posterPath != null) {
            "https://image.tmdb.org/t/p/w500${season.posterPath}"
        } else {
            null
        }

        // Loading and error both show a 120dp placeholder. Every other state draws the loaded
        // painter with Fit scaling, capped at 150dp high.
        ImageComposables.ImageHandler(url = imageUrl, modifier = Modifier) { painter, state ->
            when (state) {
                is AsyncImagePainter.State.Error -> {
                    ImageComposables.dummyImage(modifier = Modifier.height(imageHeight))
                }

                is AsyncImagePainter.State.Loading -> {
                    ImageComposables.dummyImage(modifier = Modifier.height(imageHeight))
                }

                else -> {
                    Image(
                        modifier = Modifier.heightIn(max = 150.dp),
                        contentScale = ContentScale.Fit,
                        painter = painter!!,
                        contentDescription = null
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
        ) {
            // The name is limited to one line with an ellipsis, so a long title cannot wrap. A
            // null name shows as empty text.
            Text(
                text = season.name.orEmpty(),
                fontSize = 16.sp,
                color = if (isSelected)
                    ThemeColors.shade(ColorPalette.neutral, 50)
                else
                    ThemeColors.shade(ColorPalette.neutral, 200),
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(4.dp))

            // The episode line is dimmer than the name: shade 200 when selected and 400 otherwise.
            Text(
                text = "${season.episodeCount} episodes",
                fontSize = 12.sp,
                color = if (isSelected)
                    ThemeColors.shade(ColorPalette.neutral, 200)
                else
                    ThemeColors.shade(ColorPalette.neutral, 400),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
