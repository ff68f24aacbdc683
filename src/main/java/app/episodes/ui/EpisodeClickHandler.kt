package app.episodes.ui

import com.welrevex.torrvilla.model.TvEpisode

/** Called with the episode card the user tapped in the episodes sheet. */
typealias EpisodeClickHandler = (TvEpisode) -> Unit
