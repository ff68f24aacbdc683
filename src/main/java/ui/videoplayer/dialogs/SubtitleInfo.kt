package ui.videoplayer.dialogs

/** One online subtitle found by the search: the file to download and what the row shows. */
data class SubtitleInfo(
    val fileId: Int,
    val fileName: String,
    val language: String,
    val release: String,
    val downloadCount: Int,
)
