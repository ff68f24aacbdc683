/*
 * Holds one lazy-list item content that only adds 16 dp of vertical space. INSTANCE lets callers
 * reuse the same lambda instead of making new ones.
 */
package velvidex

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SpacerItemLambda {
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    companion object {
        val INSTANCE = SpacerItemLambda()
    }
}
