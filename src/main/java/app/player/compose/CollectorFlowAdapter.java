package app.player.compose;

import intrinsics.CoroutineSingletons;
import flow.FlowCollector;
import flow.MobileContentContinuation;
import flow.SnapshotFlow;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import core.Unit;
import continuation.Continuation;

/**
 * Routes each collector through a TorrentStateCollector built with this viewModel. Kind 0 passes
 * 0, and any other kind passes 1.
 */
public final class CollectorFlowAdapter implements SnapshotFlow {
   public final MobileContentContinuation source;
   public final int kind;
   public final TorrentPlayerViewModel viewModel;

   public CollectorFlowAdapter(MobileContentContinuation source, TorrentPlayerViewModel model, int kind) {
      this.kind = kind;
      this.source = source;
      this.viewModel = model;
   }

   public Object collect(FlowCollector collector, Continuation continuation) {
      switch (this.kind) {
         case 0:
            TorrentStateCollector stateCollector = new TorrentStateCollector(collector, this.viewModel, 0);
            Object outcome = this.source.collect(stateCollector, continuation);
            // COROUTINE_SUSPENDED must be returned unchanged so the caller suspends. Any other
            // outcome is reported as Unit.
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
               return outcome;
            }

            return Unit.INSTANCE;
         default:
            stateCollector = new TorrentStateCollector(collector, this.viewModel, 1);
            outcome = this.source.collect(stateCollector, continuation);
            if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
               return outcome;
            }

            return Unit.INSTANCE;
      }
   }
}
