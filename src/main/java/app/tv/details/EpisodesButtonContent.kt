/*
 * Draws the label of the episodes button: a white play icon, a 4 dp gap and a white text read from
 * the show's details state. The text switches between two words depending on which stream sources
 * the show has, so one button serves both the streaming path and the episodes path.
 */
package app.tv.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.model.tvDetails.TvShowDetailsModel

@Composable
internal fun EpisodesButtonContent(
    state: State<TvShowDetailsModel>
) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "View Episodes",
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(4.dp))
        // Reading state.value here makes the label recompose whenever either flag changes; if
        // hasMovieBlastStreams or hasMovieBoxStreams is true it reads Stream, and if both are
        // false it reads Episodes.
        Text(
            text = if (state.value.hasMovieBlastStreams || state.value.hasMovieBoxStreams) "Stream" else "Episodes",
            color = Color.White,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
