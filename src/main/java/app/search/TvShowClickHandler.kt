/*
 * Logs a TV show tap, then sends its id as text and its imdbId to onSelect; null values become
 * empty strings.
 */
package app.search

import com.welrevex.core.data.model.tv.TvShowResponse
import timber.log.Timber

class TvShowClickHandler(val onSelect: (String, String) -> Unit, val result:TvShowResponse.Result?) : () -> Unit {
    override fun invoke()
    {
        Timber.i("TV Show clicked: ${result?.id}, ${result?.imdbId}")
        onSelect( result?.id?.toString() ?: "", result?.imdbId ?: "")
    }
}
