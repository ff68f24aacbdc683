/*
 * Holds the suspended state of saveProgress: a repository, two longs, the last result and the
 * label. On resumption, invokeSuspend stores the result, sets the sign bit of label, and re-enters
 * saveProgress with null arguments so that it resumes from this object.
 */
package app.playback;

import app.stream.PlaybackProgressRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadSubtitlesContinuation extends ContinuationImpl {
    public PlaybackProgressRepository L$0;
    public long J$0;
    public long J$1;
    public Object result;
    public int label;

    public LoadSubtitlesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return StreamingPlayerScreenKtKt.saveProgress(null, null, null, this);
    }
}
