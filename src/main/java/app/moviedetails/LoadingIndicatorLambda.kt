/*
 * Shows a spinner centered in its slot, for use inside a Coil subcompose image while that image is
 * loading.
 */
package app.moviedetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

@Composable
internal fun SubcomposeAsyncImageScope.LoadingIndicatorLambda(loading: AsyncImagePainter.State.Loading) {
    // fillMaxSize with center alignment keeps the spinner in the middle of the whole image area.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
