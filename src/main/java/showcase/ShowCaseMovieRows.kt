/*
 * Chooses one of three MovieBlastSection rows from a fixed kind number and fills it from the
 * current ShowCaseModel state. The movie lists are read at composition time, not captured when the
 * object is built.
 */
package showcase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welrevex.core.data.model.movie.MovieTypes
import com.welrevex.torrvilla.model.ShowCaseModel

internal class ShowCaseMovieRows(
    private val onMovieClick: (
        tmdbId: String?,
        imdbId: String?,
        mb2Id: Int?,
        mbId: String?
    ) -> Unit,
    private val onSelect: (MovieTypes) -> Unit,
    private val uiState: State<ShowCaseModel>,
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading uiState.value in this composable makes it recompose when the state changes. Only
        // 0 and 1 are matched exactly; every other value, including negatives, falls through to
        // Hollywood.
        when (kind) {
            // kind 0 shows the trending list with the MB2_TRENDING type.
            0 -> {
                MovieBlastSection(
                    "Trending Now",
                    uiState.value.mb2TrendingMovies,
                    MovieTypes.MB2_TRENDING,
                    onMovieClick,
                    onSelect
                )
            }

            // kind 1 shows the Bollywood list with the MB2_BOLLYWOOD type.
            1 -> {
                MovieBlastSection(
                    "Bollywood",
                    uiState.value.mb2BollywoodMovies,
                    MovieTypes.MB2_BOLLYWOOD,
                    onMovieClick,
                    onSelect
                )
            }

            else -> {
                MovieBlastSection(
                    "Hollywood",
                    uiState.value.mb2HollywoodMovies,
                    MovieTypes.MB2_HOLLYWOOD,
                    onMovieClick,
                    onSelect
                )
            }
        }
    }
}
