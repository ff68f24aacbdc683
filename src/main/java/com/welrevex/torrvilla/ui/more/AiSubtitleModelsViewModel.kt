/*
 * Backs a settings screen for speech-recognition models by exposing one AiModelsState flow, seeded
 * with the full Whisper and Vosk catalogues and empty installed-id sets. Loading, deleting and
 * catalogue observation each run as a job that receives this ViewModel and is launched in
 * viewModelScope. Loading and deleting run on the IO dispatcher. The computeInstalled helpers
 * reduce a model list to the ids whose files isDownloaded reports present.
 */
package com.welrevex.torrvilla.ui.more

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ui.more.AiModelsState
import app.ui.more.ClearWhisperModelsAction
import app.ui.more.CollectModelCatalogueAction
import app.ui.more.DeleteModelFilesCoroutine
import app.ui.more.LoadAiSubtitleConfigJob
import aimodels.RefreshInstalledModelsJob
import app.asr.SpeechBackend as AiSpeechProvider
import app.speech.model.VoskModel
import app.speech.model.WhisperModel
import download.VoskInstaller as VoskDownloader
import download.DownloadHttpClient as WhisperDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config.ConfigUseCase

/**
 * ViewModel for the AI subtitle generation models settings page.
 *
 * Lists the Whisper and Vosk models, tracks which of them are
 * installed on disk and deletes installed model files.
 */
class AiSubtitleModelsViewModel(application: Application) : AndroidViewModel(application) {
    
    val configUseCase = ConfigUseCase()
    val whisperDownloader = WhisperDownloader(application)
    val voskDownloader = VoskDownloader(application)
    
    /**
     * The constructor arguments are positional, so their order must match AiModelsState's
     * parameters; both id sets start empty.
     */
    val _state = MutableStateFlow(AiModelsState(
        WhisperModel.WHISPER_MODELS,
        VoskModel.VOSK_MODELS,
        AiSpeechProvider.VOSK,
        true,
        null,
        emptySet(),
        emptySet()
    ))
    
    val state: StateFlow<AiModelsState> = _state.asStateFlow()

    /**
     * Both start on creation; loadModels runs on IO, while catalogue collection stays on
     * viewModelScope's default main dispatcher.
     */
    init {
        loadModels()
        observeDownloadCenter()
    }

    /**
     * Example: if only one of three models reports isDownloaded, the result holds that single id,
     * and duplicate ids collapse into one set entry.
     */
    fun computeInstalledVoskIds(models: List<VoskModel>): Set<String> {
        return models.filter { it.isDownloaded(getApplication()) }.map { it.id }.toSet()
    }

    fun computeInstalledWhisperIds(models: List<WhisperModel>): Set<String> {
        return models.filter { it.isDownloaded(getApplication()) }.map { it.id }.toSet()
    }

    private fun observeDownloadCenter() =
        viewModelScope.launch { CollectModelCatalogueAction(this@AiSubtitleModelsViewModel)() }
    
    // Re-checks installed models on the IO dispatcher
    suspend fun refreshInstalled() {
        withContext(Dispatchers.IO, RefreshInstalledModelsJob(this@AiSubtitleModelsViewModel))
    }
    
    fun loadModels() =
        viewModelScope.launch(Dispatchers.IO) { LoadAiSubtitleConfigJob(this@AiSubtitleModelsViewModel)() }

    fun deleteWhisper(model: WhisperModel) =
        viewModelScope.launch(Dispatchers.IO) { ClearWhisperModelsAction(this@AiSubtitleModelsViewModel, model)() }

    fun deleteVosk(model: VoskModel) =
        viewModelScope.launch(Dispatchers.IO) { DeleteModelFilesCoroutine(this@AiSubtitleModelsViewModel, model)() }
    
    /**
     * Retry reruns the full load; an earlier load job is not cancelled, so two can run at once.
     */
    fun retry() {
        loadModels()
    }
}
