package showcase

/** Opens a movie's details from its ids: TMDB id, imdb id, MovieBlast id, MovieBox id. */
typealias showcaseComponentMovieCallbackParameter =
    (movieId: String?, imdbId: String?, movieBlastId: Int?, movieBoxId: String?) -> Unit
