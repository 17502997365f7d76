/*
 * Groups file helpers that move a file to a free name, read and copy bundled assets, format byte
 * sizes and turn a picked URI into a local path. copyAssetToFolder copies an asset into a .tmp
 * file through copyAssetToFile and then renames it, so a partial copy is never left under the
 * final name. rename, readAssetText and copyAssetToFolder report failure by returning an empty
 * string or false, while copyAssetToFile lets IOException through to its caller.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.hihonor.servicecore.utils.Logger
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.DecimalFormat

object FileUtils {
    /**
     * Moves the file at [sourcePath] to [targetPath] (a downloaded temp file to its name); when that
     * name is taken, "name(1).ext", "name(2).ext", ... is used. Gives the name the file got, or ""
     * when it could not be moved.
     */
    @JvmStatic
    fun rename(targetPath: String, sourcePath: String): String {
        val source = File(sourcePath)
        if (!source.exists()) {
            return ""
        }
        var target = File(targetPath)
        target.parentFile?.mkdirs()
        // The base name and extension come from the requested name and stay fixed. Taken names
        // therefore give a(1).txt, then a(2).txt, never a(1)(1).txt, and a name with no extension
        // gives a(1).
        val base = target.nameWithoutExtension
        val ext = target.extension
        var index = 1
        while (target.exists()) {
            target = File(target.parentFile, if (ext.isEmpty()) "$base($index)" else "$base($index).$ext")
            index++
        }
        // renameTo returns false rather than throwing, for example when moving across file
        // systems, and that becomes the empty string.
        return if (source.renameTo(target)) target.name else ""
    }

    /**
     * Reads a whole asset as text through AppGlobals.context. Any failure, including a missing
     * asset, is logged and gives the empty string.
     */
    fun readAssetText(name: String): String {
        var text = ""
        val asset = AppGlobals.context.assets
        try {
            InputStreamReader(asset.open(name)).use { reader ->
                text = reader.readText()
            }
        } catch (e: Throwable) {
            Logger.e("FileUtils$e")
        }
        return text
    }

    /**
     * A null argument is ignored. Only IOException from close is swallowed; other exceptions still
     * propagate.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            Log.e("FileUtils", "closeQuietly IOException")
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and FileOutputStream truncates an existing
     * target. Both streams are closed in finally even when opening or copying throws, and the
     * exception then goes to the caller.
     */
    @Throws(IOException::class)
    fun copyAssetToFile(context: Context, assetFullPath: String, targetFilePath: String) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = context.assets.open(assetFullPath)
            outputStream = FileOutputStream(targetFilePath)
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                outputStream.write(buffer, 0, length)
            }
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
    }

    fun copyAssetToFolder(
        context: Context,
        assetName: String,
        targetName: String,
        outputPath: String
    ): Boolean {
        try {
            val targetFolder = File(outputPath)
            if (!targetFolder.exists()) {
                targetFolder.mkdirs()
            }
            val targetFilePath = File(targetFolder, targetName).absolutePath
            // 创建一个临时文件路径，以避免在操作过程中导致最终文件不完整
            val temporaryFilePath = "${targetFilePath}.tmp"
            // 复制资产文件到临时文件路径
            copyAssetToFile(context, assetName, temporaryFilePath)
            // 重命名临时文件到实际文件名
            val temporaryFile = File(temporaryFilePath)
            val renamed = temporaryFile.renameTo(File(targetFilePath))
            if (!renamed) {
                // 如果重命名失败，删除临时文件
                temporaryFile.delete()
                Logger.d(
                    "UiUtils",
                    "FileUtils Failed to rename temporary file to final file: %s -> %s",
                    temporaryFilePath,
                    targetFilePath
                )
                return false
            }
            // 清理临时文件
            temporaryFile.delete()
            return true
        } catch (e: Exception) {
            Logger.e("FileUtils copyAssetsFolderToFiles e: " + e.message)
            return false
        }
    }

    private val SIZE_UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /** A size for reading: bytes in the largest unit that keeps it at 1 or more, two decimals at most (1536 gives "1.5KB"). */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        // Negative sizes count as 0. Each pass divides by 1024 until the value drops below 1024 or
        // TB is reached, so 5368709120 gives 5GB and 2^50 stays at 1024TB.
        var value = size.coerceAtLeast(0L).toDouble()
        var unit = 0
        while (value >= 1024 && unit < SIZE_UNITS.size - 1) {
            value /= 1024
            unit++
        }
        // DecimalFormat follows the default locale, so the decimal separator may be a comma.
        return DecimalFormat("#.##").format(value) + SIZE_UNITS[unit]
    }

    /**
     * A path to the picked file: a file URI's own path; the content of any other URI is copied into
     * the cache under its display name, and that copy's path is returned.
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path.orEmpty()
        }
        val resolver = context.contentResolver
        // When the query gives no row, the display name falls back to the URI's last path segment
        // and then to a fixed name.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: uri.lastPathSegment ?: "picked_file"
        // Only the last part of the name is kept, so a name that contains slashes still lands
        // directly in the cache directory. An earlier copy with the same name is overwritten.
        val target = File(context.cacheDir, File(name).name)
        // When the resolver gives no stream, nothing is copied but the path is still returned.
        resolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
        return target.path
    }
}
