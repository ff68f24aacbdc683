/*
 * Resumable frame for TorrentPlayerApi.addTorrentFile_0E7RQCE: each resume stores the value, marks
 * label and calls that method again with this frame.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.welrevex.player.TorrentPlayerApi;


public final class AddTorrentFileApiContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final TorrentPlayerApi api;

    public AddTorrentFileApiContinuation(TorrentPlayerApi api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the sign bit and keeps the low bits, so a label of 1
        // becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.api.addTorrentFile_0E7RQCE(null, false, this);
        // The suspension marker passes through; other outcomes are returned as they are.
        return outcome;
    }
}
