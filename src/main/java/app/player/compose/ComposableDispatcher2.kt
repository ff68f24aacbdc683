/*
 * Stores a typed Boolean flag beside an untyped payload and function, and on invocation casts
 * those two to the types the selected composable takes, passing the flag through unchanged. The
 * secondary constructor reorders its arguments and fixes caseIndex at 2, so callers building the
 * speech-backend case cannot pass a wrong index.
 */
package app.player.compose

import androidx.compose.runtime.Composable
import com.welrevex.core.data.model.extractor.Video
import com.welrevex.player.domain.model.TorrentFile
import app.asr.SpeechBackend
import app.settings.EngineSegmented
import app.streams.StreamClickHandler
import app.streams.streamItem

/**
 * Calls one of three composables again with its captured arguments;
 * [caseIndex] selects which one.
 */
class ComposableDispatcher2(
    val payload: Any,
    val extra: Boolean,
    val extraArg: Function<*>,
    val changedFlags: Int,
    val caseIndex: Int
) {

    /** Builds the instance that shows [EngineSegmented]. */
    constructor(
        payload: SpeechBackend,
        extraArg: Function1<SpeechBackend, Unit>,
        extra: Boolean,
        changedFlags: Int
    ) : this(payload, extra, extraArg, changedFlags, 2)

    @Composable
    operator fun invoke() {
        // Only 0 and 1 are matched; 2 and every other value reach EngineSegmented.
        when (caseIndex) {
            0 -> FileListItem(
                payload as TorrentFile,
                extra,
                extraArg as Function0<Unit>
            )
            1 -> streamItem(
                payload as Video,
                extra,
                extraArg as StreamClickHandler
            )
            else -> EngineSegmented(
                payload as SpeechBackend,
                extraArg as Function1<SpeechBackend, Unit>,
                extra
            )
        }
    }
}
