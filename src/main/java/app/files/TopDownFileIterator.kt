package app.files

import java.io.File

/**
 * Iterator state over a single directory in top-down order:
 * the directory itself first, then its files.
 *
 * @constructor Create new top-down iterator.
 *
 * @param root Directory whose files are visited.
 */
class TopDownFileIterator(
    private val walk: FileTreeWalkIterator,
    root: File,
) : FileIterator(root) {
    // rootVisited indicates whether root has been returned and
    // fileList represent visited files list
    private var rootVisited = false
    private var fileList: Array<File>? = null
    private var index = 0

    override fun computeNext(): File? {
        // Root is returned exactly once, before any listing happens.
        if (!rootVisited) {
            // First returning root
            rootVisited = true
            return root
        } else {
            val localFileList = fileList
            // All listed files have been returned.
            if (localFileList != null && index >= localFileList.size) {
                // Those files is over...
                return null
            } else if (localFileList == null) {
                // First visit all files one by one
                fileList = root.listFiles()

                // An empty or null listing ends the walk right after root.
                if (fileList == null || fileList?.isEmpty() == true) {
                    return null
                }
            }
            // The current file is returned before index advances. With two files, calls yield
            // root, file 0, file 1, then null.
            return fileList!![index++]
        }
    }
}
