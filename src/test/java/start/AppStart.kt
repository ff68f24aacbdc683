package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The app's start (README): runs the launcher activity in Robolectric against the stand-ins,
 * prints the texts on screen and the latest toast, and writes target/start/NN.png after the start
 * and after each step.
 * -Dstart.link=torrvilla://... opens a deep link; -Dstart.steps="click:TV;wait:2;back" drives it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        val link = System.getProperty("start.link")?.takeIf { it.isNotBlank() }
        val steps = System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val out = File(System.getProperty("start.out", "target/start")).apply { deleteRecursively(); mkdirs() }
        val app = AppDriver.launch(link)
        report(app, out, 0, "start" + (link?.let { " $it" } ?: ""))
        steps.forEachIndexed { i, step ->
            app.step(step)
            report(app, out, i + 1, step)
        }
    }

    private fun report(app: AppDriver, out: File, n: Int, label: String) {
        val png = File(out, "%02d.png".format(n))
        app.screenshot(png)
        println("== $label  ($png)")
        app.texts().forEach { println("   $it") }
        ShadowToast.getTextOfLatestToast()?.let { println("   toast: $it") }
    }
}
