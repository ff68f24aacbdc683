package app.torrent;

public final class ManagerCallContinuation extends B3.c_2 {
   public Object L$0;
   public int label;
   public final TorrentSession this$0;

   public ManagerCallContinuation(TorrentSession manager, B3.c_2 completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // The suspension marker passes through; any other outcome of prepareStream is wrapped in
      // v3.m_2.
      Object outcome = this.this$0.prepareStream(this);
      return outcome == A3.a_2.COROUTINE_SUSPENDED ? outcome : new v3.m_2(outcome);
   }
}
