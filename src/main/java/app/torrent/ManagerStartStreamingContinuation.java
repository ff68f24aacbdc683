package app.torrent;

import com.welrevex.player.data.manager.TorrentStreamManager;

import v3.m_2;

public final class ManagerStartStreamingContinuation extends B3.c_2 {
   public Object L$0;
   public int label;
   public final TorrentStreamManager this$0;
   public String torrentId;
   public int index;

   public ManagerStartStreamingContinuation(TorrentStreamManager manager, z3.e_2 completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // Sets the sign bit of label and re-enters startStreaming_0E7RQCE with this frame. The
      // suspension marker passes through; any other outcome is wrapped in m_2.
      Object outcome = this.this$0.startStreaming_0E7RQCE(null, 0, this);
      return outcome == A3.a_2.COROUTINE_SUSPENDED ? outcome : new m_2(outcome);
   }
}
