/*
 * Suspend lambda that registers a torrent from a magnet URI on a TorrentSession and returns its
 * id. create copies the captured session, URI and flag into a fresh instance, and invoke runs it
 * at once. invokeSuspend does not suspend: it stores a TorrentData, publishes a
 * DOWNLOADING_METADATA state, attaches a listener and starts the stream.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.github.se_bastiaan.torrentstream.TorrentStream;
import com.welrevex.player.domain.model.TorrentState;
import com.welrevex.player.domain.model.TorrentStatus;

import timber.log.Timber;

public final class AddMagnetLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentSession this$0;
   public final String $magnetUri;
   public final boolean $autoStart;

   public AddMagnetLambda(TorrentSession manager, String magnetUri, boolean autoStart, Continuation completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$magnetUri = magnetUri;
      this.$autoStart = autoStart;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      String magnetUri = this.$magnetUri;
      boolean autoStart = this.$autoStart;
      return new AddMagnetLambda(this.this$0, magnetUri, autoStart, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AddMagnetLambda) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      String magnetUri = this.$magnetUri;
      TorrentSession manager = this.this$0;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failed resume value is thrown here, before any session state is touched.
      ResultKt.throwOnFailure($result);

      try {
         TorrentStream stream = manager.stream;
         // Without a stream nothing is stored or published; the catch below logs this exception
         // and rethrows it.
         if (stream == null) {
            throw new IllegalStateException("TorrentStream not initialized");
         }
         Timber.Forest.d("Adding torrent from magnet: " + magnetUri);
         // The id comes from TorrentSession.extractInfoHash; a magnet without a display name is
         // named Unknown Torrent.
         String torrentId = TorrentSession.extractInfoHash(manager, magnetUri);
         String displayName = TorrentSession.extractDisplayName(manager, magnetUri);
         String name = displayName == null ? "Unknown Torrent" : displayName;
         TorrentData data = new TorrentData(torrentId, this.$magnetUri, name, this.$autoStart, null);
         // Handle and state are stored before the listener is added and the stream started; if
         // either of those throws, the entries stay, since the catch only logs and rethrows.
         manager.handles.put(torrentId, data);
         TorrentSession.updateTorrentState(manager, torrentId,
                 new TorrentState(torrentId, TorrentStatus.DOWNLOADING_METADATA, 0.0F, 0L, 0L, 0, 0, 0L, 0L, 0L, null,
                 null, false, true, 0, 0, false, false));
         stream.addListener(new TorrentEventListener(manager, torrentId));
         stream.startStream(magnetUri);
         Timber.Forest.d("Torrent added successfully: ".concat(torrentId));
         return torrentId;
      } catch (Exception e) {
         Timber.Forest.e(e, "Failed to add torrent: " + magnetUri);
         throw e;
      }
   }
}
