package app.torrent;

import com.github.se_bastiaan.torrentstream.TorrentStream;

import timber.log.Timber;

import v3.z;

/**
 * Pauses by stopping the session's single stream. stopStream takes no id, so torrentId only labels
 * the log.
 */
public final class PauseTorrentLambda extends B3.j implements I3.e_2 {
   public final TorrentSession this$0;
   public final String $torrentId;

   public PauseTorrentLambda(String torrentId, TorrentSession manager, z3.e_2 completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new PauseTorrentLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PauseTorrentLambda lambda = (PauseTorrentLambda) this.create(scope, (z3.e_2) completion);
      z unit = z.a;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      String torrent = this.$torrentId;
      A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
      i3.a_2.J($result);

      try {
         TorrentStream stream = this.this$0.stream;
         if (stream != null) {
            // The handles entry is kept, and ResumeTorrentLambda reads it to restart from its
            // magnetUri.
            stream.stopStream();
         }

         Timber.Forest.d("Paused torrent: " + torrent);
      } catch (Exception e) {
         // Failures are logged only; the caller never sees them.
         Timber.Forest.e(e, "Failed to pause torrent: " + torrent);
      }

      return z.a;
   }
}
