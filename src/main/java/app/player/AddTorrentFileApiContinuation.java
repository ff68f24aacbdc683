package app.player;

import com.welrevex.player.TorrentPlayerApi;

import v3.m_2;

public final class AddTorrentFileApiContinuation extends B3.c_2 {

    public Object result;
    public int label;
    public final TorrentPlayerApi api;

    public AddTorrentFileApiContinuation(TorrentPlayerApi api, z3.e_2 completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the sign bit of label, then re-enters addTorrentFile_0E7RQCE with this frame.
        Object outcome = this.api.addTorrentFile_0E7RQCE(null, false, this);
        // The suspension marker passes through; other outcomes are wrapped in m_2.
        return outcome == A3.a_2.COROUTINE_SUSPENDED ? outcome : new m_2(outcome);
    }
}
