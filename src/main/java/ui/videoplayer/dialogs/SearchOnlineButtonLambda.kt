/*
 * Fills a button's row, left to right, with an 18 dp search icon, an 8 dp gap and the label
 * "Search Online". This is the same layout as the load-from-device button.
 */
package ui.videoplayer.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

class SearchOnlineButtonLambda(arity: Int) : Lambda<Unit>(arity) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The null contentDescription leaves the text label as the only thing accessibility
        // services announce.
        Icon(imageVector = Icons.Default.Search, contentDescription = null,
            modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Search Online")
    }

    companion object {
        /**
         * Shared instance with arity 3. Nothing is captured, so all callers get identical content.
         */
        val instance = SearchOnlineButtonLambda(3)
    }
}
