package app.torrent;

import com.github.se_bastiaan.torrentstream.Torrent;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

import v3.z;

/**
 * Returns the torrent's video file or a placeholder in downloadDirectory; unknown ids throw.
 */
public final class GetStreamFileLambda extends B3.j implements I3.e_2 {
   public final TorrentSession this$0;
   public final String $torrentId;

   public GetStreamFileLambda(String torrentId, TorrentSession manager, z3.e_2 completion) {
      super(2, completion);
      this.this$0 = manager;
      this.$torrentId = torrentId;
   }

   @Override
   public final z3.e_2 create(Object value, z3.e_2 completion) {
      return new GetStreamFileLambda(this.$torrentId, this.this$0, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((GetStreamFileLambda) this.create(scope, (z3.e_2) completion)).invokeSuspend(z.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      try {
         A3.a_2 suspended = A3.a_2.COROUTINE_SUSPENDED;
         i3.a_2.J($result);
         TorrentData data = (TorrentData) this.this$0.handles.get(this.$torrentId);
         if (data != null) {
            Torrent torrent = data.torrent;
            // A null torrent, a null video file or a missing file all fall back to the
            // placeholder.
            if ((torrent != null ? torrent.getVideoFile() : null) != null && torrent.getVideoFile().exists()) {
               Timber.Forest.d("Started streaming file: " + torrent.getVideoFile().getAbsolutePath());
               return torrent.getVideoFile();
            } else {
               // Example: the name "Big Movie" gives "Big Movie.mp4" inside downloadDirectory.
               String fileName = data.name.concat(".mp4");
               File downloadDirectory = this.this$0.downloadDirectory;
               File file = new File(downloadDirectory, fileName);
               if (!isInside(downloadDirectory, file)) {
                  // A name that resolves outside the directory is rejected: "../x" becomes
                  // "../x.mp4" one level up and throws.
                  throw new IllegalStateException("Invalid file name for torrent: " + this.$torrentId);
               }
               if (!file.exists()) {
                  file.createNewFile();
               }

               Timber.Forest.d("Created placeholder file for streaming: " + file.getAbsolutePath());
               return file;
            }
         } else {
            throw new IllegalStateException(
                    androidx.compose.ui.input.pointer.a_2.m("Torrent not found: ", this.$torrentId));
         }
      } catch (Throwable thrown) {
         // All failures, IOException included, reach the caller unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Checks that a file resolves to a location within the given directory
   private static boolean isInside(File directory, File file) throws IOException {
      // A null directory resolves to the working directory.
      String basePath = (directory == null ? new File("") : directory).getCanonicalPath();
      // The trailing separator keeps "/data/dl" from matching "/data/dl2/x".
      String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
      return file.getCanonicalPath().startsWith(prefix);
   }

   // Rethrows any throwable, including checked ones, without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
