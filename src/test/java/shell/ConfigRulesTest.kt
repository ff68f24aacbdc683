package shell

import app.config.AppConfigHolder
import app.config.ConfigUseCase
import app.stream.AppConfigRepository
import com.welrevex.core.data.model.common.ErrorState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.ConfigStub
import stubs.StubServer
import stubs.UpdateStub

/** The config gate's rules: Config.data parsed into DecodedConfigData, the in-memory cache. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfigRulesTest {
    @After
    fun reset() {
        ConfigStub.mode = "ok"
        UpdateStub.mode = "none"
        AppConfigHolder.appConfig = null
    }

    @Test
    fun configIsParsedCachedAndAFailureIsNot() = runBlocking {
        StubServer.start()
        AppConfigHolder.appConfig = null
        val config = ConfigUseCase()(12).getOrThrow()
        val data = config.data!!
        assertEquals("stub-tmdb-key", data.tmdbApiKey)
        assertEquals("https://app.cloud-mb.xyz/", data.movieBlast?.baseUrl)
        assertEquals("https://api.garnetix.xyz/", data.garneTix?.baseUrl)
        assertNull(data.error)
        // Loaded once, the config is served from memory while the activity lives.
        ConfigStub.mode = "down"
        assertSame(config, ConfigUseCase()(12).getOrThrow())
        // Cleared (MainActivity.onDestroy), a failed load leaves nothing behind.
        AppConfigHolder.appConfig = null
        assertEquals(ErrorState.ServerDownError, ConfigUseCase()(12).exceptionOrNull())
        assertNull(AppConfigHolder.appConfig)
    }

    /** MainActivityViewModel's update check catches Exception: a failed check must not escape it. */
    @Test
    fun failedUpdateCheckThrowsWhatItsCallerCatches() {
        StubServer.start()
        UpdateStub.mode = "down"
        val thrown = assertThrows(Exception::class.java) { runBlocking { AppConfigRepository().getLatestUpdate() } }
        assertEquals(ErrorState.ServerDownError, thrown.cause)
    }
}
