package app.tvshow

import com.welrevex.core.data.model.tv.TvShowResponse
import com.welrevex.torrvilla.ui.tv.TvShowViewModel
import kotlinx.coroutines.flow.update

/** Puts the fourth MovieBox category (Indian drama) into the state and clears isLoading. */
class TvShowBoxIdCallback(private val viewModel: TvShowViewModel) : (List<TvShowResponse.Result>) -> Unit {
    override fun invoke(results: List<TvShowResponse.Result>) {
        viewModel.state.update { it.copy(mbBoxIndianDrama = results, isLoading = false) }
    }
}
