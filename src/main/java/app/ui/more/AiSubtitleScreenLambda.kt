package app.ui.more

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

/**
 * Top app bar of the AI subtitle models screen.
 *
 * Variant 0 draws only the back button, which the bar uses as its
 * navigation icon; any other variant draws the whole bar.
 */
internal class AiSubtitleScreenLambda(
    val onNavClick: () -> Unit,
    val changed: Int,
    val variant: Int,
) : Lambda<Unit>(2) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Variant 0 is the back button alone. Other variants build the full bar and nest a
        // variant-0 instance as its navigation icon, so the bar's back button pops the back stack
        // through the same onNavClick.
        when (variant) {
            0 -> IconButton(onClick = onNavClick, content = AiModelsScreenLambdas.backIcon)
            else -> TopAppBar(
                title = AiModelsScreenLambdas.topBarTitle,
                navigationIcon = { AiSubtitleScreenLambda(onNavClick, changed, 0)() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        }
    }
}
