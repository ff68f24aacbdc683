package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.TvShowLazyItemContent
import com.welrevex.core.data.model.tv.TvShowResponse

class TvShowRowBuilder(val movies:ArrayList<TvShowResponse.Result>, val onMovieClick: TvShowBoxIdCallback, val onBlastIdClick: TvShowBlastCallback) : (LazyListScope) -> Unit {
    /**
     * One row item per show, all with a null content type; TvShowLazyItemContent draws each, where
     * MovieRowBuilder uses MovieLazyItemContent.
     */
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = movies.size,
            contentType = ItemTypeLambda(movies),
            itemContent = { TvShowLazyItemContent(movies, onMovieClick, onBlastIdClick)(this, it) }
        )
    }
}
