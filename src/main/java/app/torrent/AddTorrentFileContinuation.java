package app.torrent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.welrevex.player.data.manager.TorrentStreamManager;

import java.io.File;


public final class AddTorrentFileContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TorrentStreamManager this$0;
   public File file;

   public AddTorrentFileContinuation(TorrentStreamManager manager, Continuation completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // Sets the sign bit of label and re-enters addTorrentFile_0E7RQCE with this frame. The
      // suspension marker passes through; other outcomes are returned as they are.
      Object outcome = this.this$0.addTorrentFile_0E7RQCE(null, false, this);
      return outcome;
   }
}
