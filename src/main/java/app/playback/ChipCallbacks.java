/*
 * Wraps one call to saveProgressJob as a two-argument suspend lambda that can be launched in a
 * CoroutineScope. The fields carry the player state, repository and params into each copy made by
 * create. label records whether the save has already been started.
 */
package app.playback;

import app.stream.PlaybackProgressRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.PlayerState2;

/**
 * Coroutine that saves the playback progress once (saveProgressJob) when the player screen is
 * left; see OrientationRestoreEffect.
 */
public final class ChipCallbacks extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerState2 state;
    public final PlaybackProgressRepository repository;
    public final SaveProgressParams params;
    /**
     * 0 before the first run and 1 once saveProgressJob has been called; any other value is
     * rejected.
     */
    public int label;

    public ChipCallbacks(PlayerState2 playerState2, PlaybackProgressRepository repository, SaveProgressParams params, Continuation continuation) {
        // Arity 2, for the scope and the continuation that invoke receives.
        super(2, continuation);
        this.state = playerState2;
        this.repository = repository;
        this.params = params;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChipCallbacks(this.state, this.repository, this.params, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each launch gets a fresh copy with its own label, then starts it with a Unit result.
        return ((ChipCallbacks) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // First entry: label is set to 1 before the call, so a resume after suspension lands in
        // the branch below instead of saving again.
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            this.label = 1;
            // If the save suspends, the marker is returned and the coroutine resumes later with
            // label 1.
            if (SaveProgressJobKt.saveProgressJob(this.state, this.repository, this.params, this) == coroutineSingletons) {
                return coroutineSingletons;
            }
        } else if (this.label == 1) {
            // On resume, a failed save's exception is rethrown here; otherwise the lambda
            // finishes.
            ResultKt.throwOnFailure(obj);
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
