/*
 * Draws a white 28 dp open padlock labelled "Unlock", larger than the 22 dp lock icon in this
 * package.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object UnlockIconComposable {
	/**
	 * Size, tint and label are fixed, so callers cannot restyle the icon.
	 */
	val instance: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.Default.LockOpen,
			contentDescription = "Unlock",
			modifier = Modifier.size(28.dp),
			tint = Color.White
		)
	}
}
