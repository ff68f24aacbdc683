/*
 * A coroutine body that selects one file of the loaded torrent for streaming. It reads torrentInfo
 * from the view model's UI state and, if the index is in range, stores the index in that state. It
 * then asks the torrent API for maximum priority on that file and for sequential download, logs
 * the file name and calls checkAndStartStreaming. Any exception along the way replaces the state
 * with a copy carrying an error message.
 */
package app.player.compose;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.welrevex.player.domain.model.FilePriority;
import com.welrevex.player.domain.model.TorrentFile;
import com.welrevex.player.domain.model.TorrentInfo;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import timber.log.Timber;

public final class SelectFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final int $fileIndex;
   public final TorrentPlayerViewModel viewModel;

   public SelectFileCoroutine(TorrentPlayerViewModel model, int fileIndex, Continuation completion) {
      super(2, completion);
      this.viewModel = model;
      this.$fileIndex = fileIndex;
   }

   /**
    * Makes a fresh instance that keeps the captured view model and index and uses the given
    * completion; value is not used.
    */
   public final Continuation create(Object value, Continuation completion) {
      TorrentPlayerViewModel model = this.viewModel;
      int fileIndex = this.$fileIndex;
      return new SelectFileCoroutine(model, fileIndex, completion);
   }

   /**
    * The body never suspends, so its return value is ignored and Unit is returned directly.
    */
   public final Object invoke(Object scope, Object completion) {
      SelectFileCoroutine selectFileCoroutine = (SelectFileCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit streamCollector = Unit.INSTANCE;
      selectFileCoroutine.invokeSuspend(streamCollector);
      return streamCollector;
   }

   public final Object invokeSuspend(Object result) {
      TorrentPlayerViewModel model = this.viewModel;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Throws the failure if the coroutine was resumed with one.
      ResultKt.throwOnFailure(result);
      try {
         TorrentInfo torrentInfo = ((TorrentPlayerUiState) ((MutableStateFlow) model._uiState).getValue()).torrentInfo;
         // A missing torrentInfo or an index past the end leaves the state and API untouched with
         // no error; for example, with 3 files an index of 3 does nothing.
         if (torrentInfo != null && this.$fileIndex < torrentInfo.getFiles().size()) {
            MutableStateFlow uiState = (MutableStateFlow) model._uiState;
            Object current = uiState.getValue();
            // The state is updated before the API calls, so if one of them throws, the catch block
            // overwrites this update with the error copy.
            TorrentPlayerUiState updated = TorrentPlayerUiState.copyWith((TorrentPlayerUiState) current, false, null, null, null, null, null, this.$fileIndex, null, null, false, 0.0F, false, 3135);
            uiState.setValue(updated);
            int fileIndex = this.$fileIndex;
            model.torrentPlayerApi.setFilePriority(model.torrentHash, fileIndex, FilePriority.MAXIMUM);
            model.torrentPlayerApi.setSequentialDownload(model.torrentHash, true);
            Timber.Forest logger = Timber.Forest;
            StringBuilder message = new StringBuilder("Selected file: ");
            // The file is read again from the same torrentInfo snapshot that passed the range
            // check above.
            TorrentFile file = (TorrentFile) torrentInfo.getFiles().get(fileIndex);
            String name = file.getName();
            logger.d(message.append(name).toString());
            // Called last, after the priority and sequential mode are set for the chosen file.
            model.checkAndStartStreaming();
         }
      } catch (Exception e) {
         MutableStateFlow uiState = (MutableStateFlow) model._uiState;
         StringBuilder message = (new StringBuilder()).append("Failed to select file: ");
         String reason = e.getMessage();
         Object current = uiState.getValue();
         TorrentPlayerUiState updated = TorrentPlayerUiState.copyWith((TorrentPlayerUiState) current, false, message.append(reason).toString(), null, null, null, null, 0, null, null, false, 0.0F, false, 4093);
         uiState.setValue(updated);
         Timber.Forest.e(e, "Error selecting file");
      }

      return Unit.INSTANCE;
   }
}
