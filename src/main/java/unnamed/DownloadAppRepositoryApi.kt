package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The library's record of downloading and changed apps and of invalidated icons, under the names
 * that DownloadAppDelegate and the event managers call (DownloadAppRepositoryImpl keeps it).
 */
interface DownloadAppRepositoryApi {
    fun clearPackage(packageName: String)
    fun getIconInfoMap(): ConcurrentHashMap<String, AppInfo3>
    fun clearAll()
    fun cancelDownload(packageName: String)
    fun removeIcon(appIconHashKey: String)
    fun invalidateIcon(invalidationIconInfo: AppInfo3, invokeFrom: String)
    fun updateProgress(progress: Int, packageName: String)
    fun pauseDownload(packageName: String)
    fun checkState(state: Int, progress: Int?, packageName: String): Boolean
    fun updateSize(packageName: String, size: Long)
}
