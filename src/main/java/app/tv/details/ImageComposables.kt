package app.tv.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import theme.ColorPalette
import theme.ThemeColors

/** Image loading helpers of the season cards. */
object ImageComposables {
    /** Loads [url] and lets [content] draw each load state with the image's painter. */
    @Composable
    fun ImageHandler(
        url: String?,
        modifier: Modifier,
        content: @Composable (Painter?, AsyncImagePainter.State) -> Unit
    ) {
        SubcomposeAsyncImage(model = url, contentDescription = null, modifier = modifier) {
            content(painter, painter.state)
        }
    }

    /** Grey block standing in for an image that is loading or failed. */
    @Composable
    fun dummyImage(modifier: Modifier) {
        Box(modifier = modifier.fillMaxWidth().background(ThemeColors.shade(ColorPalette.neutral, 800)))
    }
}
