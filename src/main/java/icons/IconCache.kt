package icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Vector icons built on first use and kept for the life of the process. */
object IconCache {
    var downloadIcon: ImageVector? = null
    var magnetIcon: ImageVector? = null
}
