/*
 * Shows the standard Search icon, described as "Search" for accessibility, at Icon's default size
 * and with no tint given.
 */
package ui.videoplayer.dialogs

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

class SearchIconLambda(arity: Int) : Lambda<Unit>(arity) {
    @Composable
    operator fun invoke() {
        Icon(imageVector = Icons.Default.Search, contentDescription = "Search")
    }

    companion object {
        /**
         * Single shared instance, reusable because the content has no inputs.
         */
        val instance = SearchIconLambda(2)
    }
}
