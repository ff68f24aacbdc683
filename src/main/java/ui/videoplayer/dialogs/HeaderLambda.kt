/*
 * Calls lowRamBanner with the color captured at construction. A different color therefore needs a
 * new HeaderLambda.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

class HeaderLambda(private val color: Color) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke() {
        lowRamBanner(this@HeaderLambda.color)
    }
}
