/*
 * Shows the view model's paged anime list as a two-column staggered grid under a top bar titled
 * from pageTitle. The paging items and the title are collected as Compose state, so new pages,
 * load-state changes and title updates recompose the screen. While the next page loads, a loading
 * tile follows the last item. While the first load or a refresh runs, a full-size indicator covers
 * the grid.
 */
package app.anime.viewall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.animedetails.TopBarContent
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.ui.anime.viewall.AnimeViewAllViewModel
import ui.common.LoadingIndicator

@Composable
fun AnimeViewAllScreen(navController: NavHostController) {
  val animeViewAllViewModel: AnimeViewAllViewModel = viewModel()
  val animePagingList =
    animeViewAllViewModel.animeData.collectAsLazyPagingItems()
  val pageTitle by animeViewAllViewModel.pageTitle.collectAsState()
  Scaffold(
    topBar = { TopBarContent(rememberUpdatedState(pageTitle), navController, 1)() },
  ) { paddingValues ->
    Box(modifier = Modifier.padding(paddingValues)) {
      LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier.fillMaxSize(),
      ) {
        // There is one cell per loaded item, and the item content receives the collected items
        // cast to HiAnimeItem without a type check.
        items(animePagingList.itemCount) {
          @Suppress("UNCHECKED_CAST")
          AnimeGridItemContent(it, animePagingList as LazyPagingItems<HiAnimeItem>, navController, animeViewAllViewModel)
        }
        // An append in progress shows one loading tile at the end of the grid rather than the
        // full-screen overlay.
        if (animePagingList.loadState.append is LoadState.Loading) {
          item { with(LoadingItemComposable) { invoke() } }
        } else if (animePagingList.loadState.refresh !is LoadState.Error &&
          animePagingList.loadState.append !is LoadState.Error
        ) {
          val refreshNotLoading = animePagingList.loadState.refresh is LoadState.NotLoading
        }
      }
      // It is drawn after the grid inside the same Box, so it covers the grid while refresh is
      // Loading.
      if (animePagingList.loadState.refresh is LoadState.Loading) {
        LoadingIndicator(modifier = Modifier.fillMaxSize())
      }
    }
  }
}
