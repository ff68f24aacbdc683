/*
 * On click, passes the result's id as text, its blast id and box id to onSelected; the IMDb
 * argument is always null.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse

private class ResultIdsClickNoImdb(
    private val onSelected: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit,
    private val result: TvShowResponse.Result
) : () -> Unit {
    override fun invoke() {
        onSelected(result.id?.toString(), null, result.movieBlastId, result.movieBoxId)
    }
}
