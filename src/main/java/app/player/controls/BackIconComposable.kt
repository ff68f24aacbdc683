/*
 * Draws a white 24 dp back arrow that mirrors its direction in right-to-left layouts, with "Back"
 * as its accessibility label.
 */
package app.player.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object BackIconComposable {
	/**
	 * The lambda is stored in a property of an object, so every caller gets the same instance.
	 */
	val instance: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.AutoMirrored.Filled.ArrowBack,
			contentDescription = "Back",
			modifier = Modifier.size(24.dp),
			tint = Color.White
		)
	}
}
