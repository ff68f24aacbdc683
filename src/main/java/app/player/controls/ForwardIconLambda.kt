package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Forward icon — white Icons.Default.Forward10 at 28dp.
 */
val ForwardIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Forward10,
        contentDescription = "Forward 10s",
        modifier = Modifier.size(28.dp),
        tint = Color.White,
    )
}
