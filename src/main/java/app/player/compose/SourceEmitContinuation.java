/*
 * A continuation for the emit call of TorrentStateCollector that keeps the resume result and a
 * label for that call.
 */
package app.player.compose;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SourceEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final TorrentStateCollector owner;

   public SourceEmitContinuation(TorrentStateCollector collector, Continuation continuation) {
      super(continuation);
      this.owner = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the top bit of label, then calls owner.emit again with a null value and this
      // continuation.
      this.label |= 0x80000000;
      return this.owner.emit(null, this);
   }
}
