package app.anime

/**
 * Where an anime's pages come from; [value] is the key carried in routes and on HiAnimeItem.source.
 */
enum class AnimeSource(val value: String, val displayName: String) {
    HIANIME("hianime", "HiAnime"),
    GARNETIX("garnetix", "GarneTix"),
    ANIMEWORLD("animeworld", "AnimeWorld"),
    MAL("mal", "MAL");

    companion object {
        val all: List<AnimeSource> = entries
    }
}
