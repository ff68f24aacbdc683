/*
 * Shows a label as small, medium-weight text padded 8dp by 4dp; color is used as Color's packed
 * ULong value, so it must already be packed, not plain ARGB.
 */
package app.ui.torrent

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Status chip composable
 */
@Composable
fun StatusChipContent(text: String, color: Long) {
  Text(text, Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = Color(color.toULong()),
      style = MaterialTheme.typography.labelSmall,
      fontWeight = FontWeight.Medium)
}
