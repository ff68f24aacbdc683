package app.torrent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ManagerCallContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final TorrentSession this$0;

   public ManagerCallContinuation(TorrentSession manager, Continuation completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // The suspension marker and any other outcome of prepareStream are returned as they are.
      Object outcome = this.this$0.prepareStream(this);
      return outcome;
   }
}
