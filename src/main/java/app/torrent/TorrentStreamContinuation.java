package app.torrent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TorrentStreamContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final TorrentSession this$0;

   public TorrentStreamContinuation(TorrentSession manager, Continuation completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // Like the sibling frames, this returns getStreamFile's outcome, suspension marker
      // included, as it is.
      return this.this$0.getStreamFile(null, this);
   }
}
