/*
 * Suspend lambda that records a streaming failure for a torrent: it logs the captured exception
 * and hands an ERROR state for the id to TorrentSession.updateTorrentState. create copies the
 * exception, id and session into a fresh instance, and invoke runs it at once.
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

public final class StreamErrorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Exception $e;
   public final String $torrentId;
   public final TorrentSession this$0;

   public StreamErrorLambda(Exception error, String torrentId, TorrentSession manager, Continuation completion) {
      super(2, completion);
      this.$e = error;
      this.$torrentId = torrentId;
      this.this$0 = manager;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new StreamErrorLambda(this.$e, this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamErrorLambda lambda = (StreamErrorLambda) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      // The outcome of invokeSuspend is discarded; invoke always returns Unit.INSTANCE.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure($result);
      // The empty array fills the varargs of Timber's error call; the message holds no format
      // arguments.
      Timber.Forest.e(this.$e, "Stream error for torrent: " + this.$torrentId, new Object[0]);
      TorrentStatus status = TorrentStatus.ERROR;
      Exception error = this.$e;
      // Progress and counters are zero, and the message is Streaming error: followed by the
      // exception's message; a null message yields Streaming error: null through string
      // concatenation.
      TorrentState state = new TorrentState(this.$torrentId, status, 0.0F, 0L, 0L, 0, 0, 0L, 0L, 0L, null,
              "Streaming error: " + error.getMessage(), false, true, 0, 0, false, false);
      TorrentSession.updateTorrentState(this.this$0, this.$torrentId, state);
      return Unit.INSTANCE;
   }
}
