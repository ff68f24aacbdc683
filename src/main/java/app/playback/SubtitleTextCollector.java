/*
 * Publishes each emitted string into the fifth copy argument of the session state, but only while
 * sessionEpoch still equals the epoch captured at construction. Strings from a superseded session
 * are dropped. The update is a compare-and-set loop that retries until no concurrent writer
 * intervened. CueCollector clears this same field when a cue arrives.
 */
package app.playback;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SubtitleTextCollector implements FlowCollector {
    public final AiSubtitleSessionViewModel this$0;
    public final int newEpoch;

    public SubtitleTextCollector(AiSubtitleSessionViewModel aiSubtitleSessionViewModel, int i) {
        this.this$0 = aiSubtitleSessionViewModel;
        this.newEpoch = i;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        String str = (String) obj;
        AiSubtitleSessionViewModel aiSubtitleSessionViewModel = this.this$0;
        if (aiSubtitleSessionViewModel.sessionEpoch.get() == this.newEpoch) {
            MutableStateFlow mutableStateFlow = aiSubtitleSessionViewModel._state;
            Object value;
            AiSubtitleSessionState state;
            do {
                value = mutableStateFlow.getValue();
                state = (AiSubtitleSessionState) value;
            } while (!mutableStateFlow.compareAndSet(value, state.copy(state.isEnabled(), state.isLoading(), state.getChoice(), state.getActiveCue(), str, state.getLeadActive(), state.getErrorMessage(), state.isSessionActive())));
        }
        return Unit.INSTANCE;
    }
}
