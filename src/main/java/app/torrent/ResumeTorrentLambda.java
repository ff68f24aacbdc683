/*
 * Suspend lambda that resumes a torrent by restarting the session's stream from the magnet URI
 * saved in its TorrentData. invoke runs a fresh instance and returns Unit; invokeSuspend logs and
 * swallows any exception from the lookup or from startStream.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.github.se_bastiaan.torrentstream.TorrentStream;

import timber.log.Timber;

public final class ResumeTorrentLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentSession this$0;
   public final String $torrentId;

   public ResumeTorrentLambda(String torrentId, TorrentSession manager, Continuation completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ResumeTorrentLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      ResumeTorrentLambda lambda = (ResumeTorrentLambda) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      TorrentSession manager = this.this$0;
      String torrent = this.$torrentId;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);

      try {
         // The handles map is the only source of the URI, so only ids stored there, such as those
         // added by AddMagnetLambda, can be resumed.
         TorrentData data = (TorrentData) manager.handles.get(torrent);
         // An id missing from handles does nothing and logs nothing, for example after
         // RemoveTorrentLambda has removed it.
         if (data != null) {
            TorrentStream stream = manager.stream;
            if (stream != null) {
               // startStream gets the stored magnetUri, not the id; with a null stream the resume
               // is still logged.
               stream.startStream(data.magnetUri);
            }

            Timber.Forest.d("Resumed torrent: ".concat(torrent));
         }
      } catch (Exception e) {
         Timber.Forest.e(e, "Failed to resume torrent: ".concat(torrent));
      }

      return Unit.INSTANCE;
   }
}
