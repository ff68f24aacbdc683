/*
 * Suspend lambda that drops a torrent id from a TorrentSession: it removes the handle, stops the
 * stream and publishes copies of two state-flow maps without the id. invoke builds a fresh
 * instance and returns Unit. Failures are logged by the inner or outer catch and never rethrown,
 * so earlier steps stay done; if stopStream throws, the handle is gone but both maps still hold
 * the id.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.github.se_bastiaan.torrentstream.TorrentStream;

import java.util.Map;

import timber.log.Timber;

public final class RemoveTorrentLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentSession this$0;
   public final String $torrentId;
   public final boolean $deleteFiles;

   public RemoveTorrentLambda(TorrentSession manager, String torrentId, boolean deleteFiles, Continuation completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
      this.$deleteFiles = deleteFiles;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String torrentId = this.$torrentId;
      boolean deleteFiles = this.$deleteFiles;
      return new RemoveTorrentLambda(this.this$0, torrentId, deleteFiles, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      RemoveTorrentLambda lambda = (RemoveTorrentLambda) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      String torrent = this.$torrentId;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);

      try {
         TorrentStream stream = this.this$0.stream;
         // Both flows are fetched before anything changes, and a failure in these getters lands in
         // the outer catch.
         MutableStateFlow _playerState = this.this$0.getStreamingStateFlow();
         MutableStateFlow _streamingState = this.this$0.getStateFlow();

         try {
            // The handle goes first, so the stop below is not taken for a pause. stopStream takes
            // no id, so it stops whatever is streaming.
            this.this$0.handles.remove(torrent);
            // A null stream skips the stop, but both maps are still updated.
            if (stream != null) {
               stream.stopStream();
            }

            // Each flow's map is copied with toMutableMap, the id is removed from the copy, and the
            // copy becomes the flow's value. An absent id leaves the entries as they were.
            Map streamingStates = MapsKt.toMutableMap((Map) _streamingState.getValue());
            streamingStates.remove(torrent);
            _streamingState.setValue(streamingStates);
            Map playerStates = MapsKt.toMutableMap((Map) _playerState.getValue());
            playerStates.remove(torrent);
            _playerState.setValue(playerStates);
            Timber.Forest.d("Removed torrent: " + torrent + ", deleteFiles=" + this.$deleteFiles);
         } catch (Exception e) {
            Timber.Forest.e(e, "Failed to remove torrent: ".concat(torrent));
         }
      } catch (Exception e) {
         Timber.Forest.e(e, "Failed to remove torrent: ".concat(torrent));
      }

      // Unit is returned after success and after a logged failure alike.
      return Unit.INSTANCE;
   }
}
