package storage

import android.content.Context
import java.io.File

/** Where downloaded speech models are kept: Vosk zips and their unpacked folders. */
object AppDirs {
    fun modelsDir(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "vosk")
}
