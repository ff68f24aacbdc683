package navigation

import app.anime.AnimeSource

/** The default anime source of the routes. */
object HiAnime {
    val source: String = AnimeSource.HIANIME.value
}
