/*
 * Supplies the label for one of two dialog buttons, chosen by the kind given at construction: a
 * default-styled Dismiss text, or a Retry text in a fixed custom color at 12 sp.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import kotlin.jvm.internal.Lambda

class ButtonTextLambda(arity: Int, private val kind: Int) : Lambda<Unit>(arity) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // kind 0 is the dismiss label, any other kind the retry label
        when (kind) {
            0 -> Text(text = "Dismiss")
            else -> Text(
                text = "Retry",
                color = Color(0xFF80CBC4), fontSize = 12.sp
            )
        }
    }

    companion object {
        /**
         * Kind 0 shows Dismiss and kind 1 shows Retry. Both instances share arity 3.
         */
        val outlinedButtonLambda = ButtonTextLambda(3, 0)
        val textButtonLambda = ButtonTextLambda(3, 1)
    }
}
