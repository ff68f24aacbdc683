/*
 * Shows the given poster URL with Coil, cropped to fill all available space. The show name from
 * the shared details state is read as the content description each time it draws.
 */
package app.tv.details

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import com.welrevex.torrvilla.R
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel

class PosterImageContent(
    private val posterState: State<TvShowDetailsModel>
) {
    @Composable
    operator fun invoke(currentPoster: String) {
        // If the image fails to load, the bundled background drawable is drawn instead.
        AsyncImage(
            model = currentPoster,
            contentDescription = posterState.value.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            error = painterResource(id = R.drawable.background)
        )
    }
}
