package app.torrent;

import com.welrevex.player.domain.model.TorrentState;
import com.welrevex.player.domain.model.TorrentStatus;

import timber.log.Timber;

import v3.z;

/**
 * When a stream stops, logs it and sets the torrent's state to PAUSED with zeroed progress and
 * counters.
 */
public final class StreamStoppedLambda extends B3.j implements I3.e_2 {
   public final String $torrentId;
   public final TorrentSession this$0;

   public StreamStoppedLambda(String torrentId, TorrentSession manager, z3.e_2 completion) {
      super(2, completion);
      this.$torrentId = torrentId;
      this.this$0 = manager;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new StreamStoppedLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamStoppedLambda lambda = (StreamStoppedLambda) this.create(scope, (z3.e_2) completion);
      z unit = z.a;
      lambda.invokeSuspend(unit);
      // invoke always returns z.a, whatever invokeSuspend returns.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
      i3.a_2.J($result);
      Timber.Forest.d("Stream stopped for torrent: " + this.$torrentId);
      TorrentStatus status = TorrentStatus.PAUSED;
      TorrentState state = new TorrentState(this.$torrentId, status, 0.0F, 0L, 0L, 0, 0, 0L, 0L, 0L, null, null,
              false, false, 0, 0, false, false, 262136, null);
      TorrentSession.updateTorrentState(this.this$0, this.$torrentId, state);
      return z.a;
   }
}
