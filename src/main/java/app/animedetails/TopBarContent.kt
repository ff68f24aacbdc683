package app.animedetails

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.anime.viewall.TitleText

/**
 * type 0 gives a centered bar with the details title and icon 0; any other value gives a
 * start-aligned bar with TitleText and icon 1.
 */
class TopBarContent(private val state: State<*>, private val navController: NavHostController, private val type: Int) {
    @Composable
    operator fun invoke() {
        when (type) {
            0 -> {
                CenterAlignedTopAppBar(
                    title = { AnimeDetailsTitle(state)() },
                    navigationIcon = { TopBarNavIcon(navController, 0)() }
                )
            }
            else -> {
                TopAppBar(
                    title = { TitleText(0, state) },
                    navigationIcon = { TopBarNavIcon(navController, 1)() }
                )
            }
        }
    }

}
