/*
 * Builds the app's Material 3 theme. Fixed dark and light colour schemes are read once from
 * ColorPalette tones. AppTheme picks one of them or the platform's wallpaper scheme and hands it,
 * with the default typography, to MaterialTheme. The AppTheme object exposes the same typography
 * outside composition.
 */
package theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The app's text styles: Material 3's defaults. */
val AppTypography = Typography()

/**
 * Accents sit at level 400, lighter than the seed, on a level-900 neutral background. For example,
 * primary at 400 is the seed moved (500 - 400) / 450 * 0.9 = 0.2 of the way to white. Roles not
 * named keep darkColorScheme's defaults.
 */
private val DarkColors = with(ColorPalette) {
    darkColorScheme(
        primary = primary.getValue(400),
        onPrimary = neutral.getValue(900),
        primaryContainer = primary.getValue(700),
        onPrimaryContainer = primary.getValue(100),
        secondary = accent.getValue(400),
        onSecondary = neutral.getValue(900),
        tertiary = tertiary.getValue(400),
        onTertiary = neutral.getValue(900),
        background = neutral.getValue(900),
        onBackground = neutral.getValue(50),
        surface = neutral.getValue(900),
        onSurface = neutral.getValue(50),
        surfaceVariant = neutral.getValue(800),
        onSurfaceVariant = neutral.getValue(200),
        outline = neutral.getValue(500),
        error = red.getValue(400),
    )
}

/**
 * This mirrors the dark scheme: accents at 600 are darker than the seed, (600 - 500) / 400 * 0.8 =
 * 0.2 of the way to black, on a level-50 background.
 */
private val LightColors = with(ColorPalette) {
    lightColorScheme(
        primary = primary.getValue(600),
        onPrimary = neutral.getValue(50),
        secondary = accent.getValue(600),
        tertiary = tertiary.getValue(600),
        background = neutral.getValue(50),
        onBackground = neutral.getValue(900),
        surface = neutral.getValue(50),
        onSurface = neutral.getValue(900),
        surfaceVariant = neutral.getValue(100),
        onSurfaceVariant = neutral.getValue(700),
        outline = neutral.getValue(500),
        error = red.getValue(600),
    )
}

/**
 * Material 3 theme whose colours come from [ColorPalette]. [dynamicColor] takes the wallpaper's
 * colours instead where Android 12 and later offer them.
 */
@Composable
fun AppTheme(darkTheme: Boolean, dynamicColor: Boolean = false, content: @Composable () -> Unit) {
    val colorScheme = when {
        // Wallpaper colours need Android 12 (S) or later; below that, or when dynamicColor is
        // false, the fixed schemes are used.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(LocalContext.current)
            else dynamicLightColorScheme(LocalContext.current)
        darkTheme -> DarkColors
        else -> LightColors
    }
    MaterialTheme(colorScheme = colorScheme, typography = AppTypography, content = content)
}

/** The theme's values beside the [AppTheme] composable, as [MaterialTheme] has them. */
object AppTheme {
    /**
     * The package name is needed here because inside this object the bare name AppTypography would
     * resolve to the member below, not the top-level value.
     */
    val typography: Typography get() = theme.AppTypography
    val AppTypography: Typography get() = typography
}
