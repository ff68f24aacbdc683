package tvviewall

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.paging.compose.collectAsLazyPagingItems
import app.animedetails.ScreenComposableLambda
import com.welrevex.torrvilla.ui.tv.viewall.TvViewAllViewModel

/**
 * Route `tvViewAll?tv_type=`: a top bar with the list's name and a back button, over the paged
 * grid of [TvViewAllContent].
 */
@Composable
fun TvViewAllScreen(navController: NavController) {
    val viewModel: TvViewAllViewModel = viewModel()
    val items = viewModel.tvShows.collectAsLazyPagingItems()
    Scaffold(topBar = { ScreenComposableLambda(4, viewModel, navController)() }) { paddingValues ->
        TvViewAllContent(items, navController, paddingValues)
    }
}
