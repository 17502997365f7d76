package unnamed

import java.io.File

/**
 * Recursively deletes the whole directory tree.
 *
 * @return `true` if the [File] did not exist or was successfully deleted. `false` if it exists, but could not be deleted.
 */
fun File.deleteRecursively(): Boolean =
    walkBottomUp().fold(true) { res, it -> (it.delete() || !it.exists()) && res }
