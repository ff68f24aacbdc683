/*
 * Coroutine body that reads the session state once. When its errorMessage is non-null, it shows a
 * long toast prefixed "AI subtitles: ". A null message does nothing.
 */
package app.playback;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.State;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowSubtitleToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final State state$delegate;

    public ShowSubtitleToast(Context context, State state, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.state$delegate = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSubtitleToast(this.context, this.state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowSubtitleToast showSubtitleToast = (ShowSubtitleToast) create((CoroutineScope) obj, (Continuation) obj2);
        // Unlike the sibling lambdas, this returns invokeSuspend's value directly; that value is
        // always Unit.
        return showSubtitleToast.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Reads the state when the coroutine runs, so the message shown is the one current at that
        // moment.
        AiSubtitleSessionState aiSubtitleSessionState = (AiSubtitleSessionState) this.state$delegate.getValue();
        String str = aiSubtitleSessionState.getErrorMessage();
        if (str == null) {
            return Unit.INSTANCE;
        }
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.context, "AI subtitles: " + str, 1).show();
        return Unit.INSTANCE;
    }
}
