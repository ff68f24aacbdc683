/*
 * Navigates to the anime details screen, passing the anime id, href id and source as query
 * parameters after logging the id and source.
 */
package home.navigation

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames
import timber.log.Timber

class AnimeDetailsNavigator(private val navController: NavHostController) : (String, String, String) -> Unit {
    override fun invoke(animeId: String, animeHrefId: String, source: String) {
        Timber.i("Anime ID: $animeId, Source: $source")
        // Values are appended as given; e.g. id 12, href x and source s give the details route
        // followed by ?animeId=12&animeHrefId=x&animeSource=s.
        val route = StringBuilder().append(ScreenNames.AnimeDetails().route).append("?")
            .append("animeId=$animeId")
            .append("&animeHrefId=$animeHrefId")
            .append("&animeSource=$source")
            .toString()
        navController.navigate(route)
    }
}
