package app.torrent;

import timber.log.Timber;

import v3.z;

/**
 * Only logs that a torrent's stream has started; no state is changed.
 */
public final class StreamStartedLogger extends B3.j implements I3.e_2 {
   public final String $torrentId;

   public StreamStartedLogger(String $torrentId, z3.e_2 completion) {
      super(2, completion);
      this.$torrentId = $torrentId;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new StreamStartedLogger(this.$torrentId, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      StreamStartedLogger lambda = (StreamStartedLogger) this.create(scope, (z3.e_2) completion);
      z unit = z.a;
      lambda.invokeSuspend(unit);
      // The outcome of invokeSuspend is discarded, and z.a is always returned.
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
      i3.a_2.J($result);
      Timber.Forest.d("Stream started for torrent: " + this.$torrentId);
      return z.a;
   }
}
