/*
 * Download state that carries the path of the finished file.
 */
package app.updater

data class Downloaded(val filePath: String) : DownloadState()
