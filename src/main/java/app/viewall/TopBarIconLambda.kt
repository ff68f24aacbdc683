/*
 * Holds a composable that draws the back arrow, mirrored in right-to-left layouts, described as
 * "Back".
 */
package app.viewall

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

val TopBarIconLambda = @Composable {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        "Back"
    )
}
