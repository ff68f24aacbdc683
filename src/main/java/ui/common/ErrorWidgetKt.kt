/*
 * Shows a full-width error state: an indicator built from the raw error resource, a localized
 * error message and a retry button. The caller's modifier applies only to the outer column, while
 * the inner elements use their own fixed modifiers. Retrying is left entirely to the supplied
 * callback.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.ThemeColors
import com.welrevex.torrvilla.R
import theme.ColorPalette as Palettes

@Composable
fun ErrorWidget(modifier: Modifier, onRetry: () -> Unit) {
    // Children stack from the top and are centred horizontally; the height wraps the content, so
    // the widget takes only the space it needs.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The indicator gets a fixed 200 dp height whatever space is available.
        LoadingIndicator(
            resId = R.raw.common_error,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
        )
        Text(
            text = stringResource(R.string.label_error),
            style = MaterialTheme.typography.bodyLarge,
            color = ThemeColors.shade(Palettes.neutral, 50),
            modifier = Modifier.padding(16.dp)
        )
        // Each tap calls onRetry; the widget keeps no state, so repeated taps call it again, and
        // any guarding belongs to the caller.
        Button(
            onClick = { onRetry() }, // Retry
            shape = MaterialTheme.shapes.medium,
            colors = ButtonDefaults.buttonColors(
                containerColor = ThemeColors.shade(Palettes.primary, 500),
                contentColor = ThemeColors.shade(Palettes.neutral, 50)
            ),
            modifier = Modifier
                .wrapContentWidth()
                .padding(horizontal = 8.dp),

            ) {
            // Like the error message, the label comes from string resources and follows the device
            // locale.
            Text(stringResource(R.string.label_retry))
        }
    }
}
