/*
 * Draws up to two caption chips stacked near the bottom edge of the area it is given, or nothing
 * at all.
 */
package app.player.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Live subtitle overlay showing a translated line and its original text.
 *
 * Displays original text (secondary, faded) above translated text (primary, bright),
 * each on a semi-transparent black background, positioned at the bottom of the screen.
 * The original line is only shown when it differs from the translated one.
 */
@Composable
fun LiveSubtitleOverlay(
    translatedText: String?,
    originalText: String?,
    bottomPadding: Int,
    modifier: Modifier = Modifier
) {
    // If both texts are null, empty or whitespace-only, nothing is emitted and the overlay takes
    // up no space; if only one is non-blank, only that chip is drawn.
    if (translatedText.isNullOrBlank() && originalText.isNullOrBlank()) return

    // Fills the whole parent so the Column can be pinned to the bottom center, whatever the Box's
    // own TopStart alignment is.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // bottomPadding is read as dp, so a value of 48 lifts the captions 48.dp above the bottom
        // edge; the 4.dp gap appears only when both chips are shown.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 24.dp, end = 24.dp, bottom = bottomPadding.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Original text (smaller, faded)
            if (!originalText.isNullOrBlank() && originalText != translatedText) {
                // The comparison is an exact string match, so an original that differs from the
                // translation only in case or spacing is still shown.
                Box(
                    modifier = Modifier
                        .background(
                            Color.Black.copy(alpha = 0.4f),
                            RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    // originalText is smart-cast to non-null here, because isNullOrBlank returning
                    // false guarantees it is not null.
                    Text(
                        text = originalText,
                        color = Color.White.copy(alpha = 0.6f),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontStyle = FontStyle.Italic
                        )
                    )
                }
            }

            // Translated text (larger, bright)
            if (!translatedText.isNullOrBlank()) {
                // Placed after the original chip, so it sits below it in the Column, with a darker
                // background and larger padding.
                Box(
                    modifier = Modifier
                        .background(
                            Color.Black.copy(alpha = 0.55f),
                            RoundedCornerShape(6.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = translatedText,
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    )
                }
            }
        }
    }
}
