/*
 * One-shot coroutine body that passes the long value of the player state's durationMs to the view
 * model's onPositionChanged.
 */
package app.playback;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.PlayerState2;

public final class PositionUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AiSubtitleSessionViewModel viewModelRef$delegate;
    public final PlayerState2 positionState;

    public PositionUpdater(AiSubtitleSessionViewModel aiSubtitleSessionViewModel, PlayerState2 playerState2, Continuation continuation) {
        super(2, continuation);
        this.viewModelRef$delegate = aiSubtitleSessionViewModel;
        this.positionState = playerState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PositionUpdater(this.viewModelRef$delegate, this.positionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a fresh instance and runs its body synchronously. The body never suspends, so
        // Unit is always returned.
        PositionUpdater positionUpdater = (PositionUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        positionUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value is read when the coroutine runs, not when it was created.
        this.viewModelRef$delegate.onPositionChanged(this.positionState.getDurationMs().getLongValue());
        return Unit.INSTANCE;
    }
}
