package app.anime.viewall

import androidx.compose.runtime.Composable

/** Pieces of the anime "view all" top bar that other screens' bars hand to their slots. */
object AnimeViewAllComposables {
    val navigationIconContent: @Composable () -> Unit = { BackIconComposable() }
}
