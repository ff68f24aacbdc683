/*
 * Draws a 56 dp round icon button on a translucent black circle (60% alpha). A click hands the
 * result's id as text, IMDb id, blast id and box id to onSelected. A null result is allowed and
 * yields four null arguments.
 */
package app.tvshow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.welrevex.core.data.model.tv.TvShowResponse

internal class CircleIconButton(
    private val onSelected: (id: String?, imdb: String?, blastId: Int?, boxId: String?) -> Unit,
    private val result: TvShowResponse.Result?
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = ResultIdsClickWithImdbAlt(onSelected, result),
            modifier = Modifier
                .size(56.dp)
                .background(Color.Black.copy(alpha = 0.6f), CircleShape),
            content = TvButtonLabel.iconLambda
        )
    }
}
