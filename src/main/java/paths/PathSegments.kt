package paths

import androidx.compose.ui.graphics.vector.PathBuilder

/** Runs of relative segments shared by the built-in vector icons. */
object PathSegments {
    /** A relative line, then a vertical and a horizontal relative line. */
    fun relativeRun(builder: PathBuilder, dx: Float, dy: Float, dv: Float, dh: Float) {
        builder.lineToRelative(dx, dy)
        builder.verticalLineToRelative(dv)
        builder.horizontalLineToRelative(dh)
    }

    /** Two relative lines. */
    fun relativeTurn(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
        builder.lineToRelative(dx1, dy1)
        builder.lineToRelative(dx2, dy2)
    }

    /** Vertical, horizontal, vertical and horizontal relative lines in turn. */
    fun relativeStep(builder: PathBuilder, v1: Float, h1: Float, v2: Float, h2: Float) {
        builder.verticalLineToRelative(v1)
        builder.horizontalLineToRelative(h1)
        builder.verticalLineToRelative(v2)
        builder.horizontalLineToRelative(h2)
    }
}
