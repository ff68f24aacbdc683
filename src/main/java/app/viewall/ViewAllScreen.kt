/*
 * Shows the view model's paged movies in a three-column staggered grid and opens a movie's details
 * route when a tile is tapped. The ViewAllViewModel comes from the current ViewModelStoreOwner,
 * and its movieResponse stream is collected into LazyPagingItems. Paging load states drive the
 * loading UI: a refresh covers the grid with a full-size indicator, and an append adds one
 * trailing PosterBoxLambda cell. The isMovieBlast flag picks the route's extra id and puts a play
 * overlay on every tile.
 */
package app.viewall

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.animedetails.ScreenComposableLambda
import com.welrevex.torrvilla.model.ScreenNames
import ui.common.CardItem
import ui.common.LoadingIndicator
import com.welrevex.torrvilla.ui.viewall.ViewAllViewModel

@Composable
fun ViewAllScreen(navController: NavHostController) {
    // Throws IllegalStateException when no owner is provided, so the screen must be composed under
    // one; the model is shared with anything else using that owner.
    val model = viewModel<ViewAllViewModel>(
        viewModelStoreOwner = LocalViewModelStoreOwner.current?: throw IllegalStateException(
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        )
    )
    // Recomposes the screen whenever pages or load states change, and reading an index below lets
    // paging know which items are near the viewport so it can fetch more.
    val movieResponse = model.movieResponse.collectAsLazyPagingItems()
    val movieBlast = model.isMovieBlast

    Scaffold(
        topBar = { ScreenComposableLambda(5, model, navController)() },
        content = { innerPadding ->
            Box(
                modifier = Modifier.padding(innerPadding).fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Creates one cell per currently known item; an item may be null until its
                    // page is loaded, so every use below goes through null-safe access.
                    items(movieResponse.itemCount) { index ->
                        val movieResults = movieResponse[index]
                        Box(
                            modifier = Modifier
                                .width(150.dp)
                                .height(230.dp)
                                .padding(10.dp).clickable {
                                    val baseRoute = ScreenNames.MovieDetails().route
                                    // Picks the route by priority: with movieBlast set, a
                                    // movieBoxId wins over a movieBlastId and imdbId is sent
                                    // empty; otherwise only movieId is passed. For example, id 7
                                    // with movieBoxId 12 gives
                                    // "...?movieId=7&imdbId=&movieBoxId=12".
                                    navController.navigate(
                                        if (movieBlast && movieResults?.movieBoxId != null)
                                            "$baseRoute?movieId=${movieResults.id}&imdbId=&movieBoxId=${movieResults.movieBoxId}"
                                        else if (movieBlast && movieResults?.movieBlastId != null)
                                            "$baseRoute?movieId=${movieResults.id}&imdbId=&movieBlastId=${movieResults.movieBlastId}"
                                        else
                                            "$baseRoute?movieId=${movieResults?.id}"
                                    )
                                },
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Null fields fall back to empty strings so a tile for an unloaded
                            // item still renders at full size.
                            CardItem(
                                movieResults?.posterPath ?: "",
                                movieResults?.title ?: "",
                                MaterialTheme.typography.titleSmall,
                                Modifier.fillMaxSize()
                            )
                            // The overlay is drawn after the card, so this 60 percent black circle
                            // with a white play icon sits centred on top of the poster.
                            if (movieBlast) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(36.dp)
                                        .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.PlayArrow,
                                        contentDescription = "Streamable",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                    when {
                        // Checked first, so a loading append adds the trailing cell even when
                        // refresh is in error; errors and a finished refresh add nothing.
                        movieResponse.loadState.append is LoadState.Loading ->
                            item { PosterBoxLambda() }

                        movieResponse.loadState.refresh is LoadState.Error || movieResponse.loadState.append is LoadState.Error -> {}

                        movieResponse.loadState.refresh is LoadState.NotLoading -> {}
                    }
                }

                // Placed after the grid in the same Box, so during a refresh the indicator is
                // drawn over the grid.
                if (movieResponse.loadState.refresh is LoadState.Loading) {
                    LoadingIndicator(
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    )
}
