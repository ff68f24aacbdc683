/*
 * Draws an 18 dp Delete icon in white at 70% alpha, described as "Delete model" for accessibility.
 * It takes no inputs, so its output never varies between calls.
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

class DeleteModelIconLambda(arity: Int) : Lambda<Unit>(arity) {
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
         * One shared instance serves every caller. No state is captured, so reuse changes nothing
         * on screen.
         */
        val instance = DeleteModelIconLambda(2)
    }
}
