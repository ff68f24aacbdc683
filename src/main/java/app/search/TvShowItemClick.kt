/*
 * Opens a TV show by id, passing an empty string for a null id and always an empty imdb id.
 */
package app.search

import com.welrevex.core.data.model.tv.TvShowResponse

class TvShowItemClick(private val onTvShowClick: TvShowNavigation, private val result: TvShowResponse.Result) : () -> Unit {
    override fun invoke() {
        onTvShowClick(
            this.result.id?.toString() ?: "",
            ""
        )
    }
}
