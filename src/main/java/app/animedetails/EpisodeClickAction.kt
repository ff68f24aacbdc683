/*
 * Binds one episode to an EpisodeClickHandler as a no-argument Unit function, usable as a plain
 * click callback.
 */
package app.animedetails

import com.welrevex.core.data.model.anime.HiAnimeDetails
import kotlin.jvm.internal.Lambda

internal class EpisodeClickAction(
    val onEpisodeClick: EpisodeClickHandler,
    val episode: HiAnimeDetails.Episode
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        onEpisodeClick.invoke(episode)
    }
}
