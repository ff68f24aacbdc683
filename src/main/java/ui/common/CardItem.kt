/*
 * Shows a full-width card with an image loaded from a URL, cropped to the card's width, and a
 * one-line title drawn over its bottom edge. The image sets the height of the inner box. The
 * gradient layer and the title are stacked on top of it in that same box, so they draw in order:
 * image, then gradient, then text.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import theme.shade
import theme.ColorPalette as ThemeColors

@Composable
fun CardItem(
    imageUrl: String,
    title: String,
    titleStyle: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and fillMaxWidth is appended to it, so the card spans the
    // full width even when the caller passes a bare Modifier.
    Card(modifier = modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // Only the width is fixed here and no height is set, so the box takes its height from
            // the loaded image; crossfade fades the image in once it arrives.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = "poster",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop,
            )
            // Gradient over the poster so the title at the bottom stays readable
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(Color.Transparent, ThemeColors.surface.shade(600))
                        )
                    )
            )
            // Declared last so it draws above the gradient; a long title is cut to one line that
            // ends in an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .align(Alignment.BottomStart),
                color = ThemeColors.surface.shade(50),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleStyle,
            )
        }
    }
}
