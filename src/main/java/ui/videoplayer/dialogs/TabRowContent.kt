package ui.videoplayer.dialogs

import androidx.compose.runtime.MutableState
import com.welrevex.torrvilla.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import subtitles.SubtitleSearchRepository
import timber.log.Timber

/**
 * Click on a subtitle result: fetches the file's download link, hands it to [onSelect] as
 * (link, language, file name) and then calls [onDone]; [loading] is set meanwhile.
 */
internal class TabRowContent(
    private val scope: CoroutineScope,
    private val loading: MutableState<Boolean>,
    private val onSelect: Function3<*, *, *, *>,
    private val onDone: () -> Unit,
    private val subtitle: SubtitleInfo,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        scope.launch {
            loading.value = true
            SubtitleSearchRepository.downloadLink(BuildConfig.OPEN_SUBTITLES_API_KEY, subtitle.fileId)
                .onSuccess { link ->
                    (onSelect as (String, String, String) -> Unit)(link, subtitle.language, subtitle.fileName)
                    onDone()
                }
                .onFailure { Timber.e(it, "Subtitle download failed") }
            loading.value = false
        }
    }
}
