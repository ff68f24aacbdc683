package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * One hue in tones from level 50 (nearly white) through 500 (the seed itself) to 900 (nearly
 * black).
 */
class TonalPalette(private val seed: Color) {
    fun getValue(level: Int): Color =
        if (level < 500) lerp(seed, Color.White, (500 - level) / 450f * 0.9f)
        else lerp(seed, Color.Black, (level - 500) / 400f * 0.8f)
}

fun TonalPalette.shade(level: Int): Color = getValue(level)

fun TonalPalette.tint(level: Int): Color = getValue(level)

fun TonalPalette.withAlpha(level: Int): Color = getValue(level)

@JvmName("shadeOf")
fun shade(palette: TonalPalette, level: Int): Color = palette.getValue(level)

/**
 * The app's palettes. Screens name them by role; each role points at one of the eight hues.
 */
object ColorPalette {
    val neutral = TonalPalette(Color(0xFF7C8089))
    val primary = TonalPalette(Color(0xFF3B82F6))
    val accent = TonalPalette(Color(0xFFF59E0B))
    val tertiary = TonalPalette(Color(0xFF8B5CF6))
    val green = TonalPalette(Color(0xFF22C55E))
    val teal = TonalPalette(Color(0xFF14B8A6))
    val red = TonalPalette(Color(0xFFEF4444))
    val pink = TonalPalette(Color(0xFFEC4899))

    // Text, icons and surfaces.
    val base get() = neutral
    val baseColor get() = neutral
    val onSurface get() = neutral
    val text get() = neutral
    val textColor get() = neutral
    val textPalette get() = neutral
    val titleColor get() = neutral
    val sectionTitle get() = neutral
    val iconColor get() = neutral
    val content get() = neutral
    val background get() = neutral
    val surface get() = neutral
    val surfaceVariant get() = neutral
    val outline get() = neutral
    val muted get() = neutral
    val tintMuted get() = neutral
    val actionPalette get() = neutral

    // Highlights: selection, badges, ratings.
    val highlight get() = accent
    val badge get() = accent
    val rating get() = accent
    val tintAccent get() = accent
    val streamPalette get() = accent
    val episodePalette get() = accent
    val sourceTag get() = accent
    val tintDefault get() = primary

    // Stream quality badges, one hue each.
    val ultraHd get() = tertiary
    val quadHd get() = pink
    val fullHd get() = primary
    val hd get() = green
    val standardDef get() = accent
    val sd get() = accent
    val lowRes get() = red
    val low get() = red
    val auto get() = teal
}

/** "Palette x level -> Color", under the names the screens call it by. */
object ThemeColors {
    fun shade(palette: TonalPalette, level: Int): Color = palette.getValue(level)
    fun colorOf(palette: TonalPalette, level: Int): Color = palette.getValue(level)
    fun tone(palette: TonalPalette, level: Int): Color = palette.getValue(level)
    fun color(palette: TonalPalette, level: Int): Color = palette.getValue(level)
    fun withAlpha(palette: TonalPalette, level: Int): Color = palette.getValue(level)
    fun adjustColor(palette: TonalPalette, level: Int): Color = palette.getValue(level)
}
