package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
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
import kotlin.coroutines.ContinuationInterceptor

/**
 * Drives the app as a user would, for the start and the tests: launches the manifest's launcher
 * activity (with an optional deep link) against the stand-ins, lets the UI settle, reads the texts
 * on screen, clicks, types, presses back and writes PNGs of the window.
 */
class AppDriver private constructor(controller: ActivityController<out Activity>) {
    var controller = controller
        private set
    val activity: Activity get() = controller.get()

    companion object {
        /**
         * Creates the manifest's content providers, as Android does when the app's process starts
         * (Robolectric doesn't), e.g. FirebaseInitProvider, which initialises FirebaseApp.
         */
        fun startProviders(): android.app.Application {
            val app = RuntimeEnvironment.getApplication()
            // A new process has no FirebaseApp; the last test's would keep the last test's app.
            com.google.firebase.FirebaseApp.clearInstancesForTest()
            val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            info.providers?.forEach {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
            }
            return app
        }

        /**
         * Robolectric drops the last test's queued messages and frame callbacks; Compose's main
         * dispatcher posts its callback once until that runs, so it would wait forever (no
         * recomposition): post the callback again where it is still due.
         */
        private fun resumeComposeDispatcher() {
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
            val callback = field("dispatchCallback").get(main)
            if (field("scheduledTrampolineDispatch").getBoolean(main)) (field("handler").get(main) as Handler).post(callback as Runnable)
            if (field("scheduledFrameDispatch").getBoolean(main)) main.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }

        /**
         * Compose keeps one main-thread dispatcher a JVM, tied to the first test's Choreographer and
         * perhaps waiting on a callback that went with the last test's looper queue (a later test's
         * app then never leaves its first frame): points it at this test's Choreographer and clears
         * its "scheduled" flags.
         */
        private fun resetComposeDispatcher() {
            val main = androidx.compose.ui.platform.AndroidUiDispatcher.Main
            val dispatcher = main[kotlin.coroutines.ContinuationInterceptor] as androidx.compose.ui.platform.AndroidUiDispatcher
            val choreographer = android.view.Choreographer.getInstance()
            fun Any.set(name: String, value: Any) = javaClass.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
            dispatcher.set("choreographer", choreographer)
            dispatcher.set("scheduledTrampolineDispatch", false)
            dispatcher.set("scheduledFrameDispatch", false)
            dispatcher.frameClock.set("choreographer", choreographer)
        }

        /** The launches not closed yet, this test's and earlier tests'; see [closeAll]. */
        private val open = mutableListOf<AppDriver>()

        /**
         * Ends every launch's activity still open, as leaving the app does: its screens stop (Compose's
         * dispatcher outlives the test, so a player's saving loop would go on in a later test).
         */
        fun closeAll() {
            open.forEach { runCatching { it.controller.pause().stop().destroy() } }
            open.clear()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun launch(link: String? = null, settle: Boolean = true): AppDriver {
            StubServer.start()
            if (System.getProperty("start.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out
            // Frames every 16 ms of the looper's clock, as on a 60 Hz screen. Paused, a frame waits
            // for the clock (settle moves it); unpaused, each frame request moves the clock itself,
            // so an endless animation (the splash spinner) never lets the looper go idle. The reset
            // drops the last test's next frame time, which the clock (reset per test) would not reach.
            org.robolectric.shadows.ShadowChoreographer.reset()
            org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
            org.robolectric.shadows.ShadowChoreographer.setPaused(true)
            resetComposeDispatcher()
            resumeComposeDispatcher()
            // AndroidViewModelFactory keeps the first Application it was given for the JVM: a later
            // test's AndroidViewModels would get the first test's app (and its data folders).
            androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
            val app = startProviders()
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
            val intent = Intent(launcher).setClassName(app, info.name)
            if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(info.name) as Class<Activity>
            return AppDriver(Robolectric.buildActivity(type, intent).setup()).also { open += it; if (settle) it.settle() }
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

    /** Clicks the n-th (from 1, in drawing order) clickable node that shows no text, e.g. an icon button without a description. */
    fun press(n: Int) {
        val node = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.words().isEmpty() }.getOrNull(n - 1)
            ?: error("no unlabelled clickable node #$n; on screen: ${texts()}")
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle()
    }

    /** Scrolls the topmost vertical list down until some text on screen contains text. */
    fun scrollTo(text: String) {
        repeat(40) {
            if (texts().any { it.contains(text, ignoreCase = true) }) return
            val list = nodes().lastOrNull {
                it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsActions.ScrollBy) != null
            } ?: error("nothing scrolls; on screen: ${texts()}")
            list.config[SemanticsActions.ScrollBy].action?.invoke(0f, 400f)
            settle(quietMs = 500)
        }
        error("\"$text\" not found by scrolling; on screen: ${texts()}")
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
            askLostFrame()
            drawDirty()
            val now = texts()
            if (now != last) {
                last = now
                lastChange = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - lastChange >= quietMs) {
                break
            }
        }
    }

    private val scratch = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))

    /**
     * Draws the windows that wait to be drawn (Robolectric leaves the activity's window undrawn
     * here): Compose lays out and updates its semantics when it draws.
     */
    private fun drawDirty() = rootViews().filter { it.isDirty && it.width > 0 }.forEach { it.draw(scratch) }

    /**
     * A frame the Choreographer waits for whose vsync never comes (seen after a window of an
     * earlier launch went away; the new window then never lays out): asks for it again.
     */
    private fun askLostFrame() {
        val looper = shadowOf(Looper.getMainLooper())
        val choreographer = android.view.Choreographer.getInstance()
        val scheduled = choreographer.javaClass.getDeclaredField("mFrameScheduled").apply { isAccessible = true }
        if (scheduled.getBoolean(choreographer) && looper.isIdle && looper.nextScheduledTaskTime == Duration.ZERO) {
            scheduled.setBoolean(choreographer, false)
            choreographer.postFrameCallback { }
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

    /** Hands a data message to the app's messaging service, as FCM delivers a push. */
    fun push(data: Map<String, String>) {
        val app = activity.application
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.queryIntentServices(event, 0).first().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(name) as Class<android.app.Service>).create().get()
        (service as com.google.firebase.messaging.FirebaseMessagingService)
            .onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build())
        settle()
    }

    /**
     * Taps the newest notification: an intent for the app's own activity reaches the running one
     * (singleTask: onNewIntent); any other is started, which Robolectric records. Returns the intent.
     */
    fun tapNotification(): Intent {
        val manager = activity.getSystemService(android.app.NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.maxBy { it.`when` }
        val intent = shadowOf(notification.contentIntent).savedIntent
        val target = activity.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (target?.packageName == activity.packageName && target.name == activity.javaClass.name) {
            controller.newIntent(intent)
            settle()
            followRestart()
        } else {
            activity.startActivity(intent)
            settle()
        }
        return intent
    }

    /** The services the app started, by class name; see [runServices]. */
    val services = mutableMapOf<String, android.app.Service>()

    /**
     * Runs the services the app started since the last call (Robolectric only records them): each
     * is created once and given its start intents, as Android would: onCreate and onStartCommand
     * before what onCreate posts (Robolectric's create() runs that in between). Prints the notifications.
     */
    fun runServices() {
        generateSequence { shadowOf(activity.application).nextStartedService }.toList().forEach { intent ->
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<android.app.Service>, intent).get().apply { onCreate() } }
                .onStartCommand(intent, 0, 1)
        }
        settle()
        shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications.forEach { n ->
            println("   notification: ${n.extras.getCharSequence("android.title")} | ${n.extras.getCharSequence("android.text")} | ${n.actions.orEmpty().joinToString { it.title }}")
        }
    }

    /** Sends a notification's action [title] (as a tap on its button does), then runs the services. */
    fun notificationAction(title: String) {
        val notifications = shadowOf(activity.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        notifications.flatMap { it.actions.orEmpty().toList() }.first { it.title.toString() == title }.actionIntent.send()
        runServices()
    }

    /**
     * When the activity finished itself and started itself again (as NavController does for a
     * deep link that came with FLAG_ACTIVITY_NEW_TASK), goes on in the new one, as Android would.
     */
    private fun followRestart() {
        if (!activity.isFinishing) return
        val started = generateSequence { shadowOf(activity.application).nextStartedActivity }.toList()
        val next = started.lastOrNull { activity.packageManager.resolveActivity(it, 0)?.activityInfo?.name == activity.javaClass.name } ?: return
        controller.pause().stop().destroy()
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(activity.javaClass as Class<Activity>, next).setup()
        settle()
    }

    /** One step of the start's list: click:TEXT, press:N (the n-th unlabelled button), scroll:TEXT, type:FIELD=VALUE, back, wait:SECONDS,
     *  push:KEY=VALUE|KEY=VALUE... (a push message's data), tap (the newest notification), services (runs the
     *  services the app started), action:TITLE (a notification's action button). */
    fun step(step: String) {
        val verb = step.substringBefore(':').trim()
        val arg = step.substringAfter(':', "").trim()
        when (verb) {
            "click" -> click(arg)
            "press" -> press(arg.toInt())
            "scroll" -> scrollTo(arg)
            "type" -> type(arg.substringBefore('='), arg.substringAfter('='))
            "back" -> back()
            "wait" -> waitFor((arg.toDouble() * 1000).toLong()).also { settle() }
            "push" -> push(arg.split('|').associate { it.substringBefore('=') to it.substringAfter('=') }).also {
                val manager = activity.getSystemService(android.app.NotificationManager::class.java)
                shadowOf(manager).allNotifications.forEach { n ->
                    println("   notification: ${n.extras.getCharSequence("android.title")} | ${n.extras.getCharSequence("android.text")}")
                }
            }
            "tap" -> println("   tapped: " + tapNotification())
            "services" -> runServices()
            "action" -> notificationAction(arg)
            else -> error("unknown step \"$step\" (click:TEXT, press:N, scroll:TEXT, type:FIELD=VALUE, back, wait:SECONDS, push:K=V|K=V, tap, services, action:TITLE)")
        }
    }
}
