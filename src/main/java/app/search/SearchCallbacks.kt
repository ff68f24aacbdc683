package app.search

/** Click callbacks of the search results: the navigation actions that open each kind of details. */
typealias MovieBlastCallback = MovieBlastNavigation
typealias MovieBoxIdCallback = MovieBoxNavigation
typealias TvShowClickCallback = TvShowNavigation
typealias TvShowBlastCallback = MovieBlastSeriesNavigation
typealias TvShowBoxIdCallback = MovieBoxSeriesNavigation
