/*
 * Adds a 16 dp tall spacer as a lazy list item. Callers use the one shared instance, and its
 * extension invoke needs a LazyItemScope receiver to be called.
 */
package app.streams

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SpacerItemLambda private constructor() {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(Modifier.height(16.dp))
    }

    companion object {
        val instance = SpacerItemLambda()
    }
}
