/*
 * Navigates to the anime details route with the given id as the animeId query argument, e.g. id 42
 * gives "?animeId=42".
 */
package app.animedetails

import androidx.navigation.NavHostController
import com.welrevex.torrvilla.model.ScreenNames

class NavigateToAnimeDetails(
    private val navController: NavHostController
) : Function1<String, Unit> {
    override fun invoke(animeId: String) {
        navController.navigate(ScreenNames.AnimeDetails().route + "?animeId=$animeId")
    }
}
