/*
 * Acts as a no-argument click handler that forwards one fixed SpeechBackend to onSelect, chosen by
 * kind.
 */
package ui.videoplayer.dialogs

import app.asr.SpeechBackend
import kotlin.jvm.internal.Lambda

class EngineChoiceAction(
    private val kind: Int,
    private val enabled: Boolean,
    private val onSelect: Function1<SpeechBackend, Unit>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // kind 0 selects Vosk, any other kind selects Whisper
        when (kind) {
            // When enabled is false the click is dropped and onSelect is never called, for either
            // kind.
            0 -> if (enabled) {
                onSelect(
                    SpeechBackend.VOSK
                )
            }
            else -> if (enabled) {
                onSelect(
                    SpeechBackend.WHISPER
                )
            }
        }
    }
}
