/*
 * Single-method callback, usable as a lambda, that receives a folder layout.
 */
package unnamed

fun interface ResultListener3 {
    fun onResult(folderLayout: AppFolderLayoutUtil.FolderLayout)
}
