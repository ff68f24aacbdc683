/*
 * Renders one cell of a lazy staggered grid from a paged anime list. It reads the item at the
 * given index and shows it as a fixed-size card. On click it builds a details route from the
 * item's two ids plus the view model's current source. Nothing is drawn while the slot has no
 * loaded item.
 */
package app.anime.viewall

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.torrvilla.model.ScreenNames
import com.welrevex.torrvilla.ui.anime.viewall.AnimeViewAllViewModel
import ui.common.CardItem

/**
 * 网格中单个动漫卡片，点击后跳转到详情页。
 */
@Composable
fun LazyStaggeredGridItemScope.AnimeGridItemContent(
    index: Int,
    animeList: LazyPagingItems<HiAnimeItem>,
    navController: NavHostController,
    viewModel: AnimeViewAllViewModel
) {
    // Indexing the paging items returns null for a slot that is not loaded yet, and then the cell
    // emits nothing. The access itself also tells paging which position is in view.
    animeList[index]?.let { anime ->
        CardItem(
            imageUrl = anime.coverImage,
            title = anime.title,
            titleStyle = MaterialTheme.typography.titleSmall,
            modifier = Modifier
                .width(150.dp)
                .height(230.dp)
                .padding(10.dp)
                .clickable {
                    // 传递 AnimeSource 到详情页
                    val source = viewModel.getAnimeSource().value
                    // The source is read inside the click handler, so the route carries its value
                    // at click time, not at composition. The three values are appended as query
                    // parameters in the order animeId, animeHrefId, animeSource. For example, id 7
                    // gives "?animeId=7&animeHrefId=...&animeSource=..." after the details route.
                    navController.navigate(
                        route = "${ScreenNames.AnimeDetails().route}" +
                                "?animeId=${anime.id}" +
                                "&animeHrefId=${anime.idHref}" +
                                "&animeSource=$source"
                    )
                }
        )
    }
}
