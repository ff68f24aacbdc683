package app.handlers

/** Called with the index of the season card the user tapped. */
typealias SeasonClickHandler = (Int) -> Unit
