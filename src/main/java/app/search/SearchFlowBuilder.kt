/*
 * By kind, emits every TMDB movie search result for the input string (0), or the single result of
 * invoking target as a suspend function.
 */
package app.search

import com.welrevex.torrvilla.ui.search.MovieSearchViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun SearchFlowBuilder(kind: Int, collector: FlowCollector<Any?>, input: Any?, target: Any) =
    when (kind) {
        0 -> collector.emitAll((target as MovieSearchViewModel).tmdbRepository.searchMovies(input as String))
        else -> collector.emit((target as suspend (Any?) -> Any?).invoke(input))
    }
