package tvviewall

import com.welrevex.torrvilla.ui.tv.viewall.TvViewAllViewModel

// Supplies the view model's TV show paging source
class TvShowPagingSourceGetter(private val viewModel: TvViewAllViewModel) : () -> Any? {
    /**
     * Reads the property on every call, so a replaced source is seen.
     */
    override operator fun invoke() = viewModel.tvShowPagingSource
}
