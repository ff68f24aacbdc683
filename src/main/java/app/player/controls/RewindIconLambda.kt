package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Rewind icon — white Icons.Default.Replay10 at 28dp.
 */
val RewindIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Replay10,
        contentDescription = "Rewind 10s",
        modifier = Modifier.size(28.dp),
        tint = Color.White,
    )
}
