package app.files

import java.io.File

/**
 * Iterator state over a single directory in bottom-up order:
 * its files first, then the directory itself.
 *
 * @constructor Create new bottom-up iterator.
 *
 * @param root Directory whose files are visited.
 */
class BottomUpFileIterator(
    private val walk: FileTreeWalkIterator,
    root: File,
) : FileIterator(root) {
    // Set of root, directories to visit and current directory files list
    private var rootVisited = false
    private var fileList: Array<File>? = null
    private var index = 0
    private var fileListFailed = false

    override fun computeNext(): File? {
        // Lists the directory at most once. listFiles returns null for a non-directory or an I/O
        // error, and fileListFailed keeps that from being retried.
        if (!fileListFailed && fileList == null) {
            fileList = root.listFiles()
            if (fileList == null) {
                fileListFailed = true
            }
        }

        val localFileList = fileList
        // Files come first. An unreadable or empty directory yields only root.
        if (localFileList != null && index < localFileList.size) {
            // First visit all files
            return localFileList[index++]
        } else if (!rootVisited) {
            // Then visit root
            rootVisited = true
            // Root is returned exactly once and last, then null.
            return root
        } else {
            // That's all
            return null
        }
    }
}
