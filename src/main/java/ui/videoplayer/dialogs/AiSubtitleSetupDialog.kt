/*
 * Builds the player's AI subtitle setup dialog. AiSubtitleSetupDialog collects the models view
 * model's state and ModelCatalogue's download progress, derives the starting engine, model and
 * language into a DownloadSettings, and passes all of it to AiSubtitleSetupContentLambda inside a
 * sized Surface. The body lists the chosen engine's models, warns when a Whisper model does not
 * fit the device's memory, and labels its main button Cancel, Start or Download before calling
 * ModelSetupClick. Deletes wait in pendingDelete until a confirmation dialog runs them. Vosk rows
 * and the Whisper row helper share ModelRowFrame.
 */
package ui.videoplayer.dialogs

import android.app.ActivityManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.asr.SpeechBackend
import app.settings.EngineSegmented
import app.speech.model.ListEntry
import app.speech.model.SupportLevel
import app.speech.model.VoskModel
import app.speech.model.VoskModelItem
import app.speech.model.WhisperModel
import app.speech.model.WhisperModelItem
import app.ui.more.AiModelsState
import app.ui.more.ComposeDelegateLambda
import app.ui.more.DropdownMenuLambda
import app.ui.more.fraction
import app.ui.more.label
import app.ui.more.megabytes
import com.welrevex.torrvilla.download.DownloadSettings
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import download.ActiveDownloadState
import download.AiDownloadState
import download.Failure
import download.ModelCatalogue
import kotlin.jvm.internal.Ref
import navigation.ForwardingCollector
import navigation.MainStateLambda

/**
 * This teal is used by Vosk rows, engine segments and the progress bar, and it is passed down as
 * the body's tint.
 */
private val Accent = Color(0xFF80CBC4)

/** Languages a multilingual Whisper model can be asked for: code and label. */
val languages: List<Pair<String, String>> = listOf(
    "auto" to "Detect", "en" to "English", "hi" to "Hindi", "es" to "Spanish", "fr" to "French",
    "de" to "German", "pt" to "Portuguese", "ru" to "Russian", "ja" to "Japanese",
    "ko" to "Korean", "zh" to "Chinese", "ar" to "Arabic",
)

/** The device's total memory in MB. */
fun deviceRamMb(context: Context): Long {
    // getMemoryInfo fills this object in place.
    val info = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
    // totalMem is in bytes, so dividing by 1024 * 1024 gives whole MB; for example, 4294967296
    // bytes gives 4096.
    return info.totalMem / (1024L * 1024L)
}

/**
 * The player's AI subtitle dialog: choose the engine and model (downloading it if needed), then
 * [onStart] the session. [currentModel] is the running session's choice, if any.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AiSubtitleSetupDialog(onStart: (ModelChoice) -> Unit, onDismiss: () -> Unit, currentModel: ModelChoice?) {
    val context = LocalContext.current
    val viewModel = viewModel<AiSubtitleModelsViewModel>()
    val uiState = viewModel.state.collectAsState()
    val download = ModelCatalogue.progressFlow.collectAsState()
    // This collects the progress flow into a ForwardingCollector that holds the view model for as
    // long as the dialog stays composed. Keying on the view model restarts the collection only if
    // a different instance arrives.
    LaunchedEffect(viewModel) {
        ModelCatalogue.progressFlow.collect(ForwardingCollector(1, Ref.BooleanRef(), viewModel))
    }
    // Chosen again when the catalogue has loaded: the config's engine and models arrive after the dialog opens.
    val settings = remember(uiState.value.isLoading) {
        // The state is read inside remember, so picks are derived once per change of isLoading,
        // and later state updates do not overwrite what the user chose in between.
        val ui = uiState.value
        // Each choice prefers the running session's model, then the first installed one, then the
        // first listed. The Whisper list must not be empty, since first() throws on an empty list,
        // while Vosk may end up null. Language falls back to "en".
        DownloadSettings(
            backend = mutableStateOf(
                when (currentModel) {
                    is ModelChoice.Whisper -> SpeechBackend.WHISPER
                    is ModelChoice.Vosk -> SpeechBackend.VOSK
                    // With no running session, the engine is the catalogue's default.
                    null -> ui.defaultEngine
                }
            ),
            whisperModel = mutableStateOf(
                (currentModel as? ModelChoice.Whisper)?.model
                    ?: ui.whisperModels.firstOrNull { it.id in ui.installedWhisperIds } ?: ui.whisperModels.first()
            ),
            voskModel = mutableStateOf(
                (currentModel as? ModelChoice.Vosk)?.model
                    ?: ui.voskModels.firstOrNull { it.id in ui.installedVoskIds } ?: ui.voskModels.firstOrNull()
            ),
            language = mutableStateOf((currentModel as? ModelChoice.Whisper)?.language ?: "en"),
        )
    }
    // This holds the model whose download was started from this dialog; the body hands it to
    // ModelSetupClick.
    val selectedModel = remember { mutableStateOf<ListEntry?>(null) }
    // A delete action waiting for confirmation; while it is non-null, the confirm dialog below is
    // shown.
    val pendingDelete = remember { mutableStateOf<(() -> Any?)?>(null) }
    // derivedStateOf inside remember makes readers recompose only when the flag itself flips.
    val loading = remember { derivedStateOf { uiState.value.isLoading } }
    // A failed download's message wins over the view model's error. A failure whose exception has
    // no message shows "Download failed".
    val error = remember {
        derivedStateOf { (download.value as? Failure)?.let { it.exception.message ?: "Download failed" } ?: uiState.value.errorMessage }
    }
    val ui = uiState.value
    // The Vosk entry is used only when Vosk is chosen and a Vosk model exists. Otherwise the
    // Whisper choice stands, so an empty Vosk list falls back to Whisper.
    val entry: ListEntry =
        if (settings.backend.value == SpeechBackend.VOSK && settings.voskModel.value != null) VoskModelItem(settings.voskModel.value!!)
        else WhisperModelItem(settings.whisperModel.value)
    // Installation is checked against the id set of the entry's own engine. The when needs no
    // else, so these two are the only kinds of ListEntry.
    val installed = when (entry) {
        is WhisperModelItem -> entry.model.id in ui.installedWhisperIds
        is VoskModelItem -> entry.model.id in ui.installedVoskIds
    }
    // This is non-null only while some download runs, and active == null becomes the body's
    // enabled flag.
    val active = download.value as? ActiveDownloadState

    // Turning off the platform width lets the Surface take 92% of the screen width and 90% of its
    // height.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = Color(0xFF1E1E1E),
            modifier = Modifier.fillMaxWidth(0.92f).fillMaxHeight(0.9f),
        ) {
            // isDownloading is true only when the running download is of the chosen entry. A
            // download of another model leaves it false but still disables the controls. Memory in
            // MB is narrowed to Int for the fit checks.
            AiSubtitleSetupContentLambda(
                Accent, active == null, loading, error, uiState, viewModel,
                selectedModel, download, installed, settings, entry,
                active?.descriptor == entry, onDismiss, deviceRamMb(context).toInt(), onStart, context,
                pendingDelete,
            )()
        }
    }
    // Back, Cancel and an outside tap all clear the pending action; only Delete runs it, after
    // clearing it.
    pendingDelete.value?.let { delete ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            title = { Text("Delete model?") },
            text = { Text("It will have to be downloaded again to be used.") },
            confirmButton = { TextButton(onClick = { pendingDelete.value = null; delete() }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }) { Text("Cancel") } },
        )
    }
}

/**
 * The dialog's body. [tintColor] is the accent; [enabled] is false while a download runs;
 * [loading] tells the catalogue is loading and [resolvedError] is the message to show; [uiState]
 * holds [AiModelsState] and [downloadProgress] the [AiDownloadState]; [selectedModel] is the
 * model whose download was started here. [subtitleRepository] is the chosen model, [hasModels]
 * tells it is installed and [isDownloading] that it is being downloaded. [maxItems] is the
 * device memory in MB. [pendingDelete] holds a delete waiting for confirmation.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun AiSubtitleSetupContent(
    tintColor: Color,
    enabled: Boolean,
    loading: State<Boolean>,
    resolvedError: State<String?>,
    uiState: State<*>,
    viewModel: AiSubtitleModelsViewModel,
    selectedModel: MutableState<*>,
    downloadProgress: State<*>,
    hasModels: Boolean,
    settings: DownloadSettings,
    subtitleRepository: ListEntry,
    isDownloading: Boolean,
    onDismiss: () -> Unit,
    maxItems: Int,
    onSelect: (ModelChoice) -> Unit,
    context: Context,
    pendingDelete: MutableState<*>,
) {
    // The state arrives untyped; these casts rely on the caller passing AiModelsState and a holder
    // of a delete action.
    val ui = uiState.value as AiModelsState
    val delete = pendingDelete as MutableState<(() -> Any?)?>
    Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("AI subtitles", color = Color.White, fontSize = 18.sp)
        // The header shows below 4096 MB of memory; for example, 3072 MB shows it and 4096 does
        // not.
        if (maxItems < 4096) HeaderLambda(tintColor)()
        // The engine switch is disabled while any download runs.
        EngineSegmented(settings.backend.value, { settings.backend.value = it }, enabled)
        if (loading.value) LinearProgressIndicator(Modifier.fillMaxWidth(), color = tintColor)
        if (settings.backend.value == SpeechBackend.WHISPER) {
            // Choosing a row stores the model in settings. Only installed rows get a delete
            // action, and it is stored in pendingDelete rather than run, so the confirmation
            // dialog asks first.
            for (model in ui.whisperModels) {
                val installed = model.id in ui.installedWhisperIds
                ModelListItemLambda(
                    model, tintColor, model == settings.whisperModel.value, enabled,
                    model.getSupportLevel(maxItems.toLong()),
                    { settings.whisperModel.value = model },
                    if (installed) {
                        { delete.value = ModelDeleteAction(viewModel, model, settings.whisperModel as MutableState<Any?>, uiState, 1) }
                    } else null,
                )()
            }
            // The chosen model's fit against device memory picks the warning: Risky gives an
            // orange note, and NotSupported gives a red one.
            val level = settings.whisperModel.value.getSupportLevel(maxItems.toLong())
            if (level != SupportLevel.Recommended) {
                TitledSectionLambda(
                    if (level == SupportLevel.Risky) "This model may run slowly or stop on this device."
                    else "This model needs more memory than this device has.",
                    if (level == SupportLevel.Risky) Color(0xFFFFB74D) else Color(0xFFE57373),
                )()
            }
            // Language is asked only for multilingual models; otherwise the setting keeps its last
            // value.
            if (settings.whisperModel.value.isMultilingual) {
                LanguageDropdownField(settings.language.value) { settings.language.value = it }
            }
        } else {
            // Every Vosk row gets a delete action; voskModelRow shows it only when the model is
            // installed.
            for (model in ui.voskModels) {
                voskModelRow(
                    model, model == settings.voskModel.value, model.id in ui.installedVoskIds,
                    MainStateLambda(22, model, settings.voskModel),
                    { delete.value = ModelDeleteAction(viewModel, model, settings.voskModel as MutableState<Any?>, uiState, 0) },
                )
            }
        }
        (downloadProgress.value as? ActiveDownloadState)?.let { ComposeDelegateLambda(it, 0, 1)() }
        resolvedError.value?.let { Text(it, color = Color(0xFFE57373), fontSize = 12.sp) }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            OutlinedButton(onClick = onDismiss) { ButtonTextLambda.outlinedButtonLambda(this) }
            // The click runs ModelSetupClick, then closes the dialog only in the Start case:
            // installed and not downloading. The button stays enabled while its own download runs,
            // so Cancel can be pressed, and also whenever the model is installed.
            Button(
                onClick = {
                    ModelSetupClick(
                        isDownloading, hasModels, onSelect, subtitleRepository, context,
                        selectedModel as MutableState<ListEntry?>, settings.backend, settings.voskModel,
                        settings.whisperModel, settings.language,
                    )()
                    if (hasModels && !isDownloading) onDismiss()
                },
                enabled = isDownloading || hasModels || enabled,
                colors = ButtonDefaults.buttonColors(containerColor = tintColor),
            ) {
                // The label follows a priority order: a running download of this model shows
                // Cancel even if the model is installed, then an installed model shows Start, else
                // Download with the size from megabytes.
                DownloadButtonContent(
                    isDownloading, hasModels,
                    when {
                        isDownloading -> "Cancel"
                        hasModels -> "Start"
                        else -> "Download " + megabytes(subtitleRepository.sizeBytes)
                    },
                )
            }
        }
    }
}

/** One Whisper model: name, size and fit; [onClick] chooses it, [onDelete] is set when installed. */
@Composable
fun whisperModelRow(
    model: WhisperModel,
    tintColor: Color,
    isSelected: Boolean,
    enabled: Boolean,
    supportLevel: SupportLevel,
    onClick: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    // Each of the three support levels maps to the word shown after the size.
    val fit = when (supportLevel) {
        SupportLevel.Recommended -> "recommended"
        SupportLevel.Risky -> "may be slow"
        SupportLevel.NotSupported -> "too large"
    }
    // Here installed is taken as onDelete != null, so the check mark and delete button show
    // together.
    ModelRowFrame(model.displayName, megabytes(model.sizeBytes) + " · " + fit, tintColor, isSelected, enabled, onDelete != null, onClick, onDelete)
}

/** One Vosk model; the delete icon shows when it is installed. */
@Composable
fun voskModelRow(model: VoskModel, isSelected: Boolean, isInstalled: Boolean, onSelect: () -> Unit, onDelete: () -> Any?) {
    // Vosk rows always use the teal accent and stay clickable even during a download; the wrapper
    // drops onDelete's Any? result.
    ModelRowFrame(model.displayName, megabytes(model.sizeBytes), Accent, isSelected, true, isInstalled, onSelect) { onDelete() }
}

/**
 * The border takes the tint when the row is selected and faint white otherwise. The check mark
 * needs only installed, while the delete button also needs a delete action.
 */
@Composable
private fun ModelRowFrame(
    title: String,
    subtitle: String,
    tintColor: Color,
    isSelected: Boolean,
    enabled: Boolean,
    installed: Boolean,
    onClick: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    Row(
        Modifier.fillMaxWidth()
            .border(1.dp, if (isSelected) tintColor else Color.White.copy(alpha = 0.15f), RoundedCornerShape(10.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, bottom = 8.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the text take the free width and pushes the icons to the end.
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 14.sp)
            Text(subtitle, color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
        }
        if (installed) {
            Icon(Icons.Default.CheckCircle, "Installed", tint = tintColor, modifier = Modifier.size(18.dp))
            if (onDelete != null) IconButton(onClick = onDelete) { DeleteModelIconLambda.instance() }
        }
    }
}

/**
 * A compatBanner with a fixed low-memory message.
 */
@Composable
fun lowRamBanner(color: Color) {
    compatBanner("This device has little memory: prefer Vosk or the smallest Whisper model.", color)
}

@Composable
fun compatBanner(title: String, color: Color) {
    // The background is the given colour at 15% alpha, behind a full-colour warning icon.
    Row(
        Modifier.fillMaxWidth().background(color.copy(alpha = 0.15f), RoundedCornerShape(8.dp)).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(Icons.Default.Warning, null, tint = color, modifier = Modifier.size(18.dp))
        Text(title, color = Color.White, fontSize = 12.sp)
    }
}

/** One half of the engine switch. */
@Composable
fun engineSegment(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // The caller's modifier comes first, so its size or weight applies before the background.
    // Selected gives a 25% accent background and an accent icon; unselected is transparent with
    // 60% white.
    Row(
        modifier
            .background(if (selected) Accent.copy(alpha = 0.25f) else Color.Transparent, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = if (selected) Accent else Color.White.copy(alpha = 0.6f), modifier = Modifier.size(18.dp))
        // The leading space separates the label from the icon.
        Text(" $label", color = if (selected) Color.White else Color.White.copy(alpha = 0.6f), fontSize = 14.sp)
    }
}

/**
 * The progress is passed as a lambda, which Material 3 reads when drawing. Below the bar, the
 * model's name is followed by label().
 */
@Composable
fun SetupDownloadProgress(download: ActiveDownloadState) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        LinearProgressIndicator(progress = { download.fraction() }, modifier = Modifier.fillMaxWidth(), color = Accent)
        Text(download.descriptor.name + ": " + download.label(), color = Color.White.copy(alpha = 0.7f), fontSize = 12.sp)
    }
}

/** The language asked of a multilingual Whisper model. */
@Composable
fun LanguageDropdownField(selected: String, onPick: (String) -> Unit) {
    // The menu's open flag is local to this field: tapping the row opens it, and dismissing closes
    // it.
    val expanded = remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth()
            .border(1.dp, Color.White.copy(alpha = 0.3f), RoundedCornerShape(8.dp))
            .clickable { expanded.value = true }
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This shows the label of the selected code, or the code itself when it is not in
        // languages; for example, "en" shows "Language: English".
        Text(
            "Language: " + (languages.firstOrNull { it.first == selected }?.second ?: selected),
            color = Color.White, modifier = Modifier.weight(1f),
        )
        Icon(Icons.Default.ArrowDropDown, null, tint = Color.White)
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // DropdownMenuLambda builds the items from onPick and the open flag.
            DropdownMenuLambda(onPick, expanded, 0)(this)
        }
    }
}
