/*
 * On click, passes the result's id as text, IMDb id, blast id and box id to onSelected. A null
 * result sends four nulls.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse

internal class ResultIdsClickWithImdb(
    private val onSelected: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit,
    private val result: TvShowResponse.Result?
) : () -> Unit {
    override fun invoke() {
        onSelected(result?.id?.toString(), result?.imdbId, result?.movieBlastId, result?.movieBoxId)
    }
}
