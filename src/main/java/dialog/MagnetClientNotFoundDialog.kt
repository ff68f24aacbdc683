/*
 * Draws a dialog body that tells the user no app was found to open a magnet link. A rounded box
 * holds a title, a body text and a right-aligned row of buttons. Dismiss always calls onDismiss. A
 * second open button is added only when a magnet URL is given, and it hands the URL, the current
 * context and onDismiss to AnimeClickAction.
 */
package dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.anime.AnimeClickAction
import theme.ColorPalette as Palettes
import theme.ThemeColors

@Composable
fun MagnetClientNotFoundDialog(onDismiss: () -> Unit, magnetUrl: String) {
   // The context is read here during composition because AnimeClickAction needs it later, when the
   // click happens outside composition.
   val context = LocalContext.current
    // The background uses shade 900 of the base palette and both texts use shade 100, so the text
    // contrasts with the box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ThemeColors.shade(Palettes.base, 900),
                shape = MaterialTheme.shapes.large
            ),
    ) {
        Column (
            modifier = Modifier
                .fillMaxWidth()
                .padding(all = 16.dp),
        ) {
            Text(
                text = stringResource(id = 2131886164),
                modifier = Modifier
                    .padding(16.dp),
                color = ThemeColors.shade(Palettes.base, 100),
                style = MaterialTheme.typography.headlineMedium,
            )
            Text(
                text = stringResource(id = 2131886165),
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp,
                    ),
                color = ThemeColors.shade(Palettes.base, 100),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Align.End pushes the button row to the right edge of the column, below the body
            // text.
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 16.dp),
            ) {
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.wrapContentWidth(),
                    content = NavigateBackHandler.dismissButtonContent
                )
                // An empty magnetUrl leaves only the dismiss button, so the open action is never
                // built without a link.
                if (magnetUrl.isNotEmpty()) {
                    TextButton(
                        onClick = AnimeClickAction(magnetUrl, context, onDismiss),
                        modifier = Modifier.wrapContentWidth(),
                        content = NavigateBackHandler.openButtonContent
                    )
                }
            }
        }
    }
}
