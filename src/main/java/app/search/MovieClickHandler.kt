/*
 * Sends a movie's id as text and its imdbId to onSelect; a null result or value becomes an empty
 * string.
 */
package app.search

import com.welrevex.core.data.model.movie.MovieResponse

class MovieClickHandler(val onSelect:(String, String)-> Unit, val result:MovieResponse.Result?) :
    () -> Unit {
        override fun invoke() {
            onSelect(result?.id?.toString() ?: "", result?.imdbId ?: "")
        }
}
