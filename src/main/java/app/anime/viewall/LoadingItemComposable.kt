/*
 * Draws a loading cell for the staggered grid: a 150 by 230 dp box, padded 10 dp, with the
 * indicator filling the rest.
 */
package app.anime.viewall

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.common.LoadingIndicator

internal object LoadingItemComposable {
  @Composable
  operator fun LazyStaggeredGridItemScope.invoke() {
    Box(modifier = Modifier.width(150.dp).height(230.dp).padding(10.dp)) {
      LoadingIndicator(modifier = Modifier.fillMaxSize())
    }
  }
}
