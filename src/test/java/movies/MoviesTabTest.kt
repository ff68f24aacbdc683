package movies

import more.await
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.AppDriver
import stubs.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MoviesTabTest {
    @Test
    fun debug() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        coil.Coil.setImageLoader(coil.ImageLoader.Builder(ctx).logger(coil.util.DebugLogger()).build())
        val app = AppDriver.launch()
        app.screenshot(File("target-movies2/start/dbg0.png"))
        println("T0: " + app.texts())
        app.click("OK")
        app.screenshot(File("target-movies2/start/dbg1.png"))
        app.await("Trending Now")
        println("T1: " + app.texts())
        app.waitFor(4000)
        app.screenshot(File("target-movies2/start/dbg2.png"))
        val r = kotlinx.coroutines.runBlocking { coil.Coil.imageLoader(app.activity).execute(coil.request.ImageRequest.Builder(app.activity).data("https://image.tmdb.org/t/p/w500/p101.png").build()) }
        println("COIL: $r " + (r.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.config + " " + (r as? coil.request.ErrorResult)?.throwable?.stackTraceToString()?.take(1500))
        println("LOG: " + StubServer.start().log.filter { !it.startsWith("indiastreams") }.joinToString(" ## "))
    }
}
