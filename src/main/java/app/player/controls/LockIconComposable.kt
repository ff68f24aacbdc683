/*
 * Draws a white 22 dp padlock icon with the accessibility label "Lock Controls", exposed as a
 * stored composable lambda.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object LockIconComposable {
	/**
	 * The lambda takes no parameters, so its size, tint and label are the same for every caller.
	 */
	val instance: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.Default.Lock,
			contentDescription = "Lock Controls",
			modifier = Modifier.size(22.dp),
			tint = Color.White
		)
	}
}
