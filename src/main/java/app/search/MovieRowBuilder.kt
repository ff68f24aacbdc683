package app.search

import androidx.compose.foundation.lazy.LazyListScope
import app.anime.MovieLazyItemContent
import com.welrevex.core.data.model.movie.MovieResponse

class MovieRowBuilder(val movies:ArrayList<MovieResponse.Result>, val onMovieClick: MovieBoxIdCallback, val onBlastIdClick: MovieBlastCallback) :
    (LazyListScope) -> Unit {
        /**
         * One row item per movie, all with a null content type; MovieLazyItemContent draws each,
         * where TvShowRowBuilder uses TvShowLazyItemContent.
         */
        override fun invoke(scope: LazyListScope) {
            scope.items(
                count = movies.size,
                contentType = ItemTypeLambda(movies),
                itemContent = { MovieLazyItemContent(movies, onMovieClick, onBlastIdClick)(this, it) }
            )
        }
}
