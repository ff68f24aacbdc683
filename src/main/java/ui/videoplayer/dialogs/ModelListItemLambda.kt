/*
 * Defers rendering of one Whisper model row. It captures the model and its display flags at
 * construction and, when invoked, passes them to whisperModelRow.
 */
package ui.videoplayer.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.speech.model.SupportLevel
import app.speech.model.WhisperModel
import kotlin.jvm.internal.Lambda

/**
 * Three fields are renamed on the way through: handler becomes supportLevel, options becomes
 * onClick and mode becomes onDelete.
 */
class ModelListItemLambda(
    private val item: WhisperModel,
    private val color: Color,
    private val selected: Boolean,
    private val enabled: Boolean,
    private val handler: SupportLevel,
    private val options: () -> Unit,
    private val mode: (() -> Unit)?,
) : Lambda<Unit>(2) {
    @Composable
    operator fun invoke() {
        // mode is nullable and forwarded as is, so a null value reaches whisperModelRow as a null
        // onDelete.
        whisperModelRow(
            model = this@ModelListItemLambda.item,
            tintColor = this@ModelListItemLambda.color,
            isSelected = this@ModelListItemLambda.selected,
            enabled = this@ModelListItemLambda.enabled,
            supportLevel = this@ModelListItemLambda.handler,
            onClick = this@ModelListItemLambda.options,
            onDelete = this@ModelListItemLambda.mode,
        )
    }
}
