package app.anime

import android.content.Context
import androidx.compose.runtime.MutableState
import com.welrevex.core.data.model.anime.HiAnimeItem
import util.openUrl

/**
 * Click action chosen by [kind]: 0 opens an anime card, 1 opens a magnet link with any app,
 * 3 picks a feature request type, 4 opens a store page, 6 picks a subtitle language. Menu kinds
 * close their menu (or prompt) afterwards.
 */
class AnimeClickAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {

    constructor(onAnimeClick: (String, String, AnimeSource) -> Unit, anime: HiAnimeItem, source: AnimeSource) :
        this(onAnimeClick, anime, source, 0)

    constructor(magnetUrl: String, context: Context, onDismiss: () -> Unit) : this(magnetUrl, context, onDismiss, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val anime = second as HiAnimeItem
                (first as (String, String, AnimeSource) -> Unit)(anime.id, anime.idHref, third as AnimeSource)
            }
            1, 4 -> {
                openUrl(second as Context, first as String)
                if (kind == 1) (third as () -> Unit)() else (third as MutableState<Boolean>).value = false
            }
            3 -> {
                (second as MutableState<String>).value = first as String
                (third as MutableState<Boolean>).value = false
            }
            else -> {
                (first as (String) -> Unit)(second as String)
                (third as MutableState<Boolean>).value = false
            }
        }
    }
}
