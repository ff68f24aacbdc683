/*
 * Download state for a failed download, carrying its error message.
 */
package app.updater

data class Failed(val errorMessage: String) : DownloadState()
