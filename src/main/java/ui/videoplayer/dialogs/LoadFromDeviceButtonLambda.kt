/*
 * Fills a button's row, left to right, with a folder icon, an 8 dp gap and the label "Load from
 * Device". Each use shows the same content.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class LoadFromDeviceButtonLambda(arity: Int) : Lambda<Unit>(arity) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // With a null contentDescription, accessibility services skip the icon and announce only
        // the text label.
        Icon(imageVector = Icons.Default.FolderOpen, contentDescription = null,
            modifier = Modifier.size(18.dp))
        // Separates the 18 dp icon from the text.
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Load from Device")
    }

    companion object {
        /**
         * Shared instance with arity 3. The content reads nothing beyond the RowScope receiver.
         */
        val instance = LoadFromDeviceButtonLambda(3)
    }
}
