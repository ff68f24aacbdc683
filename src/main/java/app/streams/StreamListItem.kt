/*
 * Renders one lazy-list row per call. It looks up the video at the given index and passes it to
 * streamItem, together with the current download mode and a StreamClickHandler bound to that
 * video.
 */
package app.streams

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.welrevex.core.data.model.extractor.Video
import com.welrevex.core.data.model.rr.DownloadClientConfig
import com.welrevex.torrvilla.model.StreamsState

internal class StreamListItem(
    private val videos: List<Video>,
    private val streamsState: State<StreamsState>,
    private val downloadConfig: DownloadClientConfig?,
    private val context: Context,
    private val navController: NavHostController,
    private val missingPackageState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within videos; an out-of-range index throws
        // IndexOutOfBoundsException.
        val video = videos[index]
        // A new handler is built each time this runs, but it reads streamsState only when tapped.
        streamItem(
            video,
            streamsState.value.downloadMode,
            StreamClickHandler(downloadConfig, context, video, navController, streamsState, missingPackageState)
        )
    }
}
