package app.player.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import navigation.PopBackStackAction

/**
 * Top app bar of the torrent player screen. Variant 0 renders only the back button,
 * any other variant renders the whole bar with that button as navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
class TorrentPlayerAppBarContent(
    val onBack: PopBackStackAction,
    val changed: Int,
    val variant: Int
) {
    @Composable
    operator fun invoke() {
        val content: @Composable () -> Unit = when (variant) {
            0 -> {
                {
                    IconButton(onClick = onBack, content = BackIconContent)
                }
            }

            else -> {
                {
                    // The navigation icon reuses this class with variant 0 and changed flags 0, so
                    // the bar and its back button come from one lambda and share the same onBack
                    // action.
                    TopAppBar(
                        title = PlayerTitleContent,
                        navigationIcon = {
                            TorrentPlayerAppBarContent(onBack, changed, 0)()
                        }
                    )
                }
            }
        }

        content()
    }
}
