/*
 * Wraps a source flow so that each collection inserts a TorrentStateCollector, bound to the view
 * model, between the source and the downstream collector. kind is stored, but both branches of
 * collect take the same path.
 */
package app.player.compose;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.Flow;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CollectorFlowAdapter implements Flow {
   public final Flow source;
   public final int kind;
   public final TorrentPlayerViewModel viewModel;

   public CollectorFlowAdapter(Flow source, TorrentPlayerViewModel model, int kind) {
      this.kind = kind;
      this.source = source;
      this.viewModel = model;
   }

   /**
    * A new TorrentStateCollector is built on every collect call, so separate collectors never
    * share one wrapper.
    */
   public Object collect(FlowCollector collector, Continuation continuation) {
      switch (this.kind) {
         case 0:
            TorrentStateCollector stateCollector = new TorrentStateCollector(collector, this.viewModel);
            Object outcome = this.source.collect(stateCollector, continuation);
            // If the source suspends, the suspension marker is passed up so the caller's coroutine
            // resumes later; otherwise collection has finished and Unit is returned.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
               return outcome;
            }

            return Unit.INSTANCE;
         default:
            stateCollector = new TorrentStateCollector(collector, this.viewModel);
            outcome = this.source.collect(stateCollector, continuation);
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
               return outcome;
            }

            return Unit.INSTANCE;
      }
   }
}
