/*
 * Picks one of eighteen calls by a stored kind number and passes it two untyped arguments. The
 * constructor fixes kind, first and second. invoke() branches on kind, casts first and second to
 * the parameter types that branch's callee expects, and makes the call. Each kind must be paired
 * with arguments of matching types, or the cast throws ClassCastException during composition.
 */
package app.ui.torrent

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.welrevex.core.data.db.entity.PlaybackProgressEntity
import com.welrevex.core.data.model.anime.VideoStream
import com.welrevex.player.domain.model.StreamingState
import com.welrevex.player.domain.model.TorrentState
import com.welrevex.player.domain.model.TorrentStatus
import com.welrevex.torrvilla.ui.more.AiSubtitleModelsViewModel
import app.animedetails.AnimeStatus
import navigation.MainActivityAction
import app.common.ConfigFailedEffect
import app.ui.more.AiSubtitleModelsContent
import app.ui.more.ErrorCard
import app.ui.more.ModelInstallContent
import dialog.MagnetClientNotFoundDialog
import secure.SecureViewManager
import ui.videoplayer.dialogs.LanguageDropdownField
import velvidex.StreamItem
import ui.common.ErrorWidget
import theme.ColorPalette
import theme.shade as colorShade

// changedOrPage holds the caller's changed flags, except for kind 5 where it is the tab's page index
class DispatchComposable(private val changedOrPage: Int, kind: Int, first: Any?, second: Any?) {
  /**
   * first and second stay untyped until invoke casts them, so a wrong pairing with kind is only
   * caught when the object is invoked.
   */
  private val first: Any?
  private val second: Any?
  private val kind: Int
  /**
   * Builds the kind 10 dispatcher for MagnetClientNotFoundDialog, with onDismiss passed as first
   * and text as second.
   */
  public constructor(changedOrPage: Int, onDismiss: () -> Unit, text: String) : this(changedOrPage, 10, onDismiss, text)

  /**
   * changedOrPage is read only by kind 5, as the page index.
   */
  @Composable
  public operator fun invoke() {
    // Calls the composable selected by kind
    when (kind) {
      0 -> DownloadStatsRow(first as TorrentState, second as Modifier)
      1 -> StatusBadge(first as TorrentStatus, second as Modifier)
      2 -> StreamingStatusIndicator(first as StreamingState, second as Modifier)
      3 -> SecureViewManager.showCustomLayoutPermissionRationale(first as MainActivityAction, second as MainActivityAction)
      4 -> SecureViewManager.showCustomLayoutRestartRequired(first as MainActivityAction, second as MainActivityAction)
      5 -> {
        // Lowercases the enum name, then capitalises its first character, so a name such as
        // WATCHING shows as Watching; an empty name passes through unchanged.
        val formattedName: String = run {
          val name: String = (first as AnimeStatus).name.lowercase()
          if (name.isNotEmpty()) name.replaceFirstChar { it.uppercase() } else name
        }
        // The tab label uses shade 50 only when the pager's current page equals this tab's index
        // held in changedOrPage (for example index 2 while on page 2); every other tab uses shade
        // 500.
        Text(formattedName,
            color = if ((second as PagerState).currentPage == changedOrPage) colorShade(ColorPalette.neutral, 50)
            else colorShade(ColorPalette.neutral, 500),
            style = MaterialTheme.typography.bodyMedium
        )
      }
      6 -> PinnedWatchProgressList(first as PlaybackProgressEntity, second as Function1<Long, Unit>)
      7 -> ErrorWidget(first as Modifier, second as () -> Unit)
      8 -> RecommendationsSection(first as List<CatalogItem>, second as Function1<CatalogItem, Unit>)
      9 -> ConfigFailedEffect(first as () -> Unit, second as () -> Unit)
      10 -> MagnetClientNotFoundDialog(first as () -> Unit, second as String)
      11 -> StreamItem(first as VideoStream, second as (String) -> Unit)
      12 -> MoreButton(first as ImageVector, second as () -> Unit)
      13 -> AiSubtitleModelsContent(first as () -> Unit, second as AiSubtitleModelsViewModel)
      14 -> ErrorCard(first as String, second as () -> Unit)
      15 -> AboutDialogContent(first as () -> Unit, second as () -> Unit)
      // Any kind outside 0 to 16, negatives included, reaches the final else branch and is treated
      // as text plus a string callback for LanguageDropdownField.
      16 -> ModelInstallContent(first as String, second as () -> Unit)
      else -> LanguageDropdownField(first as String, second as (String) -> Unit)
    }
  }

  /**
   * Runs for both constructors; the secondary one arrives here with kind already fixed at 10.
   */
  init {
    this.kind = kind
    this.first = first
    this.second = second
  }
}
