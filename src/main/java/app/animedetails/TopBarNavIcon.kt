/*
 * Draws a top-bar navigation button whose click pops the given controller's back stack. Type
 * chooses both the icon and the number passed to PopBackStackAction.
 */
package app.animedetails

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.anime.viewall.AnimeViewAllComposables
import app.viewall.TopBarIconLambda
import navigation.PopBackStackAction

/**
 * type picks the icon content: 0 uses BackButtonIconLambda, 1 uses AnimeViewAllComposables, and any
 * other value uses TopBarIconLambda.
 */
class TopBarNavIcon(private val navController: NavHostController, private val type: Int) {
    @Composable
    operator fun invoke() {
        // TopBarContent passes 0 and 1 and ScreenComposableLambda passes 2, so each branch has a
        // caller among these files.
        when (type) {
            0 -> {
                IconButton(onClick = PopBackStackAction(navController, 5), content = BackButtonIconLambda,)
            }
            1 -> {
                IconButton(onClick = PopBackStackAction(navController, 6), content = AnimeViewAllComposables.navigationIconContent,)
            }
            else -> {
                // Any type other than 0 or 1 lands here, e.g. the 2 that ScreenComposableLambda
                // passes.
                IconButton(onClick = PopBackStackAction(navController, 7), content = TopBarIconLambda,)
            }
        }
    }

}
