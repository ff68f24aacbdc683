package app.episode

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.welrevex.torrvilla.model.VelviDexState
import velvidex.SpacerItemLambda
import velvidex.StreamCountLabel

/** Pieces of the VelviDex sheet's stream list. */
internal object VelviDexLambdas {
    /** The trailing 16 dp gap after the last stream. */
    val lastItem = SpacerItemLambda.INSTANCE.content
}

/** The list's first item: the "N streams found" label. */
internal class StreamsHeaderContent(private val state: State<VelviDexState>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = StreamCountLabel(state).content(scope)
}
