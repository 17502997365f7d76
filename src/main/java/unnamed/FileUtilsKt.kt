/*
 * Deletes a file only when it exists, logging otherwise, and renames a file within its own parent
 * directory.
 */
package unnamed

import java.io.File

fun File.deleteFileSafely() {
    if (this.exists()) {
        this.delete()
    } else {
        PluginLogger.logInfo(PluginUpdateManager.getTag(), "删除的文件不存在")
    }
}

fun File.renameFile(newName: String): Boolean {
    return this.renameTo(File(this.parent, newName))
}
