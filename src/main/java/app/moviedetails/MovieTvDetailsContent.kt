/*
 * Builds the body of a details screen inside a ConstraintLayout, drawing either a movie layout or
 * a TV show layout depending on the integer kind passed in. Each composition resets the constraint
 * scope, creates its references, and places a poster at the top, with the detail view, action
 * buttons and an error widget anchored to it. The shared details state and the view model are cast
 * to the movie or TV types according to that kind, so the caller must pair them consistently. Both
 * branches decode a download client flag from the app config holder to decide whether download
 * actions appear.
 */
package app.moviedetails

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.lifecycle.AndroidViewModel
import androidx.navigation.NavController
import coil.compose.SubcomposeAsyncImage
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.torrvilla.model.movieDetails.MovieDetailsModel
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import ui.common.ErrorWidget
import app.config.AppConfigHolder
import app.moviedetails.ImdbConstraintsLambda
import theme.ColorPalette
import app.providers.ProviderLambda
import theme.shade as colorShade
import app.tv.details.ConstrainTopStartEnd
import app.tv.details.DownloadNavigationAction
import app.tv.details.EpisodesButtonContent
import app.tv.details.EpisodesRouteBuilder
import app.tv.details.PosterImageContent
import app.tv.details.SeasonNavigateAction
import tvdetails.TvFabContents
import app.tv.details.TvShowDetailsView
import util.NavCallback

/**
 * Constraint layout content for the movie or TV show details screen, selected by [screenKind].
 * Handles poster display, navigation buttons, and view layout for both movie and TV show screens.
 */
class MovieTvDetailsContent(
    private val initialized: MutableState<kotlin.Unit>,
    private val constraintScope: ConstraintLayoutScope,
    private val nodeFactory: () -> kotlin.Unit,
    private val detailsState: State<*>,
    private val posterHeight: State<Dp>,
    private val navController: NavController,
    private val viewModel: AndroidViewModel,
    private val screenKind: Int,
) {
    /**
     * Runs as a composable each time the owning layout composes: kind 0 gives the movie layout and
     * every other value falls to the TV layout. Both branches call reset before creating
     * references so the same set is handed out in the same order on every pass.
     */
    @Composable
    operator fun invoke() {
        // Copies the constructor fields into locals, so the lambdas and constraint helpers below
        // capture these values directly.
        val navController = navController
        val screenViewModel = viewModel
        val posterHeightState = posterHeight
        val constraintScopeReceiver = constraintScope
        val initialized = initialized
        val kotlinUnit = kotlin.Unit
        // Only 0 is matched explicitly, so any other value, including negatives, takes the TV
        // branch.
        when (screenKind) {
            0 -> {
                // Writes the shared state on every composition of this content, before any layout
                // work, so readers of that state see each pass.
                initialized.value = kotlinUnit
                // Clears the references handed out on the previous pass; without this, createRefs
                // would keep producing new references and the constraints would not line up across
                // recompositions.
                constraintScopeReceiver.reset()
                with(constraintScopeReceiver) {
                    // content2 is the poster that every other element is constrained against,
                    // content3 to content5 are the three round buttons, and content6 is the detail
                    // view; content7, created separately, holds the error widget.
                    val (content2, content3, content4, content5, content6) = createRefs()
                    val content7 = createRef()

                    // Whether the download client is enabled in the decoded config
                    val downloadClientEnabled = remember {
                        // Remembered without keys, so the flag is decoded once while this call
                        // stays in composition and later config changes are not picked up here. If
                        // either holder value is null, no config is decoded and the flag is false.
                        val configData = AppConfigHolder.configData
                        val configFlag = AppConfigHolder.configFlag
                        val decodedConfig =
                            if (configData != null && configFlag != null) {
                                DecodedConfig(configData, configFlag)
                            } else {
                                null
                            }
                        // Comparing with true turns a null anywhere in the chain into false.
                        decodedConfig?.data?.downloadClient?.enabled == true
                    }

                    // Precondition: in this branch the details state must hold a MovieDetailsModel
                    // and the view model must be a MovieDetailsViewModel, otherwise the casts
                    // throw at composition time.
                    @Suppress("UNCHECKED_CAST")
                    val movieState = detailsState as State<MovieDetailsModel>
                    // Reading value during composition makes this content recompose whenever the
                    // details state changes.
                    val details = detailsState.value as MovieDetailsModel
                    val posterPath = details.posterPath
                    val originalTitle = details.originalTitle

                    // The poster height is read from its own state, so a change there recomposes
                    // and resizes the image.
                    val modifier = Modifier
                        .constrainAs(content2, AnchorConstraintsLambda)
                        .fillMaxWidth()
                        .height(posterHeightState.value)

                    // Shows the poster path with a loading slot while it fetches, cropped to fill
                    // the constrained box.
                    SubcomposeAsyncImage(
                        model = posterPath,
                        contentDescription = originalTitle,
                        modifier = modifier,
                        loading = MovieDetailsSlots.posterLoading,
                        contentScale = ContentScale.Crop,
                    )

                    // The detail view is constrained below the poster and receives only genre
                    // names, mapped from the genre objects; taps on related movies navigate
                    // through the nav controller.
                    MovieDetailsView(
                        details.originalTitle,
                        details.runTime,
                        details.voteAverage,
                        details.releaseDate,
                        details.overview,
                        details.genreList.map { it.name },
                        details.relatedMovieList,
                        details.castList,
                        NavigateToMovieDetails(navController),
                        Modifier.constrainAs(content6, SpacedConstraintsLambda(content2, 0)),
                    )

                    // Reads the same state value again; the button conditions below depend on it.
                    val movieDetails = detailsState.value as MovieDetailsModel

                    // The streams button appears when either external id is present; for example,
                    // a null blast id with a box id of 42 still shows it.
                    if (movieDetails.movieBlastId != null || movieDetails.movieBoxId != null) {
                        // Its constraints take the download flag and the other button references,
                        // so its position can adapt to which sibling buttons exist.
                        IconButton(
                            onClick = NavigateToStreams(navController, movieState),
                            modifier = Modifier
                                .constrainAs(
                                    content3,
                                    ConditionalConstraintsLambda(
                                        content2,
                                        downloadClientEnabled,
                                        content4,
                                        content5,
                                        content6,
                                        movieState,
                                    ),
                                )
                                .background(
                                    color = colorShade(ColorPalette.streamPalette, 700),
                                    shape = CircleShape,
                                )
                                .size(64.dp),
                            content = MovieDetailsSlots.clickButtonIcon,
                        )
                    }

                    // The downloads button needs the same id condition plus the config flag, so
                    // with the flag false only the streams and magnet buttons can show.
                    if (downloadClientEnabled &&
                        (movieDetails.movieBlastId != null || movieDetails.movieBoxId != null)
                    ) {
                        // Constrained relative to the poster, the magnet button and the detail
                        // view, so it is placed relative to those siblings.
                        IconButton(
                            onClick = NavigateToDownloads(navController, movieState),
                            modifier = Modifier
                                .constrainAs(
                                    content4,
                                    ImdbConstraintsLambda(content2, content5, content6, movieState),
                                )
                                .background(
                                    color = colorShade(ColorPalette.actionPalette, 800),
                                    shape = CircleShape,
                                )
                                .size(64.dp),
                            content = MovieDetailsSlots.streamsButtonIcon,
                        )
                    }

                    // The magnet sheet button depends only on a non-empty IMDb id, independent of
                    // the stream ids and the config flag.
                    if (movieDetails.imdbId.isNotEmpty()) {
                        IconButton(
                            onClick = NavigateToMagnetSheet(navController, movieState),
                            modifier = Modifier
                                .constrainAs(content5, EndConstraintsLambda(content2, content6))
                                .background(
                                    color = colorShade(ColorPalette.actionPalette, 900),
                                    shape = CircleShape,
                                )
                                .size(64.dp),
                            content = MovieDetailsSlots.downloadsButtonIcon,
                        )
                    }

                    // The error widget spans the full width and is constrained by a helper that
                    // reads the details state; it casts the view model to the movie type.
                    ErrorWidget(
                        Modifier
                            .fillMaxWidth()
                            .constrainAs(content7, ConstraintsFailureLambda(detailsState, 0)),
                        ProviderLambda((screenViewModel) as MovieDetailsViewModel, 6),
                    )
                }
            }

            else -> {
                // The TV branch repeats the same prelude: write the shared state, then reset the
                // scope so its three references line up across passes.
                initialized.value = kotlinUnit
                constraintScopeReceiver.reset()
                with(constraintScopeReceiver) {
                    // content2 is the poster box, content3 the TV detail view, and content4 the
                    // error widget.
                    val (content2, content3, content4) = createRefs()

                    // Precondition: here the state must hold a TvShowDetailsModel and the view
                    // model must be a TvShowDetailsViewModel.
                    @Suppress("UNCHECKED_CAST")
                    val movieDetailsModel = detailsState as State<TvShowDetailsModel>
                    // These two values are read only to serve as remember keys, so the season
                    // poster is recomputed when the selection or the season list changes.
                    val selectedSeason = movieDetailsModel.value.selectedSeason
                    val seasons = movieDetailsModel.value.seasons

                    val computedSeasonPosterPath =
                        remember(selectedSeason, seasons) {
                            val list = movieDetailsModel.value.seasons

                            // Guards the index. With three seasons and selectedSeason 3 the result
                            // is null, and so is the result for an empty list.
                            if (list.isEmpty() || movieDetailsModel.value.selectedSeason >= list.size) {
                                null
                            } else {
                                // An empty poster path becomes null, so the show poster is used
                                // instead.
                                list[movieDetailsModel.value.selectedSeason].posterPath?.takeIf { it.isNotEmpty() }
                            }
                        }

                    // The show-level poster is used whenever no season poster resolves.
                    val fallbackPosterPath = movieDetailsModel.value.posterPath
                    // Relative season poster paths are resolved against the TMDB image host
                    val posterPath =
                        remember(computedSeasonPosterPath, fallbackPosterPath) {
                            // A relative season path such as "/abc.jpg" gets the host prefix,
                            // while a value already starting with "http" is kept as it is.
                            computedSeasonPosterPath?.let {
                                if (!it.startsWith("http")) {
                                    "https://image.tmdb.org/t/p/w500$it"
                                } else {
                                    it
                                }
                            } ?: movieDetailsModel.value.posterPath
                        }
                    // The poster box sits at the top, spans the full width and takes its height
                    // from the poster height state.
                    val modifier5 = Modifier
                        .constrainAs(content2, ConstrainTopStartEnd)
                        .fillMaxWidth()
                        .height(posterHeightState.value)

                    // The Box stacks the crossfading poster under a button row. A 300 ms crossfade
                    // runs whenever the resolved poster path changes. The row only appears when
                    // the show has seasons, blast seasons or box streams.
                    Box(
                        modifier = modifier5,
                        contentAlignment = Alignment.TopStart,
                        content = {
                            Crossfade(
                                targetState = posterPath,
                                animationSpec = tween(300),
                                label = "poster_transition",
                                content = { PosterImageContent(movieDetailsModel)(it) },
                            )

                            val shouldShowButtons =
                                movieDetailsModel.value.seasons.isNotEmpty() ||
                                        movieDetailsModel.value.movieBlastSeasons.isNotEmpty() ||
                                        movieDetailsModel.value.hasMovieBoxStreams

                            if (shouldShowButtons) {
                                // Whether the download client is enabled in the decoded config
                                val downloadClientEnabled = remember {
                                    // Decoded the same way as in the movie branch, but this
                                    // remember is reached only while the button row is shown.
                                    val configData = AppConfigHolder.configData
                                    val configFlag = AppConfigHolder.configFlag
                                    val decodedConfig =
                                        if (configData != null && configFlag != null) {
                                            DecodedConfig(configData, configFlag)
                                        } else {
                                            null
                                        }
                                    decodedConfig?.data?.downloadClient?.enabled == true
                                }

                                // The row is pinned to the bottom end of the poster with 16 dp
                                // padding, placing the download button to the left of the episodes
                                // button.
                                Row(
                                    modifier = Modifier
                                        .align(Alignment.BottomEnd)
                                        .padding(16.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically,
                                    content = {
                                        if (downloadClientEnabled &&
                                            (movieDetailsModel.value.hasMovieBlastStreams ||
                                                    movieDetailsModel.value.hasMovieBoxStreams)
                                        ) {
                                            // The download button needs the config flag and at
                                            // least one stream source; its action receives the
                                            // state, the nav controller and the cast view model.
                                            FloatingActionButton(
                                                onClick =
                                                    DownloadNavigationAction(
                                                        movieDetailsModel,
                                                        navController,
                                                        (screenViewModel) as TvShowDetailsViewModel,
                                                    ),
                                                modifier = Modifier.padding(end = 8.dp),
                                                containerColor = colorShade(ColorPalette.actionPalette, 800)
                                                    .copy(alpha = 0.95F),
                                                content = TvFabContents.downloadIcon,
                                            )
                                        }

                                        val onSeasonNavigateAction =
                                            SeasonNavigateAction(
                                                detailsState,
                                                navController,
                                                (screenViewModel) as TvShowDetailsViewModel,
                                            )

                                        val fabContainerColor =
                                            if (!movieDetailsModel.value.hasMovieBlastStreams && !movieDetailsModel.value.hasMovieBoxStreams) {
                                                // With neither stream source present, the episodes
                                                // button falls back to the theme primary colour;
                                                // otherwise it uses the episode palette.
                                                MaterialTheme.colorScheme.primary.copy(alpha = 0.9F)
                                            } else {
                                                colorShade(ColorPalette.episodePalette, 600).copy(alpha = 0.95F)
                                            }

                                        FloatingActionButton(
                                            onClick = onSeasonNavigateAction,
                                            containerColor = fabContainerColor,
                                            content = { EpisodesButtonContent(movieDetailsModel) },
                                        )
                                    },
                                )
                            }
                        },
                    )

                    val detailsModel = movieDetailsModel.value
                    // A callback built from the TV view model, passed into the detail view below.
                    val provideDelegate = NavCallback((screenViewModel) as TvShowDetailsViewModel, 10)

                    // Builds the route action for the episodes screen from the current details
                    // state, the nav controller and the view model.
                    val onEpisodesRoute =
                        EpisodesRouteBuilder(
                            detailsState,
                            navController,
                            (screenViewModel) as TvShowDetailsViewModel,
                        )

                    // The detail view is constrained below the poster; its last boolean combines
                    // both stream flags into one value.
                    TvShowDetailsView(
                        detailsModel.tvShowId,
                        detailsModel.name,
                        detailsModel.episodeRunTime,
                        detailsModel.voteAverage,
                        detailsModel.firstAirDate,
                        detailsModel.genreList,
                        detailsModel.overview,
                        detailsModel.seasons,
                        detailsModel.networks,
                        detailsModel.castList,
                        detailsModel.selectedSeason,
                        detailsModel.movieBlastId,
                        detailsModel.movieBoxId,
                        detailsModel.hasMovieBlastStreams || detailsModel.hasMovieBoxStreams,
                        provideDelegate,
                        onEpisodesRoute,
                        Modifier.constrainAs(content3, SpacedConstraintsLambda(content2, 1)),
                    )

                    // The TV error widget mirrors the movie one, except that it is built from the
                    // TV view model.
                    ErrorWidget(
                        Modifier
                            .fillMaxWidth()
                            .constrainAs(content4, ConstraintsFailureLambda(detailsState, 1)),
                        ProviderLambda((screenViewModel) as TvShowDetailsViewModel, 9),
                    )
                }
            }
        }
    }

}
