/*
 * Holds the suspended state of the view model's loadTranscriber, with a Whisper slot kept across
 * suspension. On resumption, invokeSuspend stores the result and sets the sign bit of label to
 * mark a resumed call. It then re-enters loadTranscriber on the same view model with a null
 * argument, so the call resumes from this saved state instead of starting over.
 */
package app.playback;

import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ui.videoplayer.dialogs.ModelChoice.Whisper;

public final class LoadTranscriberContinuation extends ContinuationImpl {
    public Whisper transcriber;
    public Object result;
    public int label;
    public final AiSubtitleSessionViewModel viewModelRef$delegate;

    public LoadTranscriberContinuation(AiSubtitleSessionViewModel aiSubtitleSessionViewModel, Continuation continuation) {
        super(continuation);
        this.viewModelRef$delegate = aiSubtitleSessionViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModelRef$delegate.loadTranscriber(null, this);
    }
}
