package aisubs

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.config.AppConfigHolder
import download.ModelCatalogue
import org.robolectric.Shadows.shadowOf
import start.AppDriver
import stubs.AiModelFilesStub
import stubs.ConfigStub
import java.time.Duration

/** Clears what lives as long as the JVM: the download state, the cached config, the stand-ins' modes. */
fun freshAiSubs() {
    ModelCatalogue.cancelDownload()
    AppConfigHolder.appConfig = null
    ConfigStub.mode = "ok"
    AiModelFilesStub.down = false
    AiModelFilesStub.bytesPerSecond = 2_000_000
}

/**
 * Runs the app (or, without one, the main looper) until [done] holds, at most [maxMs]. Short
 * settles, not waitFor: they also draw the window, which is when Compose updates what [AppDriver.texts] reads.
 */
fun until(app: AppDriver? = null, maxMs: Long = 30_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + maxMs
    while (!done() && System.currentTimeMillis() < end) {
        if (app != null) app.settle(maxMs = 200, quietMs = 100) else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
    return done()
}

/** Clicks the first clickable node showing [text] without waiting for the screen to settle (the player's clock never lets it). */
fun AppDriver.tap(text: String) {
    nodes().first { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            ((node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
                (node.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())).any { it.startsWith(text) }
    }.config[SemanticsActions.OnClick].action!!.invoke()
}
