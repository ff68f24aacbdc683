package app.animedetails

/**
 * The details screen's pager pages, in page order; a page index is its tab's ordinal.
 */
enum class DetailsTab {
    OVERVIEW,
    EPISODES;

    companion object {
        /** One tab per page, in page order. */
        val tabs: List<DetailsTab> = entries
    }
}

/** The tab row's name for the same tabs. */
typealias AnimeStatus = DetailsTab
