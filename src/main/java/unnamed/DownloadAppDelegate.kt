/*
 * Implements DownloadAppRepositoryApi by forwarding each call, with its arguments and result
 * unchanged, to the repository returned by an injected Provider. The Provider is asked again
 * through get() on every call, so whether calls share one repository instance depends on how it is
 * bound.
 */
package unnamed

import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

class DownloadAppDelegate : DownloadAppRepositoryApi {
    /**
     * Must be assigned before any method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadAppRepository: Provider<DownloadAppRepositoryApi>
    private val repositoryLazy = lazy { Mutex() }

    override fun clearPackage(packageName: String) {
        downloadAppRepository.get().clearPackage(packageName)
    }

    override fun getIconInfoMap(): ConcurrentHashMap<String, AppInfo3> {
        return downloadAppRepository.get().getIconInfoMap()
    }

    override fun clearAll() {
        downloadAppRepository.get().clearAll()
    }

    override fun cancelDownload(packageName: String) {
        downloadAppRepository.get().cancelDownload(packageName)
    }

    override fun removeIcon(appIconHashKey: String) {
        downloadAppRepository.get().removeIcon(appIconHashKey)
    }

    override fun invalidateIcon(invalidationIconInfo: AppInfo3, invokeFrom: String) {
        downloadAppRepository.get().invalidateIcon(invalidationIconInfo, invokeFrom)
    }

    override fun updateProgress(progress: Int, packageName: String) {
        downloadAppRepository.get().updateProgress(progress, packageName)
    }

    override fun pauseDownload(packageName: String) {
        downloadAppRepository.get().pauseDownload(packageName)
    }

    /**
     * The Boolean comes straight from the repository; this class adds no checks of its own.
     */
    override fun checkState(state: Int, progress: Int?, packageName: String): Boolean {
        return downloadAppRepository.get().checkState(state, progress, packageName)
    }

    override fun updateSize(packageName: String, size: Long) {
        downloadAppRepository.get().updateSize(packageName, size)
    }
}
