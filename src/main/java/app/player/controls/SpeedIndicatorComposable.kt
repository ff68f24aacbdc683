/*
 * Shows a semi-transparent black pill near the top center with a fast-forward icon and the label
 * "2.0x". The content is an AnimatedVisibilityScope extension, so it is meant to be the body of an
 * AnimatedVisibility block, which animates it in and out.
 */
package app.player.controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object SpeedIndicatorComposable {
	val instance: @Composable AnimatedVisibilityScope.() -> Unit = {
		Box(
			modifier = Modifier.fillMaxSize(),
			contentAlignment = Alignment.TopCenter
		) {
			Row(
				modifier = Modifier
					.padding(top = 48.dp)
					.background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(20.dp))
					.padding(horizontal = 16.dp, vertical = 8.dp),
				horizontalArrangement = Arrangement.spacedBy(6.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				Icon(
					imageVector = Icons.Default.FastForward,
					contentDescription = null,
					modifier = Modifier.size(18.dp),
					tint = Color.White
				)
				Text(
					text = "2.0x",
					color = Color.White,
					fontSize = 14.sp,
					fontWeight = FontWeight.Bold
				)
			}
		}
	}
}
