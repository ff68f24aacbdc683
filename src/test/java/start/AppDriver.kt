package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubServer
import java.io.File
import java.time.Duration

/**
 * Drives the app as a user would, for the start and the tests: launches the manifest's launcher
 * activity (with an optional deep link) against the stand-ins, lets the UI settle, reads the texts
 * on screen, clicks, types, presses back and writes PNGs of the window.
 */
class AppDriver private constructor(val controller: ActivityController<out Activity>) {
    val activity: Activity get() = controller.get()

    companion object {
        /**
         * Creates the manifest's content providers, as Android does when the app's process starts
         * (Robolectric doesn't), e.g. FirebaseInitProvider, which initialises FirebaseApp.
         */
        fun startProviders(): android.app.Application {
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            info.providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
            }
            return app
        }

        fun launch(link: String? = null, settle: Boolean = true): AppDriver {
            StubServer.start()
            if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
            // Frames every 16 ms of the looper's clock, as on a 60 Hz screen.
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            val app = startProviders()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            val intent = Intent(launcher).setClassName(app, info.name)
            if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            return AppDriver(Robolectric.buildActivity(type, intent).setup()).also { if (settle) it.settle() }
        }
    }

    /** The window's root views: the activity's and those of dialogs and popups above it. */
    fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val views = (field.get(instance) as List<View>).toList()
        return views.filter { it.isAttachedToWindow }
    }

    private fun composeRoots(view: View, out: MutableList<RootForTest>) {
        if (view is RootForTest) out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) composeRoots(view.getChildAt(i), out)
    }

    fun nodes(): List<SemanticsNode> {
        val roots = mutableListOf<RootForTest>()
        rootViews().forEach { composeRoots(it, roots) }
        return roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.words(): List<String> =
        (config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())

    /** The texts on screen, one entry a node, in drawing order. */
    fun texts(): List<String> = nodes().mapNotNull { node ->
        node.words().filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.joinToString(" | ")
    }

    private fun find(text: String, has: (SemanticsNode) -> Boolean): SemanticsNode {
        val nodes = nodes().filter(has)
        return nodes.firstOrNull { n -> n.words().any { it == text } }
            ?: nodes.firstOrNull { n -> n.words().any { it.contains(text, ignoreCase = true) } }
            ?: error("nothing to act on shows \"$text\"; on screen: ${texts()}")
    }

    fun click(text: String) {
        val node = find(text) { it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    fun type(field: String, value: String) {
        val node = find(field) { it.config.getOrNull(SemanticsActions.SetText) != null }
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        settle()
    }

    fun back() {
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Runs the main looper, with time passing, until the texts on screen stay the same for quietMs. */
    fun settle(maxMs: Long = 15_000, quietMs: Long = 1_500) {
        val start = System.currentTimeMillis()
        var last = texts()
        var lastChange = start
        while (System.currentTimeMillis() - start < maxMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            val now = texts()
            if (now != last) {
                last = now
                lastChange = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastChange >= quietMs) {
                break
            }
        }
    }

    fun waitFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Writes a PNG of the activity's window with any dialog windows drawn over it. */
    fun screenshot(file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        rootViews().filter { it !== decor && it.width > 0 }.forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** One step of the start's list: click:TEXT, type:FIELD=VALUE, back, wait:SECONDS. */
    fun step(step: String) {
        val verb = step.substringBefore(':').trim()
        val arg = step.substringAfter(':', "").trim()
        when (verb) {
            "click" -> click(arg)
            "type" -> type(arg.substringBefore('='), arg.substringAfter('='))
            "back" -> back()
            "wait" -> waitFor((arg.toDouble() * 1000).toLong()).also { settle() }
            else -> error("unknown step \"$step\" (click:TEXT, type:FIELD=VALUE, back, wait:SECONDS)")
        }
    }
}
