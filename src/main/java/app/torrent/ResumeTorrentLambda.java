package app.torrent;

import com.github.se_bastiaan.torrentstream.TorrentStream;

import timber.log.Timber;

import v3.z;

/**
 * Restarts streaming from the magnetUri stored in handles; an unknown id does nothing and logs
 * nothing.
 */
public final class ResumeTorrentLambda extends B3.j implements I3.e_2 {
   public final TorrentSession this$0;
   public final String $torrentId;

   public ResumeTorrentLambda(String torrentId, TorrentSession manager, z3.e_2 completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new ResumeTorrentLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ResumeTorrentLambda lambda = (ResumeTorrentLambda) this.create(scope, (z3.e_2) completion);
      z unit = z.a;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      TorrentSession manager = this.this$0;
      String torrent = this.$torrentId;
      A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
      i3.a_2.J($result);

      try {
         TorrentData data = (TorrentData) manager.handles.get(torrent);
         if (data != null) {
            TorrentStream stream = manager.stream;
            if (stream != null) {
               // With no stream the start is skipped, but "Resumed" is still logged.
               stream.startStream(data.magnetUri);
            }

            Timber.Forest.d("Resumed torrent: ".concat(torrent));
         }
      } catch (Exception e) {
         // No state is published here; failures are logged and never rethrown.
         Timber.Forest.e(e, "Failed to resume torrent: ".concat(torrent));
      }

      return z.a;
   }
}
