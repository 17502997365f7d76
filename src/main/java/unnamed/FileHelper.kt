package unnamed

import java.io.File

/** File steps of the H5 resource cache (PreDownloadManager). */
object FileHelper {

    /** Deletes the file, or the directory with all it holds; true when nothing is left. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively() || !file.exists()
}
