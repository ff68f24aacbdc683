package app.ui.torrent

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import app.animedetails.AnimeStatus
import theme.ColorPalette
import theme.shade as colorShade

// changedOrPage holds the caller's changed flags, except for kind 5 where it is the tab's page index
class DispatchComposable(private val changedOrPage: Int, kind: Int, first: Any?, second: Any?) : Function2<Composer, Int, Unit> {
  private val first: Any?
  private val second: Any?
  private val kind: Int
  /**
   * Builds the kind 10 dispatcher for MagnetClientRequiredDialog, with onDismiss passed as first
   * and text as second.
   */
  public constructor(changedOrPage: Int, onDismiss: () -> Unit, text: String) : this(changedOrPage, 10, onDismiss, text)

  /**
   * The flags argument is unused. Each branch passes changedOrPage, with its lowest bit set,
   * through updateChangedFlags.
   */
  public override fun invoke(composer: Composer, flags: Int) {
    // Calls the composable selected by kind
    when (kind) {
      // Kinds 0 to 16 each pick one composable, and any other kind falls through to
      // LanguageDropdownField. first and second must match the types that kind's branch casts them
      // to, or invoke throws ClassCastException.
      0 -> DownloadStatsRow(first as TorrentState, second as Modifier, composer, updateChangedFlags(changedOrPage or 1))
      1 -> StatusBadge(first as TorrentStatus, second as Modifier, composer, updateChangedFlags(changedOrPage or 1))
      2 -> StreamingStatusIndicator(first as StreamingState, second as Modifier, composer, updateChangedFlags(changedOrPage or 1))
      3 -> NavDrawerContent(first as MainActivityAction, second as MainActivityAction, composer, updateChangedFlags(changedOrPage or 1))
      4 -> NavDrawerSection(first as MainActivityAction, second as MainActivityAction, composer, updateChangedFlags(changedOrPage or 1))
      5 -> {
        val formattedName: String = run {
          // For example, COMPLETED becomes Completed. Underscores are kept, and an empty name is
          // shown unchanged.
          val name: String = (first as AnimeStatus).name.lowercase()
          if (name.isNotEmpty()) name.replaceFirstChar { it.uppercase() } else name
        }
        // changedOrPage is a page index here, not flags. The tab matching the pager's current page
        // uses neutral shade 50, and the others use 500.
        Text(formattedName,
            color = if ((second as PagerState).currentPage == changedOrPage) colorShade(ColorPalette.neutral, 50)
            else colorShade(ColorPalette.neutral, 500),
            style = MaterialTheme.typography.bodyMedium
        )
      }
      6 -> PinnedWatchProgressList(first as PlaybackProgressEntity, second as Function1<Long, Unit>, composer, updateChangedFlags(changedOrPage or 1))
      7 -> ErrorWidget(first as Modifier, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      8 -> RecommendationsSection(first as List<CatalogItem>, second as Function1<CatalogItem, Unit>, composer, updateChangedFlags(changedOrPage or 1))
      9 -> TwoActionContent(first as () -> Unit, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      10 -> MagnetClientRequiredDialog(first as () -> Unit, second as String, composer, updateChangedFlags(changedOrPage or 1))
      11 -> LocalFilesSheetContent(first as VideoStream, second as (LocalFile) -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      12 -> MoreButton(first as ImageVector, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      13 -> AiSubtitleModelsContent(first as () -> Unit, second as AiSubtitleModelsViewModel, composer, updateChangedFlags(changedOrPage or 1))
      14 -> ConfigErrorNotice(first as String, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      15 -> AboutDialogContent(first as () -> Unit, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      16 -> ModelInstallContent(first as String, second as () -> Unit, composer, updateChangedFlags(changedOrPage or 1))
      else -> LanguageDropdownField(first as String, second as (String) -> Unit, composer, updateChangedFlags(changedOrPage or 1))
    }
  }

  init {
    this.kind = kind
    this.first = first
    this.second = second
  }
}
