package app.tvshow

import androidx.compose.runtime.Composable

/** Play icon of the carousel pages that do not host the tooltip. */
object CastItemUpdater {
    @Composable
    fun iconContent() = PlayArrowIconTwo()
}
