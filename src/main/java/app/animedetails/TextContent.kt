/*
 * Wraps a single Text call whose look depends on mode; only mode 0 sets a typography and a colour,
 * taken from the Material theme and the neutral palette.
 */
package app.animedetails

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.shade
import theme.ColorPalette

// Mode 0 draws small tinted body text, any other mode plain text.
internal class TextContent(
    private val text: String,
    private val changedFlags: Int,
    private val mode: Int,
) {

    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodySmall,
                    color = ColorPalette.neutral.shade(50),
                )
            }

            // Mode 1 and every other value draw the same unstyled Text, which takes the
            // surrounding text style.
            1 -> {
                Text(
                    text = text,
                )
            }

            else -> {
                Text(
                    text = text,
                )
            }
        }
    }
}
