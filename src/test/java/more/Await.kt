package more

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
