/*
 * Carries byte counts and a phase label as one DownloadState value.
 */
package download

/**
 * Being a data class, two snapshots with equal fields compare equal.
 */
data class Running(
    val downloadedBytes: Long,
    val totalBytes: Long,
    val phase: String,
) : DownloadState
