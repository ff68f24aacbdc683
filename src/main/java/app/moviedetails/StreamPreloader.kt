/*
 * Requests streams before playback using a cleaned title, stores them in state on success and only
 * logs on failure.
 */
package app.moviedetails

import com.welrevex.core.data.model.moviebox.MovieBoxSubject
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun MovieDetailsViewModel.preloadStreams(subject: MovieBoxSubject, id: String) {
    // Remove bracketed parts from the title before searching
    val title = subject.title?.replace(Regex("\\[.*?]"), "")?.trim() ?: ""
    // For example, "Name [HD]" becomes "Name"; a null title or one made only of brackets ends up
    // empty and is sent as "Video", and season and episode both go as 0.
    movieBoxRepository.getStreams(
        subjectId = id,
        id = title.ifEmpty { "Video" },
        season = 0,
        episode = 0,
        isMovie = false
    ).onSuccess { streams ->
        Timber.d("MovieBox: Pre-loaded " + streams.size + " streams")
        state.update { it.copy(movieBoxVideos = streams) }
    }.onFailure { e ->
        Timber.e(e, "MovieBox: Failed to pre-load streams")
    }
}
