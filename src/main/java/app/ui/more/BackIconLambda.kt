/*
 * Draws a back-arrow icon as a composable that is called like a function, with a spoken label.
 */
package app.ui.more

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackIconLambda {
    @Composable
    operator fun invoke() {
        // The auto-mirrored arrow flips in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
