/*
 * Draws one page of the search pager. Page 0 shows movie results, page 1 shows TV show results and
 * page 2 shows anime results. Each page reads the shared query and loading state plus its own
 * lists and paging items. New navigation handlers are built from the single NavHostController on
 * every composition. A page index outside 0 to 2 draws nothing.
 */
package app.search

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.core.data.model.tv.TvShowResponse
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator

/**
 * Holds the inputs for every page at once, so the caller passes all the lists even though each
 * page reads only its own subset.
 */
class PagerPageContent(private val pagingItems: LazyPagingItems<MovieResponse.Result>, private val filterState: MovieImdbNavigator, private val isMovieBoxLoading: Boolean, private val movieBlastPagingItems: LazyPagingItems<TvShowResponse.Result>, private val isMovieBlastLoading: Boolean, private val tvShowFilter: AnimeDetailsNavigator, private val isTvShowLoading: Boolean, private val queryState: String, private val movieBoxState: List<StremioMovieMetadata>, private val movieBlastState: List<MovieResponse.Result>, private val tvShowState: List<MovieResponse.Result>, private val loadingState: Boolean, private val navController: NavHostController, private val movieBoxListState: List<TvShowResponse.Result>, private val movieBlastListState: List<TvShowResponse.Result>, private val tvShowListState: List<TvShowResponse.Result>, private val animeListState: List<HiAnimeItem>) {
    /**
     * Called with the pager scope and a page index; the scope is not used.
     */
    @Composable
    operator fun invoke(p1: PagerScope, p2: Int) {
        // Each page gets its own flag that, with an empty query, marks the results as not to be shown
        when (p2) {
            0 -> {
                val value = this.queryState
                val value2 = this.movieBoxState
                val value3 = this.movieBlastState
                val value4 = this.tvShowState
                val value5 = this.loadingState
                var z = true
                // z ends up true when isMovieBoxLoading is set or the query is empty. For example,
                // query "dune" with isMovieBoxLoading false gives false, and an empty query gives
                // true.
                if (!this.isMovieBoxLoading && value.length != 0) {
                    z = false
                }
                // Movie results get the movie Imdb navigator plus the MovieBlast and MovieBox
                // handlers, and both of those open the movie details route.
                MovieSearchContent(
                    value,
                    this.pagingItems,
                    value2,
                    value3,
                    value4,
                    value5,
                    this.filterState,
                    MovieBlastNavigation(this.navController),
                    MovieBoxNavigation(this.navController),
                    z
                )
            }

            1 -> {
                val value6 = this.queryState
                val value7 = this.movieBoxListState
                val value8 = this.movieBlastListState
                val value9 = this.tvShowListState
                val value10 = this.loadingState
                var z2 = true
                // Same rule as page 0, but keyed on isMovieBlastLoading.
                if (!this.isMovieBlastLoading && value6.length != 0) {
                    z2 = false
                }
                // All three handlers passed here open the TV show details route, each with a
                // different id parameter.
                TvShowSearchContent(
                    value6,
                    this.movieBlastPagingItems,
                    value7,
                    value8,
                    value9,
                    value10,
                    TvShowNavigation(this.navController),
                    MovieBlastSeriesNavigation(this.navController),
                    MovieBoxSeriesNavigation(this.navController),
                    z2
                )
            }

            // Page 2 has no paging items; its anime results come only from animeListState.
            2 -> {
                val value11 = this.queryState
                val value12 = this.animeListState
                val value13 = this.loadingState
                // Inline form of the same flag, here driven by isTvShowLoading.
                AnimeSearchContent(
                    value11,
                    value12,
                    value13,
                    this.tvShowFilter,
                    this.isTvShowLoading || value11.length == 0
                )
            }
        }
    }
}
