package app.search

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import home.navigation.AnimeDetailsNavigator
import home.navigation.MovieImdbNavigator

/**
 * The page index picks the search: 0 movies, 1 TV shows, 2 anime. Any other index draws nothing.
 */
class PagerPageContent(private val pagingItems: LazyPagingItems<Any>, private val filterState: MovieImdbNavigator, private val isMovieBoxLoading: Boolean, private val movieBlastPagingItems: LazyPagingItems<Any>, private val isMovieBlastLoading: Boolean, private val tvShowFilter: AnimeDetailsNavigator, private val isTvShowLoading: Boolean, private val queryState: State<String>, private val movieBoxState: State<List<Any>>, private val movieBlastState: State<List<Any>>, private val tvShowState: State<List<Any>>, private val loadingState: State<Boolean>, private val navController: NavHostController, private val movieBoxListState: State<List<Any>>, private val movieBlastListState: State<List<Any>>, private val tvShowListState: State<List<Any>>, private val animeListState: State<List<Any>>) : @Composable() (PagerScope, Int) -> Unit {
    override fun invoke(p1: PagerScope, p2: Int) {
        // Each page gets its own flag that, with an empty query, marks the results as not to be shown
        when (p2) {
            0 -> {
                val value = this.queryState.value
                val value2 = this.movieBoxState.value
                val value3 = this.movieBlastState.value
                val value4 = this.tvShowState.value
                val value5 = this.loadingState.value
                var z = true
                // z stays true while MovieBox is loading or the query is empty; for example, not
                // loading with query "ab" gives false.
                if (!this.isMovieBoxLoading && value.length != 0) {
                    z = false
                }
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
                val value6 = this.queryState.value
                val value7 = this.movieBoxListState.value
                val value8 = this.movieBlastListState.value
                val value9 = this.tvShowListState.value
                val value10 = this.loadingState.value
                var z2 = true
                // Page 1 uses the MovieBlast loading flag, not the TV show one, with the same rule
                // as page 0.
                if (!this.isMovieBlastLoading && value6.length != 0) {
                    z2 = false
                }
                // Reads the ...ListState holders rather than the ones page 0 uses, paired with
                // movieBlastPagingItems.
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

            2 -> {
                val value11 = this.queryState.value
                val value12 = this.animeListState.value
                val value13 = this.loadingState.value
                // Anime gets only the anime list; its flag uses isTvShowLoading with the same rule
                // written inline.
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
