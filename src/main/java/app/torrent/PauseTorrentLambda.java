/*
 * Suspend lambda that pauses a torrent by stopping the session's TorrentStream. invoke creates a
 * fresh instance, runs it and returns Unit. invokeSuspend calls stopStream when a stream exists
 * and logs either the pause or the caught exception, so errors from stopping are logged, not
 * thrown.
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

public final class PauseTorrentLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentSession this$0;
   public final String $torrentId;

   public PauseTorrentLambda(String torrentId, TorrentSession manager, Continuation completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PauseTorrentLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      PauseTorrentLambda lambda = (PauseTorrentLambda) this.create(scope, (Continuation) completion);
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
         // stopStream takes no id, so the id only appears in the log lines; a null stream still
         // logs the pause.
         TorrentStream stream = this.this$0.stream;
         if (stream != null) {
            stream.stopStream();
         }

         Timber.Forest.d("Paused torrent: " + torrent);
      } catch (Exception e) {
         Timber.Forest.e(e, "Failed to pause torrent: " + torrent);
      }

      return Unit.INSTANCE;
   }
}
