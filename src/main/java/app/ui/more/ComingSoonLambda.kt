/*
 * Fills a screen body with a centred, dimmed placeholder message, using the padding a scaffold
 * passes in.
 */
package app.ui.more

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComingSoonLambda {
    @Composable
    operator fun invoke(
            paddingValues: PaddingValues
    ) {
        // Padding comes after fillMaxSize, so the text centres in the area left inside the
        // padding, not behind the bars.
        Box(
                modifier = Modifier.fillMaxSize().padding(paddingValues),
                contentAlignment = Alignment.Center
        ) {
            // Half-alpha onBackground keeps the text readable against the theme background while
            // marking it as inactive.
            Text(
                    text = "Coming soon",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                    style = MaterialTheme.typography.bodyLarge
            )
        }
    }

}
