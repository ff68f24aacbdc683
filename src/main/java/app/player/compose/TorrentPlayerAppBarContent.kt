package app.player.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import kotlin.jvm.internal.Lambda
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
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        val content: @Composable () -> Unit = when (variant) {
            0 -> {
                {
                    IconButton(onClick = onBack, content = ComposableLambdas.backButtonIcon)
                }
            }

            else -> {
                {
                    // The navigation icon reuses this class with variant 0 and changed flags 0, so
                    // the bar and its back button come from one lambda and share the same onBack
                    // action.
                    TopAppBar(
                        title = ComposableLambdas.appBarTitle,
                        navigationIcon = {
                            TorrentPlayerAppBarContent(onBack, changed, 0).invoke(currentComposer, 0)
                        }
                    )
                }
            }
        }

        // Composable lambdas are compiled to (Composer, Int) functions; run it with the given composer.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1 as Composer, (p2 as Number).toInt())
        // Callers see only the untyped Function2, so Unit is returned explicitly as the Any?
        // result.
        return Unit
    }
}
