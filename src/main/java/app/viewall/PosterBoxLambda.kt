/*
 * Draws one staggered-grid cell with a loading indicator filling a 150 by 230 dp box inset by 10
 * dp. That is the same size as the movie tiles in ViewAllScreen, which appends this cell while the
 * next page loads.
 */
package app.viewall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.LoadingIndicator

val PosterBoxLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .width(150.dp)
            .height(230.dp)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LoadingIndicator(
            modifier = Modifier.fillMaxSize(),
        )
    }
}
