/*
 * Holds one selectable track's index, display strings and selection flag.
 */
package ui.videoplayer.dialogs

data class TrackInfo(val index: Int, val label: String, val language: String, val codec: String, val isSelected: Boolean)
