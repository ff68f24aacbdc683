/*
 * Composable lambda drawing the filled back-arrow icon, labeled "Back" for accessibility, for use
 * as a button's content.
 */
package app.player.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val BackIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Back"
    )
}
