/*
 * Draws the back arrow, which flips automatically in right-to-left layouts, with "Back" as its
 * content description.
 */
package app.ui.more

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun AboutBackIconLambda() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
}
