package app.version

/**
 * One changelog entry: a version name and its list of changes.
 */
data class ChangelogVersion(
    val versionName: String,
    val changes: List<ChangelogChange>
)

/** One line of a version's changelog, as the array resources hold it. */
typealias ChangelogChange = String
