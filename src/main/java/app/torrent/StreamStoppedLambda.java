/*
 * Suspend lambda that handles a stream stop for a torrent: it logs the stop and hands a PAUSED
 * state for the id to TorrentSession.updateTorrentState. create copies the id and session into a
 * fresh instance, and invoke runs it at once.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.welrevex.player.domain.model.TorrentState;
import com.welrevex.player.domain.model.TorrentStatus;

import timber.log.Timber;

public final class StreamStoppedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String $torrentId;
   public final TorrentSession this$0;

   public StreamStoppedLambda(String torrentId, TorrentSession manager, Continuation completion) {
      super(2, completion);
      this.$torrentId = torrentId;
      this.this$0 = manager;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StreamStoppedLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamStoppedLambda lambda = (StreamStoppedLambda) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      // invoke always returns Unit.INSTANCE, whatever invokeSuspend returns.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume value throws here, before any log or state change.
      ResultKt.throwOnFailure($result);
      Timber.Forest.d("Stream stopped for torrent: " + this.$torrentId);
      TorrentStatus status = TorrentStatus.PAUSED;
      // All progress, speed and count fields are zero, and the slot that StreamErrorLambda fills
      // with its message stays null, so a stopped torrent carries no leftover figures or error
      // text.
      TorrentState state = new TorrentState(this.$torrentId, status, 0.0F, 0L, 0L, 0, 0, 0L, 0L, 0L, null, null,
              false, true, 0, 0, false, false);
      TorrentSession.updateTorrentState(this.this$0, this.$torrentId, state);
      return Unit.INSTANCE;
   }
}
