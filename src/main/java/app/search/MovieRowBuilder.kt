package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.LazyItemContent
import com.welrevex.core.data.model.movie.MovieResponse

class MovieRowBuilder(val movies:ArrayList<MovieResponse.Result>, val onMovieClick:(String)-> Unit, val onBlastIdClick:(Int)-> Unit) :
    (LazyListScope) -> Unit {
        /**
         * One row item per movie, all with a null content type; LazyItemContent gets 2 here, where
         * TvShowRowBuilder passes 3.
         */
        override fun invoke(scope: LazyListScope) {
            scope.items(
                count = movies.size,
                contentType = ItemTypeLambda(movies),
                itemContent = LazyItemContent(movies, onMovieClick, onBlastIdClick, 2)
            )
        }
}
