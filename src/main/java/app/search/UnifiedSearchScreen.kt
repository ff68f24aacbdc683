/*
 * Builds a search screen that sends one query to a view model and shows the results on separate
 * movie, TV and anime pages. UnifiedSearchScreen collects the query, the selected tab, two paged
 * streams and several plain result lists from UnifiedSearchViewModel. From these it works out
 * which categories have any results, and it shows a tab only for those. A three-page
 * HorizontalPager holds the pages and is moved whenever the view model's selected tab changes.
 * MovieSearchContent, TvShowSearchContent and AnimeSearchContent each draw one category, then a
 * loading, error or empty message once the query is set but every source is empty. The import
 * aliases give three names to one movie result type and three to one TV result type, so every
 * per-source list holds the same type.
 */
package app.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.collectAsState

import theme.ColorPalette
import theme.ThemeColors
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator
import ui.common.LoadingIndicator

import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.ui.search.UnifiedSearchViewModel
import com.welrevex.core.data.model.anime.HiAnimeItem as ArmEntry
import com.welrevex.core.data.model.movie.MovieResponse.Result as Movie
import com.welrevex.core.data.model.movie.MovieResponse.Result as MovieBlastMovie
import com.welrevex.core.data.model.movie.MovieResponse.Result as MovieBoxMovie
import com.welrevex.core.data.model.stremio.StremioMovieMetadata as StremioMetaOrSearchPreview
import com.welrevex.core.data.model.tv.TvShowResponse.Result as TvShow
import com.welrevex.core.data.model.tv.TvShowResponse.Result as MovieBlastSeries
import com.welrevex.core.data.model.tv.TvShowResponse.Result as MovieBoxSeries

/**
 * Reads every result stream on each recomposition and derives the has-results flags. These flags
 * decide both the tab row and what each pager page is told about its category. The navigators and
 * the NavHostController are only passed on to the page content; this function does not call them.
 */
@Composable
fun UnifiedSearchScreen(
    movieImdbNavigator: MovieImdbNavigator,
    animeDetailsNavigator: AnimeDetailsNavigator,
    navController: NavHostController
) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the query and the
    // results outlive recomposition and configuration changes for as long as that owner lives.
    val unifiedSearchViewModel: UnifiedSearchViewModel = viewModel()
    // The text field shows this collected value, so typed text appears only after onQueryChange
    // has updated the view model's query flow.
    val query by unifiedSearchViewModel.query.collectAsState()
    val selectedTab by unifiedSearchViewModel.selectedTab.collectAsState()
    // For paged streams, itemCount counts the items loaded so far, so the has-results checks below
    // start at zero and rise as pages arrive.
    val movies = unifiedSearchViewModel.movies.collectAsLazyPagingItems()
    val tvShows = unifiedSearchViewModel.tvShows.collectAsLazyPagingItems()
    val stremioResults by unifiedSearchViewModel.stremioResults.collectAsState()
    val movieBlastMovieResults by unifiedSearchViewModel.movieBlastResults.collectAsState()
    val movieBlastSeriesResults by unifiedSearchViewModel.movieBlastSeriesResults.collectAsState()
    val movieBoxResults by unifiedSearchViewModel.movieBoxResults.collectAsState()
    val movieBoxSeriesResults by unifiedSearchViewModel.movieBoxSeriesResults.collectAsState()
    val animes by unifiedSearchViewModel.animeResults.collectAsState()
    val tvShowResults by unifiedSearchViewModel.tvShowResults.collectAsState()
    // This single loading flag is the only one passed to PagerPageContent.
    val isAnimeLoading by unifiedSearchViewModel.isLoading.collectAsState()

    // The controller is nullable, hence the safe call in onSearch. Pressing Search only hides the
    // keyboard; the query itself reaches the view model through onValueChange on every edit.
    val focusManager = LocalSoftwareKeyboardController.current

    // Pager state
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { 3 })
    // Handed to TabRowContent together with pagerState; nothing in this function launches on it.
    val coroutineScope = rememberCoroutineScope()

    // Sync the pager to the selectedTab state
    LaunchedEffect(selectedTab) {
        // LaunchedEffect cancels and restarts this block each time selectedTab changes, so a newer
        // selection interrupts an unfinished move to an older page.
        PagerAnimateToPageEffect(pagerState, selectedTab)
    }

    // A category counts as found if any of its sources has at least one item. For example, zero
    // paged movies but one Stremio result still sets hasMovies.
    val hasMovies = movies.itemCount > 0 || stremioResults.isNotEmpty() ||
            movieBlastMovieResults.isNotEmpty() || movieBoxResults.isNotEmpty()
    val hasTvShows = tvShows.itemCount > 0 || tvShowResults.isNotEmpty() ||
            movieBlastSeriesResults.isNotEmpty() || movieBoxSeriesResults.isNotEmpty()
    val hasAnime = animes.isNotEmpty()
    // When this is false, no tab row is drawn and each page flag passed to the pager becomes true.
    val showTabs = hasMovies || hasTvShows || hasAnime

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = query,
            onValueChange = unifiedSearchViewModel::onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            label = { SearchPlaceholder() },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { focusManager?.hide() }),
            singleLine = true
        )

        if (showTabs) {
            // Each pair keeps the fixed page index next to its label, so hidden categories leave
            // gaps. With only TV and anime found, the list is [(1, TV Shows), (2, Anime)].
            val tabTitles = buildList {
                if (hasMovies) add(0 to "Movies")
                if (hasTvShows) add(1 to "TV Shows")
                if (hasAnime) add(2 to "Anime")
            }

            // Maps the page index in selectedTab to a position among the visible tabs; with the
            // list above and selectedTab 2, the result is 1. If selectedTab names a hidden
            // category, indexOfFirst gives -1 and coerceAtLeast clamps it to the first visible
            // tab.
            val currentIndex = tabTitles.indexOfFirst { it.first == selectedTab }.coerceAtLeast(0)
            TabRow(selectedTabIndex = currentIndex, modifier = Modifier.fillMaxWidth()) {
                // The trailing () invokes whatever TabRowContent returns, inside TabRow's content
                // slot.
                TabRowContent(tabTitles, selectedTab, unifiedSearchViewModel, coroutineScope, pagerState)()
            }
        }

        // The pager keeps three pages whatever tabs are visible, so a page index and a tab
        // position can differ. Each has-flag is widened to true when no tabs show, for example
        // when the query is set but nothing has been found yet. (this, page) invokes what
        // PagerPageContent returns with the pager scope and the current page index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            PagerPageContent(
                movies, movieImdbNavigator,
                hasMovies || !showTabs, tvShows, hasTvShows || !showTabs,
                animeDetailsNavigator, hasAnime || !showTabs,
                query,
                stremioResults, movieBlastMovieResults,
                movieBoxResults, isAnimeLoading,
                navController, tvShowResults,
                movieBlastSeriesResults, movieBoxSeriesResults,
                animes
            )(this, page)
        }
    }
}

/**
 * Draws anime results as a three-column grid under a heading, or a loading or no-anime message
 * when the query is set and the list is empty. With an empty query and no results, the box stays
 * blank.
 */
@Composable
fun AnimeSearchContent(
    query: String,
    results: List<ArmEntry>,
    isLoading: Boolean,
    animeDetailsNavigator: AnimeDetailsNavigator,
    hasMoreResults: Boolean
) {
    // Returns before anything is laid out, so the loading and empty messages below can only appear
    // while hasMoreResults is true. An empty query never takes this exit.
    if (!hasMoreResults && query.isNotEmpty()) return

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The results block and the empty-state block exclude each other: one needs a non-empty
        // list, the other an empty one.
        if (results.isNotEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.anime),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                // This column is not in a vertical scroll, so the grid can take the remaining
                // height and scroll on its own.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // A click passes the reported entry's id, idHref and source to the navigator,
                    // in that order.
                    items(results) { anime ->
                        AnimeCard(
                            anime = anime,
                            onItemClick = { animeDetailsNavigator(it.id, it.idHref, it.source) }
                        )
                    }
                }
            }
        }

        // Loading/Empty State
        if (query.isNotEmpty() && results.isEmpty()) {
            // isLoading matters only while the list is empty; once any result arrives, the grid
            // takes the indicator's place.
            if (isLoading) {
                Box(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
                    LoadingIndicator(modifier = Modifier.fillMaxSize())
                }
            } else {
                Text(
                    text = stringResource(R.string.no_anime_found),
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.withAlpha(ColorPalette.textColor, 50)
                )
            }
        }
    }
}

/**
 * Draws up to three movie sections in a vertically scrolling column: a combined MovieBlast and
 * MovieBox row, a row of Stremio entries, then a two-row grid of paged results. A message layer
 * above the column shows loading, a refresh error or no-movies when the query is set and all four
 * sources are empty.
 */
@Composable
fun MovieSearchContent(
    query: String,
    movies: LazyPagingItems<Movie>,
    stremioMovies: List<StremioMetaOrSearchPreview>,
    movieBlastMovies: List<MovieBlastMovie>,
    movieBoxMovies: List<MovieBoxMovie>,
    isLoading: Boolean,
    movieImdbNavigator: MovieImdbNavigator,
    movieBlastNavigator: MovieBlastCallback,
    movieBoxNavigator: MovieBoxIdCallback,
    hasMoreResults: Boolean
) {
    // With hasMoreResults false and a query such as "abc", nothing is drawn, not even the empty
    // message.
    if (!hasMoreResults && query.isNotEmpty()) return

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // verticalScroll lets the sections stack past the screen height. It is also why the paged
        // grid below needs a fixed height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // MovieBlast and MovieBox results
            val streamableList = movieBlastMovies + movieBoxMovies

            // Blast entries come first in the combined list, then Box entries, and the row keeps
            // that order.
            if (streamableList.isNotEmpty()) {
                Text(
                    text = "Streamable Movies",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    // Each element adds one lazy entry; the list that map builds is discarded.
                    streamableList.map { item ->
                        when (item) {
                            is MovieBoxMovie -> {
                                item {
                                    MovieCardHorizontalBoxId(
                                        item,
                                        MovieClickAction(item, movieBoxNavigator, movieBlastNavigator)
                                    )
                                }
                            }
                            is MovieBlastMovie -> {
                                item {
                                    // Blast and Box movies share one type, so the branch above
                                    // takes both; MovieClickAction opens each by its own id.
                                    MovieBlastCardHorizontal(
                                        item,
                                        MovieClickAction(item, movieBoxNavigator, movieBlastNavigator)
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // The spacer belongs to this section, so it goes away when the section is hidden.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Stremio results get their own row and heading and are not merged with the streamable
            // list.
            if (stremioMovies.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.more_movies),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    stremioMovies.map { item ->
                        item {
                            // Stremio entries open by their IMDb id through the same navigator as
                            // the paged results.
                            MovieCardHorizontal(
                                movie = item,
                                onItemClick = { movieImdbNavigator(null, it.imdbId ?: "") }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Paged results
            if (movies.itemCount > 0) {
                Text(
                    text = stringResource(R.string.movies),
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                // A LazyHorizontalGrid needs a bounded height inside the scrolling column. 480dp
                // split into two fixed rows with 8dp spacing gives each row 236dp.
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(480.dp), // Adjust height as needed
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Reading movies[index] also tells the pager which item is being shown, and
                    // that is what triggers loading of further pages. Null placeholders are
                    // skipped by let, leaving an empty cell.
                    items(movies.itemCount) { index ->
                        movies[index]?.let { movie ->
                            MovieCardHorizontalTMDB(
                                movie = movie,
                                onItemClick = { MovieClickHandler(movieImdbNavigator, it)() }
                            )
                        }
                    }
                }
            }
        }

        // Global Loading/Empty State
        if (query.isNotEmpty() && movies.itemCount == 0 && stremioMovies.isEmpty() && movieBlastMovies.isEmpty() && movieBoxMovies.isEmpty()) {
            // Only the refresh state is checked, because this block runs only while the paged list
            // is empty. Errors from appending later pages never reach it.
            val loadState = movies.loadState.refresh
            // Either the caller's flag or a refresh in flight shows the indicator, and loading
            // takes precedence over a previous error.
            if (isLoading || loadState is LoadState.Loading) {
                Box(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
                    LoadingIndicator(modifier = Modifier.fillMaxSize())
                }
            } else if (loadState is LoadState.Error) {
                // The error's localized message fills the string resource's argument.
                Text(
                    text = stringResource(R.string.error_with_message, loadState.error.localizedMessage ?: ""),
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.withAlpha(ColorPalette.textColor, 50)
                )
            } else {
                // Reached when nothing is loading and the refresh did not fail. For example, query
                // "abc", a refresh that finished with zero items and all three lists empty.
                Text(
                    text = stringResource(R.string.no_movies_found),
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.withAlpha(ColorPalette.textColor, 50)
                )
            }
        }
    }
}

/**
 * Follows the movie page's layout, early return and message rules, but the paged grid comes before
 * the Stremio row. Clicks go through TvShowClickAction, TvShowClickHandler or TvShowItemClick,
 * depending on the section.
 */
@Composable
fun TvShowSearchContent(
    query: String,
    tvShows: LazyPagingItems<TvShow>,
    stremioSeries: List<TvShow>,
    movieBlastSeries: List<MovieBlastSeries>,
    movieBoxSeries: List<MovieBoxSeries>,
    isLoading: Boolean,
    tvShowNavigator: TvShowClickCallback,
    movieBlastNavigator: TvShowBlastCallback,
    movieBoxNavigator: TvShowBoxIdCallback,
    hasMoreResults: Boolean
) {
    // As on the movie page, this exit skips the empty message too, so that message needs
    // hasMoreResults to be true.
    if (!hasMoreResults && query.isNotEmpty()) return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // As on the movie page, this column scrolls vertically, so the paged grid below needs its
        // fixed height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // MovieBlast and MovieBox results
            val streamableList = movieBlastSeries + movieBoxSeries

            // The combined list puts Blast series before Box series.
            if (streamableList.isNotEmpty()) {
                Text(
                    text = "Streamable Series",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    // Each element adds one lazy entry; map's result is discarded.
                    streamableList.map { item ->
                        when (item) {
                            is MovieBoxSeries -> {
                                item {
                                    MovieCardHorizontalBoxId(
                                        item,
                                        TvShowClickAction(item, movieBoxNavigator, movieBlastNavigator)
                                    )
                                }
                            }
                            is MovieBlastSeries -> {
                                item {
                                    // As on the movie page, the branch above takes both
                                    // sources' series.
                                    MovieBlastCardHorizontal(
                                        item,
                                        TvShowClickAction(item, movieBoxNavigator, movieBlastNavigator)
                                    )
                                }
                            }
                            else -> {}
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))
            }

            // Paged results
            if (tvShows.itemCount > 0) {
                Text(
                    text = "TV Shows",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                // Two fixed rows in 480dp with 8dp spacing leave each row 236dp; the bounded
                // height is required inside the scrolling column.
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(480.dp), // Adjust height as needed
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Indexing the paged items reports access to the pager, which loads further
                    // pages; null placeholders draw nothing.
                    items(tvShows.itemCount) { index ->
                        tvShows[index]?.let { tvShow ->
                            MovieCardHorizontalTMDB(
                                movie = tvShow,
                                onItemClick = { TvShowClickHandler(tvShowNavigator, it)() }
                            )
                        }
                    }
                }
            }
            // This section comes after the paged grid, so its spacer sits above the heading rather
            // than after the row as in the other sections.
            if (stremioSeries.isNotEmpty()) {
                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = "More TV Shows",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )

                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    // The stremioSeries list holds the same TV result type as the paged grid, so
                    // it reuses MovieCardHorizontalTMDB.
                    stremioSeries.map { item ->
                        item {
                            // These TMDB shows open by their id alone.
                            MovieCardHorizontalTMDB(
                                movie = item,
                                onItemClick = { TvShowItemClick(tvShowNavigator, it)() }
                            )
                        }
                    }
                }
            }
        }

        // Global Loading/Empty State
        if (query.isNotEmpty() && tvShows.itemCount == 0 && stremioSeries.isEmpty() && movieBlastSeries.isEmpty() && movieBoxSeries.isEmpty()) {
            // Only the refresh state matters here, since the paged list is still empty when this
            // block runs.
            val loadState = tvShows.loadState.refresh
            // The caller's flag or a refresh in flight shows the indicator before any error is
            // considered.
            if (isLoading || loadState is LoadState.Loading) {
                Box(modifier = Modifier.fillMaxSize().align(Alignment.Center)) {
                    LoadingIndicator(modifier = Modifier.fillMaxSize())
                }
            } else if (loadState is LoadState.Error) {
                // The text is built inline and falls back to a fixed label when the error has no
                // localized message.
                Text(
                    text = "Error: ${loadState.error.localizedMessage ?: "Unknown error"}",
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.withAlpha(ColorPalette.textColor, 50)
                )
            } else {
                // Reached when nothing is loading, the refresh did not fail and all four sources
                // are empty.
                Text(
                    text = "No TV shows found",
                    modifier = Modifier
                        .padding(16.dp)
                        .align(Alignment.Center),
                    color = ThemeColors.withAlpha(ColorPalette.textColor, 50)
                )
            }
        }
    }
}
