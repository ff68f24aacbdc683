/*
 * Holds the Android context and the shared OkHttp client that ModelDownloader uses, and extracts a
 * zip archive into a directory. unzip walks the entries in order, creating directories and copying
 * file bytes, and skips any entry whose resolved path lies outside the target.
 */
package download

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream
import okhttp3.OkHttpClient
import timber.log.Timber

class VoskInstaller(val context: Context) {

    val client: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(30L, TimeUnit.SECONDS)
        readTimeout(60L, TimeUnit.SECONDS)
        // An interval of 0 disables HTTP/2 pings.
        pingInterval(0L, TimeUnit.SECONDS)
    }.build()

    fun unzip(zipFile: File, destDir: File) {
        ZipInputStream(FileInputStream(zipFile)).use { zipIn ->
            var entry = zipIn.nextEntry
            while (entry != null) {
                val entryFile = File(destDir, entry.name)
                // Entries that would resolve outside destDir are skipped.
                if (entryFile.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                    if (entry.isDirectory) {
                        entryFile.mkdirs()
                    } else {
                        entryFile.parentFile?.mkdirs()
                        FileOutputStream(entryFile).use { out ->
                            val buf = ByteArray(8192)
                            var n: Int
                            // zipIn.read returns -1 at the end of the current entry, not of the
                            // whole archive.
                            while (zipIn.read(buf).also { n = it } >= 0) out.write(buf, 0, n)
                        }
                    }
                } else {
                    Timber.w("[AISub Vosk] skipping suspicious zip entry ${entry.name}")
                }
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
    }
}
