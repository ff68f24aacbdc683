/*
 * Describes one Whisper.cpp ggml model and holds the fixed catalog of them in WHISPER_MODELS.
 * getSupportLevel rates a model against the device's available RAM. isDownloaded finds the model
 * through getModelFile, which also creates the "whisper" folder if it is missing.
 */
package app.speech.model

import android.content.Context
import java.io.File

/** A Whisper.cpp ggml model, stored in the app's own files. */
data class WhisperModel(
    val id: String,
    val fileName: String,
    val downloadUrl: String,
    val sizeBytes: Long,
    val peakRamMb: Int,
    val minDeviceRamMb: Int,
    val isMultilingual: Boolean,
    val displayName: String,
    val liveDelayMs: Int,
) {
    /** Compatibility vs. device RAM: up to 1 GB below the minimum is Risky. */
    fun getSupportLevel(availRamMb: Long): SupportLevel = when {
        // Two thresholds, both in MB. For minDeviceRamMb 4096 the lower cut is 3072: 3000 gives
        // NotSupported, 3500 gives Risky, and 4096 or more gives Recommended.
        availRamMb < (minDeviceRamMb - 1024L) -> SupportLevel.NotSupported
        availRamMb < minDeviceRamMb -> SupportLevel.Risky
        else -> SupportLevel.Recommended
    }

    fun isDownloaded(context: Context): Boolean {
        val f = getModelFile(context)
        // A file counts as downloaded once it is longer than half the declared size. For
        // 60_000_000 it must exceed 30_000_000 bytes, so a file that was cut short below that
        // reads as not downloaded.
        return f.exists() && f.length() > sizeBytes / 2
    }

    /** Models live in a "whisper" folder of the app's external files directory,
     *  falling back to the internal files directory. */
    fun getModelFile(context: android.content.Context): File {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and filesDir
        // is then used.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "whisper")
        // This runs on every call, so even a plain isDownloaded check leaves the folder in place.
        if (!dir.exists()) dir.mkdirs()
        return File(dir, fileName)
    }

    companion object {
        /**
         * Exposes the list to Java as a static field with no getter.
         */
        @JvmField
        val WHISPER_MODELS = listOf(
            WhisperModel(
                id = "TINY_EN_Q5_1",
                fileName = "ggml-tiny.en-q5_1.bin",
                downloadUrl = "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-tiny.en-q5_1.bin",
                displayName = "Tiny (English, fast)",
                sizeBytes = 32_500_000L, peakRamMb = 150, minDeviceRamMb = 3072,
                isMultilingual = false, liveDelayMs = 2000,
            ),
            WhisperModel(
                id = "BASE_EN_Q5_1",
                fileName = "ggml-base.en-q5_1.bin",
                downloadUrl = "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-base.en-q5_1.bin",
                displayName = "Base (English, accurate)",
                sizeBytes = 60_000_000L, peakRamMb = 210, minDeviceRamMb = 4096,
                isMultilingual = false, liveDelayMs = 5000,
            ),
            WhisperModel(
                id = "BASE_MULTI_Q5_1",
                fileName = "ggml-base-q5_1.bin",
                downloadUrl = "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-base-q5_1.bin",
                displayName = "Base (Multilingual)",
                sizeBytes = 60_000_000L, peakRamMb = 210, minDeviceRamMb = 4096,
                isMultilingual = true, liveDelayMs = 5000,
            ),
            WhisperModel(
                id = "SMALL_EN_Q5_1",
                fileName = "ggml-small.en-q5_1.bin",
                downloadUrl = "https://huggingface.co/ggerganov/whisper.cpp/resolve/main/ggml-small.en-q5_1.bin",
                displayName = "Small (English, very accurate)",
                sizeBytes = 190_000_000L, peakRamMb = 470, minDeviceRamMb = 6144,
                isMultilingual = false, liveDelayMs = 6000,
            ),
        )
    }
}
