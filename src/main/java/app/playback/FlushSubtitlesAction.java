/*
 * Coroutine body that asks the subtitle engine to flush the given epoch and logs any failure as a
 * warning instead of propagating it.
 */
package app.playback;

import app.asr.AiSubtitleEngine;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import timber.log.Timber;

public final class FlushSubtitlesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiSubtitleEngine flusher;
    public final long newEpoch;

    public FlushSubtitlesAction(AiSubtitleEngine aiSubtitleEngine, long j, Continuation continuation) {
        super(2, continuation);
        this.flusher = aiSubtitleEngine;
        this.newEpoch = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FlushSubtitlesAction(this.flusher, this.newEpoch, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance through create and runs its body immediately. The body never
        // suspends, so Unit is returned regardless of invokeSuspend's value.
        FlushSubtitlesAction flushSubtitlesAction = (FlushSubtitlesAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        flushSubtitlesAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        try {
            // Anything thrown by flush is caught here, so the coroutine always completes normally.
            this.flusher.flush(this.newEpoch);
        } catch (Throwable th) {
            Timber.Forest.w(th, "[AISub] flush threw");
        }
        return Unit.INSTANCE;
    }
}
