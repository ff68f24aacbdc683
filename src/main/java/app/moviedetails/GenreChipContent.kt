package app.moviedetails

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.movie.MovieDetails
import theme.ColorPalette
import theme.withAlpha

/** A movie genre chip's label; a genre with a null name shows as empty text. */
@Composable
fun GenreChipContent(genre: MovieDetails.Genre) {
    Text(
        text = genre.name ?: "",
        color = ColorPalette.onSurface.withAlpha(50),
        style = MaterialTheme.typography.bodySmall
    )
}
