package more

import androidx.datastore.preferences.core.edit
import app.version.appVersionDataStore
import com.welrevex.torrvilla.updater.ApkDownloadService
import start.AppDriver

/** Settles until [done] holds for the texts on screen: the start's reads may outlast one settle. */
fun AppDriver.await(maxMs: Long = 30_000, done: (List<String>) -> Boolean): AppDriver {
    val end = System.currentTimeMillis() + maxMs
    while (!done(texts()) && System.currentTimeMillis() < end) settle(maxMs = 2_000, quietMs = 500)
    return this
}

fun AppDriver.await(text: String): AppDriver = await { texts -> texts.any { text in it } }

/** Launches the app and waits for Home (the bottom bar) and the start's dialogs. */
fun launchHome(link: String? = null): AppDriver = AppDriver.launch(link).await("More").apply { settle() }

/**
 * Starts from a fresh install's update state: the DataStore and the download state live as long
 * as the JVM, across tests, while each test gets a new app.
 */
fun freshUpdateState() {
    val context = org.robolectric.RuntimeEnvironment.getApplication()
    kotlinx.coroutines.runBlocking { context.appVersionDataStore.edit { it.clear() } }
    ApkDownloadService.downloadState.value = app.updater.DownloadState.Idle
}
