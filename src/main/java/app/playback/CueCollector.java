/*
 * Receives each transcribed cue for one subtitle session. It logs the cue and appends it to the
 * SRT writer when one was given. Then, only while the view model's sessionEpoch still equals the
 * epoch captured at construction, it merges the cue into the view model's cue queue. Finally it
 * publishes a state whose fifth copy argument is empty; SubtitleTextCollector writes into that
 * same field.
 */
package app.playback;

import app.asr.TranscriptCue;
import app.srt.AiSubtitleSrtWriter;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class CueCollector implements FlowCollector {
    public final int newEpoch;
    public final CoroutineScope scope;
    public final AiSubtitleSessionViewModel this$0;
    public final AiSubtitleSrtWriter sink;

    public CueCollector(int i, CoroutineScope coroutineScope, AiSubtitleSessionViewModel aiSubtitleSessionViewModel, AiSubtitleSrtWriter aiSubtitleOptions) {
        this.newEpoch = i;
        this.scope = coroutineScope;
        this.this$0 = aiSubtitleSessionViewModel;
        this.sink = aiSubtitleOptions;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        TranscriptCue transcriptCue = (TranscriptCue) obj;
        Timber.Forest forest = Timber.Forest;
        int i = this.newEpoch;
        // Only the first 80 characters of the cue text are logged.
        forest.d("[AISub] epoch=" + i + " cue [" + transcriptCue.getStartMs() + "-" + transcriptCue.getEndMs() + "ms] '" + StringsKt.take(transcriptCue.getText(), 80) + "'");
        AiSubtitleSrtWriter aiSubtitleOptions = this.sink;
        // An SRT failure is held as a Result.Failure and logged as a warning, so it never stops
        // the cue from reaching the queue.
        Object createFailure = Unit.INSTANCE;
        if (aiSubtitleOptions != null) {
            try {
                aiSubtitleOptions.append(transcriptCue);
                createFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                createFailure = ResultKt.createFailure(th);
            }
        }
        Throwable failure = createFailure instanceof Result.Failure ? ((Result.Failure) createFailure).exception : null;
        if (failure != null) {
            Timber.Forest.w(failure, "[AISub] SRT append failed");
        }
        AiSubtitleSessionViewModel aiSubtitleSessionViewModel = this.this$0;
        // Cues from an older session are only written to the SRT file, not shown.
        if (aiSubtitleSessionViewModel.sessionEpoch.get() == i) {
            // Keeps cues that end more than 30 s before the current position, then only the newest
            // 40. At position 100000 ms, a cue ending at 70000 is dropped and one ending at 70001
            // is kept.
            long j = aiSubtitleSessionViewModel.currentPositionMs;
            List plus = CollectionsKt.plus(aiSubtitleSessionViewModel.cueQueue, transcriptCue);
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : plus) {
                if (((TranscriptCue) obj2).getEndMs() > j - 30000) {
                    arrayList.add(obj2);
                }
            }
            aiSubtitleSessionViewModel.cueQueue = CollectionsKt.takeLast(arrayList, 40);
            // The active cue is recomputed after the queue changes, so a cue that was just added
            // or dropped is reflected at once.
            aiSubtitleSessionViewModel.recomputeActiveCue(aiSubtitleSessionViewModel.currentPositionMs);
            MutableStateFlow mutableStateFlow = aiSubtitleSessionViewModel._state;
            Object value;
            AiSubtitleSessionState state;
            // Compare-and-set loop: if another writer changes the state between the read and the
            // set, the copy is rebuilt from the fresh value. This means no concurrent change is
            // lost.
            do {
                value = mutableStateFlow.getValue();
                state = (AiSubtitleSessionState) value;
            } while (!mutableStateFlow.compareAndSet(value, state.copy(state.isEnabled(), state.isLoading(), state.getChoice(), state.getActiveCue(), "", state.getLeadActive(), state.getErrorMessage(), state.isSessionActive())));
        }
        return Unit.INSTANCE;
    }
}
