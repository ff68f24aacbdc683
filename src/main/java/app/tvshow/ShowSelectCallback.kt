/*
 * Turns one show result into a no-argument handler that forwards its four ids to the four-argument
 * callback.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse

internal class ShowSelectCallback(
    private val callback: (String?, String?, Int?, String?) -> Unit,
    private val result: TvShowResponse.Result,
) : () -> Unit {

    override fun invoke() {
        val id = result.id
        // A null id stays null rather than becoming the text "null".
        val s = id?.toString()
        callback(s,
            result.imdbId,
            result.movieBlastId,
            result.movieBoxId)
    }
}
