/*
 * On click, passes the result's id as text, its blast id and box id to onSelected, with null for
 * IMDb.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse

private class ResultIdsClickNoImdbAlt(
    private val onSelected: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit,
    private val result: TvShowResponse.Result
) : () -> Unit {
    override fun invoke() {
        onSelected(result.id?.toString(), null, result.movieBlastId, result.movieBoxId)
    }
}
