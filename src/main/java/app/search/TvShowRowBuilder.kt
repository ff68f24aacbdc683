package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyItemContent
import com.welrevex.core.data.model.tv.TvShowResponse

class TvShowRowBuilder(val movies:ArrayList<TvShowResponse.Result>, val onMovieClick:(String)-> Unit, val onBlastIdClick:(Int)-> Unit) : (LazyListScope) -> Unit {
    /**
     * One row item per show, all with a null content type; LazyItemContent gets 3 here, where
     * MovieRowBuilder passes 2.
     */
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = movies.size,
            contentType = ItemTypeLambda(movies),
            itemContent = LazyItemContent(movies, onMovieClick, onBlastIdClick, 3)
        )
    }
}
