/*
 * Builds the AI subtitle state from one config fetch. It first flags loading, then branches on the
 * Result from host.configUseCase. On success it filters the Whisper and Vosk entries through
 * ordered field checks and id de-duplication, maps the default engine name to a SpeechBackend, and
 * publishes the lists, the engine and the installed ids in a single state update. On failure it
 * leaves the model lists as they are, refreshes installed ids for them and sets an error message.
 * Both paths end with isLoading false.
 */
package app.ui.more

import app.asr.SpeechBackend
import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Fetches the AI subtitle config, validates its Whisper and Vosk entries and publishes them
// to the view model state, falling back to the built-in defaults where needed.
internal class LoadAiSubtitleConfigJob(private val host: AiSubtitleModelsViewModel) {
    @Suppress("LongMethod")
    suspend operator fun invoke() {
        // Any earlier error is cleared up front, so a retry shows loading without the stale
        // message.
        host._state.update { it.copy(isLoading = true, errorMessage = null) }
        val result = host.configUseCase(12)
        // A null throwable means success; anything else goes to the failure branch below.
        result.exceptionOrNull().let { throwable ->
            if (throwable == null) {
                val decoded = result.getOrNull()
                // A missing data or aiSubtitle section makes both lists fall back to the built-in
                // defaults and the engine to VOSK.
                val aiSubtitle = decoded?.data?.aiSubtitle
                // takeIf treats an empty list like a missing one, so the defaults apply instead of
                // publishing no models.
                val whisper = aiSubtitle
                    ?.whisperModels
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { entries ->
                        val seen = HashSet<String>()
                        entries.mapNotNull { entry ->
                            val reason = when {
                                entry.id.isBlank() -> "blank id"
                                entry.displayName.isBlank() -> "blank display_name"
                                entry.fileName.isBlank() -> "blank file_name"
                                entry.downloadUrl.isBlank() -> "blank download_url"
                                !entry.downloadUrl.startsWith("http", ignoreCase = true) ->
                                    "non-http download_url"

                                // Zero counts as invalid here, as it does for both RAM fields
                                // below.
                                entry.sizeBytes <= 0L ->
                                    "size_bytes must be > 0 (was ${entry.sizeBytes})"

                                entry.peakRamMb <= 0 ->
                                    "peak_ram_mb must be > 0 (was ${entry.peakRamMb})"

                                entry.minDeviceRamMb <= 0 ->
                                    "min_device_ram_mb must be > 0 (was ${entry.minDeviceRamMb})"

                                // Unlike the other numbers, zero is allowed here; only negative
                                // delays are rejected.
                                entry.liveDelayMs < 0 ->
                                    "live_delay_ms must be >= 0 (was ${entry.liveDelayMs})"

                                else -> null
                            }
                            if (reason != null) {
                                Timber.w(
                                    "[AiSubtitleConfig] rejecting Whisper model id=%s: %s",
                                    entry.id,
                                    reason
                                )
                                return@mapNotNull null
                            }
                            // De-duplication runs only after validation, so a rejected entry never
                            // claims its id. For valid ids [a, a, b], the result keeps the first a
                            // and b.
                            if (!seen.add(entry.id)) {
                                Timber.w(
                                    "[AiSubtitleConfig] rejecting duplicate Whisper id=%s",
                                    entry.id
                                )
                                return@mapNotNull null
                            }
                            WhisperModel(
                                id = entry.id,
                                fileName = entry.fileName,
                                downloadUrl = entry.downloadUrl,
                                displayName = entry.displayName,
                                sizeBytes = entry.sizeBytes,
                                peakRamMb = entry.peakRamMb,
                                minDeviceRamMb = entry.minDeviceRamMb,
                                isMultilingual = entry.isMultilingual,
                                liveDelayMs = entry.liveDelayMs,
                            )
                        }.ifEmpty {
                            // This runs when entries existed but every one was rejected, so the
                            // state never receives an empty Whisper list from this path.
                            Timber.w(
                                "[AiSubtitleConfig] all Whisper entries rejected; falling back to DEFAULTS"
                            )
                            WhisperModel.WHISPER_MODELS
                        }
                    }
                    ?: WhisperModel.WHISPER_MODELS
                // The Vosk pipeline matches the Whisper one, except that entries need zipName and
                // extractedDirName instead of fileName and have no RAM fields to check.
                val vosk = aiSubtitle
                    ?.voskModels
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { entries ->
                        val seen = HashSet<String>()
                        entries.mapNotNull { entry ->
                            val reason = when {
                                entry.id.isBlank() -> "blank id"
                                entry.displayName.isBlank() -> "blank display_name"
                                entry.downloadUrl.isBlank() -> "blank download_url"
                                !entry.downloadUrl.startsWith("http", ignoreCase = true) ->
                                    "non-http download_url"

                                entry.zipName.isBlank() -> "blank zip_name"
                                entry.extractedDirName.isBlank() -> "blank extracted_dir_name"
                                entry.sizeBytes <= 0L ->
                                    "size_bytes must be > 0 (was ${entry.sizeBytes})"

                                entry.liveDelayMs < 0 ->
                                    "live_delay_ms must be >= 0 (was ${entry.liveDelayMs})"

                                else -> null
                            }
                            if (reason != null) {
                                Timber.w(
                                    "[AiSubtitleConfig] rejecting Vosk model id=%s: %s",
                                    entry.id,
                                    reason
                                )
                                return@mapNotNull null
                            }
                            if (!seen.add(entry.id)) {
                                Timber.w(
                                    "[AiSubtitleConfig] rejecting duplicate Vosk id=%s",
                                    entry.id
                                )
                                return@mapNotNull null
                            }
                            VoskModel(
                                id = entry.id,
                                displayName = entry.displayName,
                                downloadUrl = entry.downloadUrl,
                                zipName = entry.zipName,
                                extractedDirName = entry.extractedDirName,
                                sizeBytes = entry.sizeBytes,
                                liveDelayMs = entry.liveDelayMs,
                            )
                        }.ifEmpty {
                            Timber.w(
                                "[AiSubtitleConfig] all Vosk entries rejected; falling back to DEFAULTS"
                            )
                            VoskModel.VOSK_MODELS
                        }
                    }
                    ?: VoskModel.VOSK_MODELS
                // The raw value is kept so the warning below can show the exact unrecognised
                // string.
                val rawEngine = aiSubtitle?.defaultEngine
                // Lists, engine and installed ids change together in one update, so observers
                // never see new lists paired with stale installed ids.
                host._state.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = null,
                        whisperModels = whisper,
                        voskModels = vosk,
                        defaultEngine = when (rawEngine?.trim()?.lowercase()) {
                            // Matching uses the trimmed, lowercased value, so " Whisper " selects
                            // WHISPER. A missing, empty or "vosk" value selects VOSK, as does any
                            // unknown name after a warning.
                            null -> SpeechBackend.VOSK
                            "whisper" -> SpeechBackend.WHISPER
                            "vosk", "" -> SpeechBackend.VOSK
                            else -> {
                                Timber.w(
                                    "[AiSubtitleConfig] unknown default_engine '%s', falling back to VOSK",
                                    rawEngine,
                                )
                                SpeechBackend.VOSK
                            }
                        },
                        installedWhisperIds = host.computeInstalledWhisperIds(whisper),
                        installedVoskIds = host.computeInstalledVoskIds(vosk),
                    )
                }
            } else {
                // On failure the exception is logged with its stack trace, and no model lists are
                // replaced.
                Timber.w(
                    throwable,
                    "[AiSubtitleConfig] config fetch failed; using built-in defaults"
                )
                // This reads whatever lists the state currently holds, which may have come from an
                // earlier load or from the catalogue rather than from the built-in constants.
                val defaults = host._state.value
                // Installed ids are computed outside the update lambda, from that single read of
                // the state.
                val installedWhisperIds = host.computeInstalledWhisperIds(defaults.whisperModels)
                val installedVoskIds = host.computeInstalledVoskIds(defaults.voskModels)
                host._state.update {
                    // The exception's own message is shown when it has visible text; a null or
                    // blank message gets the fixed fallback text instead.
                    it.copy(
                        isLoading = false,
                        errorMessage = throwable.message?.takeIf { it.isNotBlank() }
                            ?: "Couldn't load model catalogue. Using built-in defaults.",
                        installedWhisperIds = installedWhisperIds,
                        installedVoskIds = installedVoskIds,
                    )
                }
            }
        }
    }
}
