/*
 * Receives torrent state updates and copies each one, with its progress, into the view model's UI
 * state. After each update it checks whether the selected file can now be streamed. If it can, it
 * sets the streaming-ready flag and calls startStreaming, in the same order as
 * StreamReadinessCoroutine.
 */
package app.player.compose;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.welrevex.player.TorrentPlayerApi;
import com.welrevex.player.domain.model.TorrentState;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import timber.log.Timber;

public final class TorrentStateCollector2 implements FlowCollector {
   public final TorrentPlayerViewModel viewModel;

   public TorrentStateCollector2(TorrentPlayerViewModel model) {
      this.viewModel = model;
   }

   public Object emit(Object value, Continuation continuation) {
      // The value may be null; that case is handled instead of rejected.
      TorrentState state = (TorrentState) value;
      TorrentPlayerViewModel $this$launch = this.viewModel;
      MutableStateFlow stateFlow = (MutableStateFlow) $this$launch._uiState;
      TorrentPlayerUiState current = (TorrentPlayerUiState) ((MutableStateFlow) $this$launch._uiState).getValue();
      // A null state gives progress 0.0.
      float progress = 0.0F;
      if (state != null) {
         progress = state.getProgress();
      }

      TorrentPlayerUiState updated = TorrentPlayerUiState.copyWith(current, false, null, null, state, null, null, 0, null, null, false, progress, false, 3063);
      stateFlow.setValue(updated);
      // Read again after the update, so the checks below see the values just stored.
      TorrentPlayerUiState uiState = (TorrentPlayerUiState) ((MutableStateFlow) $this$launch._uiState).getValue();
      TorrentPlayerApi api;
      // The readiness check runs only when a file is selected, the state is non-null and streaming
      // is not yet marked ready. For example, a null state with a selected file updates only the
      // progress to 0.0.
      if (uiState.selectedFileIndex >= 0) {
         if (state != null) {
            if (!uiState.isStreamingReady) {
               api = $this$launch.torrentPlayerApi;
               String hash = $this$launch.torrentHash;
               int fileIndex = uiState.selectedFileIndex;
               boolean ready = api.isFileReadyForStreaming(hash, fileIndex);
               Timber.Forest.d("Streaming ready check: isReady=" + ready + ", progress=" + state.getProgress());
               // If not ready, only the log line is produced, for example "Streaming ready check:
               // isReady=false, progress=0.42", and the next update checks again.
               if (ready) {
                  MutableStateFlow readyFlow = (MutableStateFlow) $this$launch._uiState;
                  Object latest = readyFlow.getValue();
                  // Copies the latest state, not uiState, so any change made since the re-read is
                  // kept.
                  TorrentPlayerUiState readyState = TorrentPlayerUiState.copyWith((TorrentPlayerUiState) latest, false, null, null, null, null, null, 0, null, null, true, 0.0F, false, 3583);
                  readyFlow.setValue(readyState);
                  $this$launch.startStreaming();
               }
            }
         }
      }

      return Unit.INSTANCE;
   }
}
