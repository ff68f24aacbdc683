package app.torrent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.welrevex.player.data.manager.TorrentStreamManager;


public final class ManagerStartStreamingContinuation extends ContinuationImpl {
   public Object L$0;
   public int label;
   public final TorrentStreamManager this$0;
   public String torrentId;
   public int index;

   public ManagerStartStreamingContinuation(TorrentStreamManager manager, Continuation completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // Sets the sign bit of label and re-enters startStreaming_0E7RQCE with this frame. The
      // suspension marker passes through; any other outcome is returned as it is.
      Object outcome = this.this$0.startStreaming_0E7RQCE(null, 0, this);
      return outcome;
   }
}
