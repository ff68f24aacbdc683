package app.speech.model

import android.content.Context
import storage.AppDirs
import java.io.File

/** A downloadable Vosk model, stored under the app's models root. */
data class VoskModel(
    val id: String,
    val displayName: String,
    val downloadUrl: String,
    /** Saved zip file name. */
    val zipName: String,
    /** Name of the folder the model is extracted to. */
    val extractedDirName: String,
    val sizeBytes: Long,
    /** Live delay (ms). */
    val liveDelayMs: Int,
) {
    /** A model is usable only once its directory exists AND contains a conf/ subdir. */
    fun isDownloaded(context: Context): Boolean {
        val dir = getModelDir(context)
        // A directory alone is not enough. A folder without conf/, such as one only partly
        // extracted, counts as not downloaded.
        return dir.exists() && File(dir, "conf").isDirectory
    }

    /**
     * The path comes only from extractedDirName, so two models with the same name would share one
     * folder.
     */
    fun getModelDir(context: android.content.Context): File =
        File(AppDirs.modelsDir(context), extractedDirName)

    companion object {
        /** Available Vosk models. */
        @JvmField
        val VOSK_MODELS = listOf(
            VoskModel(
                id = "SMALL_EN_US",
                displayName = "Small English (US)",
                downloadUrl = "https://alphacephei.com/vosk/models/vosk-model-small-en-us-0.15.zip",
                zipName = "vosk-model-small-en-us-0.15.zip",
                extractedDirName = "vosk-model-small-en-us-0.15",
                sizeBytes = 40_000_000L,
                liveDelayMs = 500,
            ),
            VoskModel(
                id = "SMALL_EN_IN",
                displayName = "Small English (Indian)",
                downloadUrl = "https://alphacephei.com/vosk/models/vosk-model-small-en-in-0.4.zip",
                zipName = "vosk-model-small-en-in-0.4.zip",
                extractedDirName = "vosk-model-small-en-in-0.4",
                sizeBytes = 40_000_000L,
                liveDelayMs = 500,
            ),
        )
    }
}
