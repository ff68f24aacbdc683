package app.torrent;

import com.welrevex.player.data.manager.TorrentStreamManager;

import v3.m_2;

public final class ManagerInitializeContinuation extends B3.c_2 {
   public Object result;
   public int label;
   public final TorrentStreamManager this$0;

   public ManagerInitializeContinuation(TorrentStreamManager manager, z3.e_2 completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // Sets the sign bit of label and re-enters initialize_IoAF18A with this frame. The
      // suspension marker passes through; other outcomes are wrapped in m_2.
      Object outcome = this.this$0.initialize_IoAF18A(this);
      return outcome == A3.a_2.COROUTINE_SUSPENDED ? outcome : new m_2(outcome);
   }
}
