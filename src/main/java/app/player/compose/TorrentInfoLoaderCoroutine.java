/*
 * A coroutine body that loads torrent info for the view model's hash and stores it in the UI
 * state. It then picks the first file marked as video and passes its index to selectFile. A null
 * result, or any exception, sets an error message in the state instead. The body never suspends,
 * so invoke runs it to the end and returns Unit.
 */
package app.player.compose;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.welrevex.player.domain.model.TorrentFile;
import com.welrevex.player.domain.model.TorrentInfo;
import com.welrevex.player.presentation.TorrentPlayerViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.Iterator;

import timber.log.Timber;

public final class TorrentInfoLoaderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentPlayerViewModel viewModel;

   public TorrentInfoLoaderCoroutine(TorrentPlayerViewModel model, Continuation completion) {
      super(2, completion);
      this.viewModel = model;
   }

   /**
    * Builds a fresh instance with the same view model; value is not used.
    */
   public final Continuation create(Object value, Continuation completion) {
      TorrentPlayerViewModel model = this.viewModel;
      return new TorrentInfoLoaderCoroutine(model, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      TorrentInfoLoaderCoroutine torrentInfoLoaderCoroutine = (TorrentInfoLoaderCoroutine) create((CoroutineScope) scope, (Continuation) completion);
      Unit streamCollector = Unit.INSTANCE;
      torrentInfoLoaderCoroutine.invokeSuspend(streamCollector);
      return streamCollector;
   }

   public final Object invokeSuspend(Object result) {
      TorrentPlayerViewModel model = this.viewModel;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      try {
         // May return null, which is handled as missing info, not as an exception.
         TorrentInfo torrentInfo = model.torrentPlayerApi.getTorrentInfo(model.torrentHash);
         if (torrentInfo != null) {
            MutableStateFlow uiState = (MutableStateFlow) model._uiState;
            // The info is stored before the file search, so the state already holds it when
            // selectFile is called.
            uiState.setValue(TorrentPlayerUiState.copyWith((TorrentPlayerUiState) uiState.getValue(), false, null, torrentInfo, null, null, null, 0, null, null, false, 0.0F, false, 4090));
            // select the first video file, if there is one
            Iterator<TorrentFile> iterator = torrentInfo.getFiles().iterator();
            // videoIndex counts the files passed so far; a break leaves it at the index of the
            // first video.
            int videoIndex = 0;

            while (true) {
               if (!iterator.hasNext()) {
                  // For example, a file list of a subtitle and an image ends here with -1, and no
                  // file is selected.
                  videoIndex = -1;
                  break;
               }

               // For files [subtitle, video, video] the loop stops at the second file, leaving
               // videoIndex 1.
               if (iterator.next().isVideo()) {
                  break;
               }

               ++videoIndex;
            }

            if (videoIndex >= 0) {
               // Only the first video is selected; later videos are ignored.
               model.selectFile(videoIndex);
            }
         } else {
            MutableStateFlow uiState = (MutableStateFlow) model._uiState;
            uiState.setValue(TorrentPlayerUiState.copyWith((TorrentPlayerUiState) uiState.getValue(), false, "Torrent information not available", null, null, null, null, 0, null, null, false, 0.0F, false, 4092));
         }
      } catch (Exception e) {
         MutableStateFlow uiState = (MutableStateFlow) model._uiState;
         Object current = uiState.getValue();
         // A null exception message becomes the text "null" in the concatenation, for example
         // "Failed to load torrent info: null".
         TorrentPlayerUiState updated = TorrentPlayerUiState.copyWith((TorrentPlayerUiState) current, false, "Failed to load torrent info: " + e.getMessage(), null, null, null, null, 0, null, null, false, 0.0F, false, 4092);
         uiState.setValue(updated);
         Timber.Forest.e(e, "Error loading torrent info");
      }

      return Unit.INSTANCE;
   }
}
