/*
 * Holds the suspended state of the view model's runSession. Locals kept across suspension points
 * include the view model, three objects, two Job references and an int. On resumption,
 * invokeSuspend sets the sign bit of label and re-enters runSession with placeholder arguments,
 * and runSession then continues from these fields.
 */
package app.playback;

import kotlinx.coroutines.Job;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunSessionContinuation extends ContinuationImpl {
    public AiSubtitleSessionViewModel L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Job L$4;
    public Job L$5;
    public int I$0;
    public Object result;
    public int label;
    public final AiSubtitleSessionViewModel viewModelRef$delegate;

    public RunSessionContinuation(AiSubtitleSessionViewModel aiSubtitleSessionViewModel, Continuation continuation) {
        super(continuation);
        this.viewModelRef$delegate = aiSubtitleSessionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModelRef$delegate.runSession(0, null, null, null, this);
    }
}
