/*
 * Checks, under Robolectric, how the AI subtitle model catalogue is validated from the config, how
 * models install, resume and delete, and how the live session picks its cue and writes SRT. Each
 * test starts from freshAiSubs and a running stub server, and state that outlives a test is reset
 * again afterwards.
 */
package aisubs

import app.asr.SpeechBackend
import app.asr.TranscriptCue
import app.config.AppConfigHolder
import app.speech.model.VoskModel
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModel
import app.speech.model.WhisperModelItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.srt.AiSubtitleSrtWriter
import com.google.gson.Gson
import com.welrevex.core.data.model.rr.DecodedConfig
import com.welrevex.core.data.model.rr.DecodedConfigData
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import com.welrevex.torrvilla.ui.videoplayer.AiSubtitleSessionViewModel
import download.Failure
import download.Idle
import download.ModelCatalogue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.AppDirs
import stubs.AiModelFilesStub
import stubs.ConfigStub
import stubs.StubServer
import java.io.File

/** The rules the model manager and the live session rest on. */
@RunWith(RobolectricTestRunner::class)
class AiSubsRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        freshAiSubs()
        StubServer.start()
        AiModelFilesStub.bytesPerSecond = 0
    }

    /** Each view model in its own store, cleared after the test so its coroutines stop. */
    private val stores = mutableListOf<ViewModelStore>()

    /**
     * AndroidViewModelFactory lets AndroidViewModel subclasses receive the application. The store
     * is kept so clear() can clear it.
     */
    private inline fun <reified T : ViewModel> viewModel(): T =
        ViewModelProvider(ViewModelStore().also { stores += it }, ViewModelProvider.AndroidViewModelFactory(app))[T::class.java]

    @After
    fun clear() {
        stores.forEach { it.clear() }
        freshAiSubs()
    }

    private fun loadedModels(): AiSubtitleModelsViewModel =
        viewModel<AiSubtitleModelsViewModel>().also { vm -> assertTrue(until { !vm.state.value.isLoading }) }

    /**
     * Wraps the given JSON under an ai_subtitle key and installs it as the cached app config.
     */
    private fun config(aiSubtitle: String) {
        AppConfigHolder.appConfig = DecodedConfig(Gson().fromJson("{\"ai_subtitle\": $aiSubtitle}", DecodedConfigData::class.java), true)
    }

    private fun whisper(id: String, url: String = "https://huggingface.co/m/$id.bin", size: Long = 1000, delay: Int = 0) =
        """{"id": "$id", "display_name": "$id", "file_name": "$id.bin", "download_url": "$url", "size_bytes": $size,
            "peak_ram_mb": 100, "min_device_ram_mb": 2048, "is_multilingual": false, "live_delay_ms": $delay}"""

    /** Invalid entries are dropped (a rejected one does not reserve its id), an all-invalid list falls back to the built-in one. */
    @Test
    fun catalogueValidationAndFallback() {
        // Traced: the ftp A is rejected, and the next A with delay 0 is kept. The later A is a
        // duplicate, and B's size 0 and C's delay -1 are rejected, which leaves only A with 0. The
        // one Vosk entry has an empty zip_name, so the built-in Vosk list returns. " Whisper " is
        // read as WHISPER.
        config(
            """{"default_engine": " Whisper ", "whisper_models": [${whisper("A", url = "ftp://x/a.bin")}, ${whisper("A", delay = 0)},
               ${whisper("A", delay = 100)}, ${whisper("B", size = 0)}, ${whisper("C", delay = -1)}],
               "vosk_models": [{"id": "V", "display_name": "V", "download_url": "https://a/v.zip", "zip_name": "", "extracted_dir_name": "v", "size_bytes": 1}]}"""
        )
        loadedModels().state.value.let {
            assertEquals(listOf("A" to 0), it.whisperModels.map { m -> m.id to m.liveDelayMs })
            assertEquals(VoskModel.VOSK_MODELS, it.voskModels)
            assertEquals(SpeechBackend.WHISPER, it.defaultEngine)
            assertNull(it.errorMessage)
        }
        // An unknown engine name falls back to VOSK, and an empty Whisper list falls back to the
        // built-in one.
        config("""{"default_engine": "kaldi", "whisper_models": []}""")
        loadedModels().state.value.let {
            assertEquals(WhisperModel.WHISPER_MODELS, it.whisperModels)
            assertEquals(SpeechBackend.VOSK, it.defaultEngine)
        }
        // No config to be had: the built-in lists, and a message.
        AppConfigHolder.appConfig = null
        ConfigStub.mode = "down"
        loadedModels().state.value.let {
            assertEquals(WhisperModel.WHISPER_MODELS, it.whisperModels)
            assertTrue(it.errorMessage!!.isNotBlank())
        }
    }

    /** Downloads [entry] through the app's download center until it ends (Idle) or fails. */
    private fun install(entry: app.speech.model.ListEntry) {
        ModelCatalogue.startDownload(app, entry)
        assertTrue(until { ModelCatalogue.progressFlow.value.let { it is Idle || it is Failure } })
    }

    /** A Vosk zip is unpacked into the models folder and removed; delete removes the folder. */
    @Test
    fun voskInstallAndDelete() {
        val model = VoskModel.VOSK_MODELS[0]
        install(VoskModelItem(model))
        assertTrue(model.isDownloaded(app))
        val root = AppDirs.modelsDir(app)
        // Checks a file inside the extracted folder, so the zip was unpacked and not just saved.
        assertTrue(File(root, "vosk-model-small-en-us-0.15/conf/model.conf").isFile)
        assertFalse(File(root, model.zipName).exists() || File(root, model.zipName + ".part").exists())

        val vm = loadedModels()
        assertEquals(setOf("SMALL_EN_US"), vm.state.value.installedVoskIds)
        vm.deleteVosk(model)
        // The effect of deleteVosk is awaited rather than assumed to be immediate; only then must
        // the folder be gone.
        assertTrue(until { vm.state.value.installedVoskIds.isEmpty() })
        assertFalse(model.getModelDir(app).exists())
    }

    /** A server error installs nothing; a partial download resumes where it stopped (Range), not from the start. */
    @Test
    fun whisperFailureAndResume() {
        val model = WhisperModel.WHISPER_MODELS[0]
        AiModelFilesStub.down = true
        install(WhisperModelItem(model))
        // With the stub down, the server answers 503, which comes back as the Failure's exception
        // message.
        assertEquals("HTTP 503", (ModelCatalogue.progressFlow.value as Failure).exception.message)
        assertFalse(model.isDownloaded(app))

        AiModelFilesStub.down = false
        val part = File(model.getModelFile(app).parentFile, model.fileName + ".part")
        // Writes 1000 'x' bytes as an interrupted download. A restart from byte 0 would overwrite
        // them, so the check below shows the download resumed.
        part.writeBytes(ByteArray(1000) { 'x'.code.toByte() })
        install(WhisperModelItem(model))
        assertFalse(part.exists())
        val file = model.getModelFile(app)
        assertEquals(model.sizeBytes, file.length())
        assertEquals("x".repeat(1000), file.inputStream().use { String(it.readNBytes(1000)) })
    }

    /** The live cue follows the position: the newest covering cue, else one ended within 4 s, cleared 5 s away; a seek clears it. The SRT lists the cues. */
    @Test
    fun cueTimingAndSrt() {
        val session = viewModel<AiSubtitleSessionViewModel>()
        val one = TranscriptCue(1_000, 3_000, "one")
        val two = TranscriptCue(2_500, 5_000, "two")
        // Sets the public cueQueue field by reflection, so cues exist without running any speech
        // engine.
        AiSubtitleSessionViewModel::class.java.getField("cueQueue").set(session, listOf(one, two))
        fun at(ms: Long) = session.recomputeActiveCue(ms).let { session.state.value.activeCue?.text }
        // Traced with one at 1000–3000 and two at 2500–5000. 2000 lies only in one. 2800 lies in
        // both, and the newer two wins. 8900 is 3.9 s after two ended, within 4 s. 9500 is 4.5 s
        // after, still short of the 5 s clear. 10500 is 5.5 s after, so nothing shows.
        assertEquals("one", at(2_000))
        assertEquals("two", at(2_800))
        assertEquals("two", at(8_900))
        assertEquals("two", at(9_500))
        assertNull(at(10_500))
        at(4_000)
        // After the seek, the same 4000 that showed two a moment ago shows nothing.
        session.onSeek(4_000)
        assertNull(at(4_000))

        val srt = File(app.cacheDir, "ai-subs/t.srt")
        // 3_723_456 ms is 1 h 2 min 3 s 456 ms, written as 01:02:03,456. Each cue is a number, a
        // time line, its text and a blank line.
        AiSubtitleSrtWriter(srt).apply { append(one); append(TranscriptCue(3_723_456, 3_725_000, "two")) }
        assertEquals("1\n00:00:01,000 --> 00:00:03,000\none\n\n2\n01:02:03,456 --> 01:02:05,000\ntwo\n\n", srt.readText())
        // Opening a writer on an existing file empties it.
        AiSubtitleSrtWriter(srt)
        assertEquals("", srt.readText())
    }
}
