package app.torrent;

import com.welrevex.player.domain.model.TorrentState;
import com.welrevex.player.domain.model.TorrentStatus;

import timber.log.Timber;

import v3.z;

/**
 * Logs a stream failure and replaces the torrent's state with ERROR and zeroed counters.
 */
public final class StreamErrorLambda extends B3.j implements I3.e_2 {
   public final Exception $e;
   public final String $torrentId;
   public final TorrentSession this$0;

   public StreamErrorLambda(Exception error, String torrentId, TorrentSession manager, z3.e_2 completion) {
      super(2, completion);
      this.$e = error;
      this.$torrentId = torrentId;
      this.this$0 = manager;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new StreamErrorLambda(this.$e, this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamErrorLambda lambda = (StreamErrorLambda) this.create(scope, (z3.e_2) completion);
      z unit = z.a;
      lambda.invokeSuspend(unit);
      // The outcome of invokeSuspend is discarded; invoke always returns z.a.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
      i3.a_2.J($result);
      Timber.Forest.e(this.$e, "Stream error for torrent: " + this.$torrentId, new Object[0]);
      TorrentStatus status = TorrentStatus.ERROR;
      Exception error = this.$e;
      // An exception without a message yields "Streaming error: null", because string
      // concatenation renders null as "null".
      TorrentState state = new TorrentState(this.$torrentId, status, 0.0F, 0L, 0L, 0, 0, 0L, 0L, 0L, null,
              "Streaming error: " + error.getMessage(), false, false, 0, 0, false, false, 260088, null);
      TorrentSession.updateTorrentState(this.this$0, this.$torrentId, state);
      return z.a;
   }
}
