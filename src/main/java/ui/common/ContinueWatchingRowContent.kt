package ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.anime.LazyListLambda
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.db.entity.PlaybackProgressEntity

class ContinueWatchingRowContent(
    val list: List<PlaybackProgressEntity>,
    val navigate: NavigateToMovieDetails,
) : (LazyListScope) -> Unit {
    /**
     * Adds one item per entry with a null key, so items are tracked by position; the third
     * argument, LazyListLambda(list, 6), is the content type.
     */
    public override fun invoke(scope: LazyListScope) {
        scope.items(
            list.size,
            null,
            LazyListLambda(list, 6),
            // Item content wrapped as a tracked composable lambda with a fixed group key
            composableLambdaInstance(
                -632812321,
                true,
                RowItemContent(list, navigate, 1),
            ) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
