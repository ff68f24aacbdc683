package paths

import androidx.compose.ui.graphics.vector.PathBuilder

/** Starts a vector path with its first segment. */
object IconPaths {
    /** moveTo(x, y) then lineTo(toX, toY). */
    fun start(x: Float, y: Float, toX: Float, toY: Float): PathBuilder =
        PathBuilder().apply { moveTo(x, y); lineTo(toX, toY) }

    /** moveTo(x, y) then lineToRelative(dx, dy). */
    fun at(x: Float, y: Float, dx: Float, dy: Float): PathBuilder =
        PathBuilder().apply { moveTo(x, y); lineToRelative(dx, dy) }
}
