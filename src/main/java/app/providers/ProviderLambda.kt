package app.providers

import com.welrevex.torrvilla.ui.anime.details.AnimeDetailsViewModel
import com.welrevex.torrvilla.ui.moviedetails.MovieDetailsViewModel
import com.welrevex.torrvilla.ui.splash.SplashViewModel
import com.welrevex.torrvilla.ui.tv.details.TvShowDetailsViewModel
import kotlinx.coroutines.flow.update

/** Click actions over a captured view model, picked by [kind]: 1 retries anime details, 6 retries movie details, 8 loads the splash config again, 9 retries TV show details. */
class ProviderLambda(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> (target as SplashViewModel).getConfig()
            1 -> (target as AnimeDetailsViewModel).loadAnimeDetails()
            // TV details retry: clears the failure and loads config and the series again.
            9 -> (target as TvShowDetailsViewModel).run {
                state.update { it.copy(isDetailsFailed = false) }
                getConfig()
            }
            // Movie details retry: clears the failure and loads config, details, cast and related again.
            6 -> (target as MovieDetailsViewModel).run {
                state.update { it.copy(isDetailsFailed = false) }
                getConfig()
            }
        }
    }
}
