package app.torrent;

public final class TorrentStreamContinuation extends B3.c_2 {
   public Object L$0;
   public int label;
   public final TorrentSession this$0;

   public TorrentStreamContinuation(TorrentSession manager, B3.c_2 completion) {
      super(completion);
      this.this$0 = manager;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.L$0 = $result;
      this.label |= Integer.MIN_VALUE;
      // Unlike the sibling frames, this returns getStreamFile's outcome, suspension marker
      // included, without m_2 wrapping.
      return this.this$0.getStreamFile(null, this);
   }
}
