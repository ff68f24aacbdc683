package app.player.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import com.welrevex.player.presentation.TorrentPlayerViewModel
import kotlin.jvm.internal.Lambda

/** Body of the torrent player screen: loading, error or player content depending on the UI state. */
class TorrentPlayerContent(
    val viewModel: TorrentPlayerViewModel,
    val uiState: State<TorrentPlayerUiState>
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any? {
        // Padding is applied before the background, so the background fills only the area inside
        // the padding.
        val content: @Composable (PaddingValues) -> Unit = { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(color = MaterialTheme.colorScheme.background),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // Loading takes precedence: an error set while isLoading is true stays hidden
                // until loading ends.
                if (uiState.value.isLoading) {
                    LoadingContent()
                } else if (uiState.value.error != null) {
                    // The `!!` relies on the null check in the condition just above. Retry and
                    // clear-error are bound to this view model instance.
                    ErrorContent(
                        uiState.value.error!!,
                        viewModel::retryStreaming,
                        viewModel::clearError
                    )
                } else {
                    // Reached only when not loading and without an error; the whole state is
                    // passed on to the player.
                    PlayerContent(uiState.value, viewModel)
                }
            }
        }

        // Composable lambdas are compiled to (PaddingValues, Composer, Int) functions; run it with the given composer.
        @Suppress("UNCHECKED_CAST")
        (content as (PaddingValues, Composer, Int) -> Unit).invoke(
            p1 as PaddingValues,
            p2 as Composer,
            (p3 as Number).toInt()
        )
        return Unit
    }
}
