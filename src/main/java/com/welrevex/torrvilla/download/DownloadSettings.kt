package com.welrevex.torrvilla.download

import androidx.compose.runtime.MutableState
import app.asr.SpeechBackend
import app.speech.model.VoskModel
import app.speech.model.WhisperModel

/** The choices of the AI subtitle setup dialog: engine, model of each engine and language. */
class DownloadSettings(
    val backend: MutableState<SpeechBackend>,
    val whisperModel: MutableState<WhisperModel>,
    val voskModel: MutableState<VoskModel?>,
    val language: MutableState<String>,
)
