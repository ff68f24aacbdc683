package stremio

/** Opens a Stremio (cinemeta) movie's details: no TMDB id, its imdb id. */
typealias StremioMovieClickCallback = (movieId: String?, imdbId: String) -> Unit
