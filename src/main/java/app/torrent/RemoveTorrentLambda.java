package app.torrent;

import X3.E0_2;

import com.github.se_bastiaan.torrentstream.TorrentStream;

import java.util.Map;

import timber.log.Timber;

import v3.z;

import w3.F;

/**
 * Stops the shared stream, then drops the torrent's handle and its entries in both state flows.
 * Failures are logged and never rethrown.
 */
public final class RemoveTorrentLambda extends B3.j implements I3.e_2 {
   public final TorrentSession this$0;
   public final String $torrentId;
   public final boolean $deleteFiles;

   public RemoveTorrentLambda(TorrentSession manager, String torrentId, boolean deleteFiles, z3.e_2 completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
      this.$deleteFiles = deleteFiles;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      String torrentId = this.$torrentId;
      boolean deleteFiles = this.$deleteFiles;
      return new RemoveTorrentLambda(this.this$0, torrentId, deleteFiles, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      RemoveTorrentLambda lambda = (RemoveTorrentLambda) this.create(scope, (z3.e_2) completion);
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
         E0_2 _playerState = this.this$0.streamingStateFlow;
         E0_2 _streamingState = this.this$0.stateFlow;

         try {
            if (stream != null) {
               // The stream is stopped before any entry is removed. stopStream takes no id, so it
               // stops whatever is streaming.
               stream.stopStream();
            }

            this.this$0.handles.remove(torrent);
            // Each flow's map is passed to F.W, the id is removed from the result, and that result
            // is handed to l. An absent id leaves the entries as they were.
            Map streamingStates = F.W((Map) _streamingState.getValue());
            streamingStates.remove(torrent);
            _streamingState.l(null, streamingStates);
            Map playerStates = F.W((Map) _playerState.getValue());
            playerStates.remove(torrent);
            _playerState.l(null, playerStates);
            Timber.Forest.d("Removed torrent: " + torrent + ", deleteFiles=" + this.$deleteFiles);
         } catch (Exception e) {
            Timber.Forest.e(e, "Failed to remove torrent: ".concat(torrent));
         }
      } catch (Exception e) {
         Timber.Forest.e(e, "Failed to remove torrent: ".concat(torrent));
      }

      return z.a;
   }
}
