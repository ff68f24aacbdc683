/*
 * Suspend lambda that returns the file to stream for a torrent id held in a TorrentSession.
 * invokeSuspend looks the id up in the session's handles: if the attached Torrent has an existing
 * video file, that file is returned; otherwise an empty file named after the torrent plus .mp4 is
 * created in the download directory and returned. Any throwable, checked ones included, leaves
 * through sneakyThrow unwrapped.
 */
package app.torrent;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.github.se_bastiaan.torrentstream.Torrent;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public final class GetStreamFileLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final TorrentSession this$0;
   public final String $torrentId;

   public GetStreamFileLambda(String torrentId, TorrentSession manager, Continuation completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new GetStreamFileLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((GetStreamFileLambda) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         ResultKt.throwOnFailure($result);
         TorrentData data = (TorrentData) this.this$0.handles.get(this.$torrentId);
         if (data != null) {
            Torrent torrent = data.torrent;
            // A Torrent that is null, or whose video file is null or missing on disk, falls
            // through to the placeholder path.
            if ((torrent != null ? torrent.getVideoFile() : null) != null && torrent.getVideoFile().exists()) {
               Timber.Forest.d("Started streaming file: " + torrent.getVideoFile().getAbsolutePath());
               return torrent.getVideoFile();
            } else {
               // Example: a torrent named Movie maps to Movie.mp4 in the download directory, while
               // a name such as ../x resolves outside it and is refused below.
               String fileName = data.name.concat(".mp4");
               File downloadDirectory = this.this$0.downloadDirectory;
               File file = new File(downloadDirectory, fileName);
               if (!isInside(downloadDirectory, file)) {
                  throw new IllegalStateException("Invalid file name for torrent: " + this.$torrentId);
               }
               // An existing file is reused as it is; createNewFile runs only for a missing one.
               if (!file.exists()) {
                  file.createNewFile();
               }

               Timber.Forest.d("Created placeholder file for streaming: " + file.getAbsolutePath());
               return file;
            }
         } else {
            // An id with no handle throws rather than creating a file.
            throw new IllegalStateException(
                    "Torrent not found: " + this.$torrentId);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Checks that a file resolves to a location within the given directory
   private static boolean isInside(File directory, File file) throws IOException {
      // Canonical paths resolve .. and symbolic links before comparing; a null directory is
      // measured against the working directory's path.
      String basePath = (directory == null ? new File("") : directory).getCanonicalPath();
      // The trailing separator stops a sibling such as /dl2/a from matching the base /dl.
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return file.getCanonicalPath().startsWith(prefix);
   }

   // Rethrows any throwable, including checked ones, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as it is and
      // the declared RuntimeException is never returned.
      throw (T) thrown;
   }
}
