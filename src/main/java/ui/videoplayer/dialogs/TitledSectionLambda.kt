/*
 * Calls compatBanner with the title and color captured at construction. Showing a different title
 * or color needs a new TitledSectionLambda.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

class TitledSectionLambda(private val title: String, private val color: Color) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke() {
        compatBanner(title = this@TitledSectionLambda.title,
            color = this@TitledSectionLambda.color)
    }
}
