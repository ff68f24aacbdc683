/*
 * Defines the five Home tabs as a closed set, each with a fixed route string for navigation, a
 * label string resource and an icon drawable. label resolves its resource during composition, so
 * it and title can only be read from composable code. title always returns exactly the same text
 * as label.
 */
package home.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.welrevex.torrvilla.R

/** The Home tabs: the route of each in Home's inner graph, its label and its icon. */
sealed class BottomNavItem(val route: String, @StringRes private val labelRes: Int, @DrawableRes val iconRes: Int) {
    val label: String
        @Composable get() = stringResource(labelRes)

    val title: String
        @Composable get() = label

    data object Movie : BottomNavItem("movies", R.string.nav_movies, R.drawable.ic_nav_movies)
    data object TvSeries : BottomNavItem("tvSeries", R.string.nav_tv, R.drawable.ic_nav_tv)
    data object Anime : BottomNavItem("anime", R.string.nav_anime, R.drawable.ic_nav_anime)
    data object Search : BottomNavItem("search", R.string.nav_search, R.drawable.ic_nav_search)
    data object More : BottomNavItem("more", R.string.nav_more, R.drawable.ic_nav_more)
}
