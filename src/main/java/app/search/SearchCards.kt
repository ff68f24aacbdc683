package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.anime.HiAnimeItem
import com.welrevex.core.data.model.movie.MovieResponse
import com.welrevex.core.data.model.stremio.StremioMovieMetadata
import com.welrevex.core.data.model.tv.TvShowResponse
import ui.common.CardItem

private const val TMDB_POSTER = "https://image.tmdb.org/t/p/w500"

/** A 150 x 230 dp poster card with its title; the end padding spaces the cards of a row. */
@Composable
private fun SearchCard(imageUrl: String?, title: String?, onClick: () -> Unit, modifier: Modifier = Modifier.width(150.dp)) =
    CardItem(
        imageUrl = imageUrl ?: "",
        title = title ?: "",
        titleStyle = MaterialTheme.typography.titleSmall,
        modifier = modifier.height(230.dp).padding(end = 8.dp).clickable(onClick = onClick)
    )

/** A Stremio (cinemeta) result: its poster is a full URL. */
@Composable
fun MovieCardHorizontal(movie: StremioMovieMetadata, onItemClick: (StremioMovieMetadata) -> Unit) =
    SearchCard(movie.poster, movie.name, { onItemClick(movie) })

/** TMDB results carry a poster path under TMDB's image host. */
@Composable
fun MovieCardHorizontalTMDB(movie: MovieResponse.Result, onItemClick: (MovieResponse.Result) -> Unit) =
    SearchCard(TMDB_POSTER + (movie.posterPath ?: ""), movie.title, { onItemClick(movie) })

@Composable
fun MovieCardHorizontalTMDB(movie: TvShowResponse.Result, onItemClick: (TvShowResponse.Result) -> Unit) =
    SearchCard(TMDB_POSTER + (movie.posterPath ?: ""), movie.name, { onItemClick(movie) })

/** MovieBox and MovieBlast results carry full poster URLs. */
@Composable
fun MovieCardHorizontalBoxId(movie: MovieResponse.Result, onClick: () -> Unit) =
    SearchCard(movie.posterPath, movie.title, onClick)

@Composable
fun MovieCardHorizontalBoxId(show: TvShowResponse.Result, onClick: () -> Unit) =
    SearchCard(show.posterPath, show.name, onClick)

@Composable
fun MovieBlastCardHorizontal(movie: MovieResponse.Result, onClick: () -> Unit) =
    SearchCard(movie.posterPath, movie.title, onClick)

@Composable
fun MovieBlastCardHorizontal(show: TvShowResponse.Result, onClick: () -> Unit) =
    SearchCard(show.posterPath, show.name, onClick)

/** An anime result fills its grid cell. */
@Composable
fun AnimeCard(anime: HiAnimeItem, onItemClick: (HiAnimeItem) -> Unit) =
    SearchCard(anime.coverImage, anime.title, { onItemClick(anime) }, Modifier)
