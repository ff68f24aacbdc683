/*
 * A shared Compose lambda that draws an auto-mirrored back arrow, labelled "Back" for
 * accessibility and tinted from the palette's content colour at level 50.
 */
package app.animedetails

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import theme.ColorPalette
import theme.tint

internal val BackButtonIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Back",
        tint = ColorPalette.content.tint(50),
    )
}
