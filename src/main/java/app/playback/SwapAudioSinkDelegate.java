/*
 * Coroutine body that attaches the AI subtitle audio sink to the relay's delegate reference when
 * the session is enabled, and stores null otherwise. When attaching, it replays the relay's last
 * recorded audio format into the sink via flush.
 */
package app.playback;

import androidx.compose.runtime.State;
import androidx.media3.exoplayer.audio.TeeAudioProcessor;

import app.audio.AudioFormatSnapshot;
import app.audio.AudioSinkRelay;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class SwapAudioSinkDelegate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AudioSinkRelay delegateHolder;
    public final AiSubtitleAudioSink sinkProcessor;
    public final State sessionState$delegate;

    public SwapAudioSinkDelegate(AudioSinkRelay audioSinkRelay, AiSubtitleAudioSink animeButtonLabel, State state, Continuation continuation) {
        super(2, continuation);
        this.delegateHolder = audioSinkRelay;
        this.sinkProcessor = animeButtonLabel;
        this.sessionState$delegate = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SwapAudioSinkDelegate(this.delegateHolder, this.sinkProcessor, this.sessionState$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SwapAudioSinkDelegate swapAudioSinkDelegate = (SwapAudioSinkDelegate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        swapAudioSinkDelegate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Timber.Forest forest = Timber.Forest;
        // The enabled flag is read separately for this log line and for the decision below.
        forest.i("[AISub] session.isEnabled=" + ((AiSubtitleSessionState) this.sessionState$delegate.getValue()).isEnabled() + " \u2014 swapping audio sink delegate");
        TeeAudioProcessor.AudioBufferSink sink = null;
        if (((AiSubtitleSessionState) this.sessionState$delegate.getValue()).isEnabled()) {
            sink = this.sinkProcessor;
        }
        // Storing null when disabled detaches any previous sink in the same step.
        this.delegateHolder.delegate.set(sink);
        forest.d("[AISub] delegate ".concat(sink != null ? "attached" : "detached"));
        // lastFormat is null until some format has been recorded, and in that case no replay
        // happens.
        AudioFormatSnapshot lastFormat = (AudioFormatSnapshot) this.delegateHolder.lastFormat.get();
        // Replay the last known format so a newly attached sink starts configured
        if (sink != null && lastFormat != null) {
            try {
                // A replay failure is logged as an error, and the sink stays attached.
                sink.flush(lastFormat.sampleRateHz, lastFormat.channelCount, lastFormat.encoding);
            } catch (Throwable th) {
                Timber.Forest.e(th, "[AISub] delegate.flush replay threw");
            }
        }
        return Unit.INSTANCE;
    }
}
