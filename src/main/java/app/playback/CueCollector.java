package app.playback;

import R3.p_2;

import app.asr.TranscriptCue;
import app.subtitles.AiSubtitleOptions;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import timber.log.Timber;

import v3.m_2;
import w3.r_2;

/**
 * Receives transcript cues for one epoch. Every cue is appended to sink, and the on-screen queue
 * changes only while that epoch is current.
 */
public final class CueCollector implements FlowCollector {
    public final int newEpoch;
    public final CoroutineScope scope;
    public final AiSubtitleSessionViewModel this$0;
    public final AiSubtitleOptions sink;

    public CueCollector(int i, CoroutineScope coroutineScope, AiSubtitleSessionViewModel aiSubtitleSessionViewModel, AiSubtitleOptions aiSubtitleOptions) {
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
        forest.d("[AISub] epoch=" + i + " cue [" + transcriptCue.startMs + "-" + transcriptCue.endMs + "ms] '" + p_2.E0(80, transcriptCue.text) + "'");
        AiSubtitleOptions aiSubtitleOptions = this.sink;
        Object createFailure = Unit.INSTANCE;
        if (aiSubtitleOptions != null) {
            // An append failure becomes a Result failure and is only logged, so the cue still
            // reaches the display path.
            try {
                aiSubtitleOptions.append(transcriptCue);
                createFailure = Unit.INSTANCE;
            } catch (Throwable th) {
                createFailure = ResultKt.createFailure(th);
            }
        }
        Throwable failure = m_2.a(createFailure);
        if (failure != null) {
            Timber.Forest.w(failure, "[AISub] SRT append failed");
        }
        AiSubtitleSessionViewModel aiSubtitleSessionViewModel = this.this$0;
        // Cues from an older session are only written to the SRT file, not shown.
        if (aiSubtitleSessionViewModel.sessionEpoch.get() == i) {
            long j = aiSubtitleSessionViewModel.currentPositionMs;
            ArrayList plus = r_2.h1(aiSubtitleSessionViewModel.cueQueue, transcriptCue);
            ArrayList arrayList = new ArrayList();
            for (Object obj2 : plus) {
                // Keeps cues that end within the last 30 s of playback. At position 100000 ms, a
                // cue ending at 70000 ms is dropped and one ending at 70001 ms is kept.
                if (((TranscriptCue) obj2).endMs > j - 30000) {
                    arrayList.add(obj2);
                }
            }
            aiSubtitleSessionViewModel.cueQueue = r_2.o1(40, arrayList);
            aiSubtitleSessionViewModel.recomputeActiveCue(aiSubtitleSessionViewModel.currentPositionMs);
            MutableStateFlow mutableStateFlow = aiSubtitleSessionViewModel._state;
            Object value;
            // The compare-and-set loop retries on a concurrent change, so other state updates made
            // in between are not overwritten.
            do {
                value = mutableStateFlow.getValue();
            } while (!mutableStateFlow.compareAndSet(value, AiSubtitleSessionState.copy$default((AiSubtitleSessionState) value, null, "", null, 111)));
        }
        return Unit.INSTANCE;
    }
}
