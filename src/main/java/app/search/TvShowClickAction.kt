/*
 * Handles a TV show tap by routing to whichever id the result carries.
 */
package app.search

import com.welrevex.core.data.model.tv.TvShowResponse

class TvShowClickAction(val result: TvShowResponse.Result, val onBoxIdClick: (String) -> Unit, val onBlastIdClick: (Int) -> Unit) :
    () -> Unit {
    override fun invoke() {
        // movieBoxId wins when both ids are set; with neither, the tap does nothing.
        if (result.movieBoxId != null) {
            onBoxIdClick(result.movieBoxId!!)
        } else if (result.movieBlastId != null) {
            onBlastIdClick(result.movieBlastId!!)
        }
    }
}
