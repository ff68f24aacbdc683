/*
 * Suspend lambda that writes one debug line saying the stream for a torrent id is prepared. create
 * copies the captured id into a fresh instance and invoke runs it at once; nothing is stored and
 * no state changes.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import timber.log.Timber;

public final class StreamPreparedLogger extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String $torrentId;

   public StreamPreparedLogger(String $torrentId, Continuation completion) {
      super(2, completion);
      this.$torrentId = $torrentId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // Each create call yields a new instance, so one captured lambda can be started again and
      // again.
      return new StreamPreparedLogger(this.$torrentId, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamPreparedLogger lambda = (StreamPreparedLogger) this.create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      lambda.invokeSuspend(unit);
      // The outcome of invokeSuspend is discarded, and Unit.INSTANCE is always returned.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed in as the resume value is thrown here, before the log line is written.
      ResultKt.throwOnFailure($result);
      Timber.Forest.d("Stream prepared for torrent: " + this.$torrentId);
      return Unit.INSTANCE;
   }
}
