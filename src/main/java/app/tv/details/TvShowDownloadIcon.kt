/*
 * Draws the app's download drawable as a fixed 24 dp white icon labelled "Download" for
 * accessibility services, so its color ignores the theme palette that TvShowBackIcon uses.
 */
package app.tv.details

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welrevex.torrvilla.R

@Composable
fun TvShowDownloadIcon() {
    Icon(
        painter = painterResource(id = R.drawable.iconuidownload_torrenvilla),
        contentDescription = "Download",
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}
