/*
 * A coroutine body that checks once whether the selected file can be streamed. It reads the UI
 * state and asks the torrent API whether the file is ready. If the file is ready and the state
 * does not yet say so, it sets the streaming-ready flag and calls startStreaming. The body never
 * suspends.
 */
package app.player.compose;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.welrevex.player.TorrentPlayerApi;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import timber.log.Timber;

public final class StreamReadinessCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentPlayerViewModel viewModel;

   public StreamReadinessCoroutine(TorrentPlayerViewModel model, Continuation completion) {
      super(2, completion);
      this.viewModel = model;
   }

   /**
    * Builds a fresh instance with the same view model; value is not used.
    */
   public final Continuation create(Object value, Continuation completion) {
      TorrentPlayerViewModel model = this.viewModel;
      return new StreamReadinessCoroutine(model, completion);
   }

   /**
    * Runs the body to completion immediately and returns Unit.
    */
   public final Object invoke(Object scope, Object completion) {
      StreamReadinessCoroutine streamReadinessCoroutine = (StreamReadinessCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit streamCollector = Unit.INSTANCE;
      streamReadinessCoroutine.invokeSuspend(streamCollector);
      return streamCollector;
   }

   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      TorrentPlayerViewModel model = this.viewModel;
      TorrentPlayerUiState state = (TorrentPlayerUiState) ((MutableStateFlow) model._uiState).getValue();
      // While selectedFileIndex is negative there is nothing to check, so the API is not called
      // and nothing is logged.
      if (state.selectedFileIndex >= 0) {
         TorrentPlayerApi api = model.torrentPlayerApi;
         String hash = model.torrentHash;
         int fileIndex = state.selectedFileIndex;
         boolean ready = api.isFileReadyForStreaming(hash, fileIndex);
         Timber.Forest.d("File ready check: isReady=" + ready + ", fileIndex=" + fileIndex);
         // Both conditions are needed: if the file is ready but the flag is already true,
         // startStreaming is not called again from this path.
         if (ready && !state.isStreamingReady) {
            // mark streaming as ready, then start it
            MutableStateFlow uiState = (MutableStateFlow) model._uiState;
            // The state is read again instead of reusing state, so changes made since the first
            // read are kept in the copy.
            Object current = uiState.getValue();
            TorrentPlayerUiState updated = TorrentPlayerUiState.copyWith((TorrentPlayerUiState) current, false, null, null, null, null, null, 0, null, null, true, 0.0F, false, 3583);
            uiState.setValue(updated);
            // Called after the flag is stored, so the state already shows streaming as ready.
            model.startStreaming();
         }
      }

      return Unit.INSTANCE;
   }
}
