package ui.common

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.moviedetails.NavigateToMovieDetails
import com.welrevex.core.data.db.entity.PlaybackProgressEntity

// Recomposition restart block: runs the section again with the captured arguments
class ContinueWatchingSectionLambda(
    val modifier: Modifier,
    val list: List<PlaybackProgressEntity>,
    val navigate: NavigateToMovieDetails,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming int is ignored; the captured flags are reused with the lowest bit set, which
     * makes the composer re-run the section.
     */
    public override fun invoke(composer: Composer, ignored: Int) {
        RelatedSection(list, navigate, composer, updateChangedFlags(changed or 1))
    }
}
