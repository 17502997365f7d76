/*
 * Builds fixed directory paths under the app context's internal files directory once, on first use
 * of the object, and hands them out as strings without creating them on disk.
 */
package unnamed

import java.io.File

/**
 * 维护文件的路径
 *
 */
object AppDirectories {

    private val baseDir =  AppGlobals.getContext().filesDir.toString()

    val appTypeDir = baseDir + File.separator + "app_type"

    private val appIconsDir = baseDir + File.separator + "appIcons"

    private val downloadIconsDir = baseDir + File.separator + "downloadIcons"

    private val downloadByteArrayDir = baseDir + File.separator + "downloadByteArray"

    fun getAppIconsDir(): String {
        return appIconsDir
    }

    fun getDownloadByteArrayDir(): String {
        return downloadByteArrayDir
    }

    fun getDownloadIconsDir(): String {
        return downloadIconsDir
    }

    /**
     * The public appTypeDir property already generates a getAppTypeDir getter, so this rename
     * avoids the JVM signature clash.
     */
    @JvmName("appTypeDirOf")
    fun getAppTypeDir(): String {
        return appTypeDir
    }
}
