/*
 * Wraps Modifier.background so callers pass the corner radius as a plain Int of dp. For example,
 * cornerDp 8 draws color in a RoundedCornerShape(8.dp) behind whatever modifier already holds.
 */
package helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposeNodeHelper {
    /** [modifier] with a [color] background rounded by [cornerDp]. */
    fun background(cornerDp: Int, modifier: Modifier, color: Color): Modifier =
        modifier.background(color, RoundedCornerShape(cornerDp.dp))
}
