/*
 * Draws an 18 dp Delete icon tinted white at 70% opacity. It carries the description "Delete
 * model", so accessibility services announce it even without visible text.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class DeleteModelIconAltLambda(arity: Int) : Lambda<Unit>(arity) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete model",
            modifier = Modifier.size(18.dp),
            tint = Color.White.copy(alpha = 0.7f),
        )
    }

    companion object {
        /**
         * Single shared instance. The icon takes no inputs, so every caller can reuse it rather
         * than building a new one.
         */
        val instance = DeleteModelIconAltLambda(2)
    }
}
