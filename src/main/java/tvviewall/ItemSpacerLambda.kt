/*
 * Holds one shared grid-item composable showing a full-width loading indicator 100 dp tall, which
 * TvViewAllContent adds as a trailing item while the next page loads.
 */
package tvviewall

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.LoadingIndicator

internal object ItemSpacerLambda {
    val instance: @Composable LazyGridItemScope.() -> Unit = {
        LoadingIndicator(modifier = Modifier.fillMaxWidth().height(100.dp))
    }
}
