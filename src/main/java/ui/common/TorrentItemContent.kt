/*
 * Renders one list entry as a padded, full-width column, with a title line above a row of
 * icon-and-label pairs. Each pair appears only when its label is non-empty. Two of the four icons
 * are vector images built on first use and stored in IconCache fields, so later compositions reuse
 * the built object instead of rebuilding the paths. The other two icons come from the Material
 * icon set. Every pair is drawn by IconWithText with its own tint taken from ThemeColors.tone.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.KeyboardArrowDown
import androidx.compose.material.icons.sharp.KeyboardArrowUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import icons.IconCache
import paths.IconPaths
import paths.PathSegments
import theme.ThemeColors

/**
 * Holds the captured values for one entry; flags is never read in invoke.
 */
internal class TorrentItemContent(
    val title: String,
    val flags: Int,
    val downloadLabel: String,
    val upLabel: String,
    val downLabel: String,
    val magnetLabel: String
) {
    /**
     * The output depends only on the six captured values.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        // The ColumnScope parameter is only put in receiver position, so the children are stacked
        // by this inner Column with 16dp padding on every side.
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            Text(text = title, style = MaterialTheme.typography.bodyMedium)

            // Pairs are spaced 16dp apart and centred vertically, so icons and labels of different
            // heights share one middle line.
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // An empty label drops both icon and text. If all four labels are empty, the row
                // is emitted with no children and only its 8dp top padding shows below the title.
                if (downloadLabel.isNotEmpty()) {
                    // Built once, then cached
                    val dlIcon = IconCache.downloadIcon ?: androidx.compose.ui.graphics.vector.ImageVector.Builder(
                        name = "Download", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 960f, viewportHeight = 960f
                    ).apply {
                        // This path is filled, not stroked. It is laid out in a 960 by 960
                        // viewport and scaled to a 24dp default size, so each dp spans 40 viewport
                        // units.
                        addPath(pathData = IconPaths.start(480f, 640f, 280f, 440f).apply { lineToRelative(56f, -58f); PathSegments.relativeRun(this, 104f, 104f, -326f, 80f); verticalLineToRelative(326f); PathSegments.relativeTurn(this, 104f, -104f, 56f, 58f); moveTo(240f, 800f); quadToRelative(-33f, 0f, -56.5f, -23.5f); reflectiveQuadTo(160f, 720f); verticalLineToRelative(-120f); horizontalLineToRelative(80f); PathSegments.relativeStep(this, 120f, 480f, -120f, 80f); verticalLineToRelative(120f); quadToRelative(0f, 33f, -23.5f, 56.5f); reflectiveQuadTo(720f, 800f); close() }.nodes, pathFillType = PathFillType.NonZero, fill = SolidColor(Color.Black), strokeLineWidth = 1f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter, strokeLineMiter = 1f)
                    }.build().also { IconCache.downloadIcon = it }
                    // The bare Modifier companion is passed, so IconWithText gets no extra size or
                    // padding from here.
                    IconWithText(Modifier, dlIcon, downloadLabel, ThemeColors.tone(ColorPalette.tintAccent, 50))
                }
                // Uses a built-in icon, so nothing is cached for this pair; the tint is taken from
                // the muted palette entry.
                if (upLabel.isNotEmpty()) IconWithText(Modifier, Icons.Sharp.KeyboardArrowUp, upLabel, ThemeColors.tone(ColorPalette.tintMuted, 500))
                // Uses the same tone level as the pair above but takes its tint from the default
                // palette entry.
                if (downLabel.isNotEmpty()) IconWithText(Modifier, Icons.Sharp.KeyboardArrowDown, downLabel, ThemeColors.tone(ColorPalette.tintDefault, 500))
                // Follows the same build-once pattern as the first icon, but in a 24 by 24
                // viewport, so path units map one to one onto dp at the default size.
                if (magnetLabel.isNotEmpty()) {
                    // Built once, then cached
                    val magIcon = IconCache.magnetIcon ?: androidx.compose.ui.graphics.vector.ImageVector.Builder(
                        name = "Magnet", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f
                    ).apply {
                        // This path and the two below are stroked at width 2 with round caps and
                        // joins and have no fill, unlike the first icon.
                        addPath(pathData = IconPaths.at(6f, 15f, -4f, -4f).apply { lineToRelative(6.75f, -6.77f); arcToRelative(7.79f, 7.79f, 0f, false, true, 11f, 11f); lineTo(13f, 22f); lineToRelative(-4f, -4f); lineToRelative(6.39f, -6.36f); arcToRelative(2.14f, 2.14f, 0f, false, false, -3f, -3f); lineTo(6f, 15f) }.nodes, pathFillType = PathFillType.NonZero, stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f)
                        // Each of the two short strokes moves 4 units along both axes. They are
                        // kept as separate paths so they are not joined to the outline.
                        addPath(pathData = PathBuilder().apply { moveTo(5f, 8f); lineToRelative(4f, 4f) }.nodes, pathFillType = PathFillType.NonZero, stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f)
                        addPath(pathData = PathBuilder().apply { moveTo(12f, 15f); lineToRelative(4f, 4f) }.nodes, pathFillType = PathFillType.NonZero, stroke = SolidColor(Color.Black), strokeLineWidth = 2f, strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, strokeLineMiter = 1f)
                    }.build().also { IconCache.magnetIcon = it }
                    // Uses the same palette entry as the down arrow, but at tone level 400 instead
                    // of 500.
                    IconWithText(Modifier, magIcon, magnetLabel, ThemeColors.tone(ColorPalette.tintDefault, 400))
                }
            }
        }
    }
}
