/*
 * Immutable view state for the bottom sheet: loaded details, a loading flag and an error message.
 */
package app.tvshow

import com.welrevex.core.data.model.tv.TvShowDetails

data class TvShowBottomSheetState(
    val tvShowDetails: TvShowDetails?,
    val isLoading: Boolean,
    val error: String?
)
