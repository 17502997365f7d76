/*
 * Keeps in-memory download bookkeeping per package name: a list of packages whose download was
 * cancelled, a list of packages seen in an early download state, a map of icon info awaiting
 * invalidation, and per-package change times. cancelDownload and clearPackage add to and remove
 * from the cancelled list, and updateProgress and pauseDownload do the same for the downloading
 * list. checkState reads both lists to decide whether a download update should be dropped. All
 * state lives in concurrent collections shared by every method.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 下载管理相关业务
 */
class DownloadAppRepositoryImpl : DownloadAppRepositoryApi {

    /**
     * Packages marked by cancelDownload; while a name is here, checkState returns true for it.
     */
    private var mHasChangedAppList = CopyOnWriteArrayList<String>()
    /**
     * Packages that reported a state below 10 through updateProgress; pauseDownload removes them.
     */
    private var mDownloadAppList = CopyOnWriteArrayList<String>()
    /**
     * Icon info keyed by package name, created on first access.
     */
    private val mInvalidationIconMap: ConcurrentHashMap<String, AppInfo3> by lazy {
        ConcurrentHashMap()
    }
    /**
     * Last change time per package, overwritten on each updateSize call.
     */
    private val packageChangeTime: ConcurrentHashMap<String, Long> by lazy { ConcurrentHashMap() }

    override fun clearPackage(packageName: String) {
        if (mHasChangedAppList.contains(packageName)) {
            Logger.d(TAG, "removeChangedApp mHasChangedAppList packageName:$packageName")
            mHasChangedAppList.remove(packageName)
        }
    }

    override fun cancelDownload(packageName: String) {
        // The contains check keeps each name at most once, so a single clearPackage call removes
        // it.
        if (!mHasChangedAppList.contains(packageName)) {
            mHasChangedAppList.add(packageName)
        }
    }

    override fun removeIcon(appIconHashKey: String) {
        if (mInvalidationIconMap.isEmpty()) {
            return
        }
        // The log fires only when an entry was actually removed.
        if (mInvalidationIconMap.containsKey(appIconHashKey)) {
            val info = mInvalidationIconMap.remove(appIconHashKey)
            if (info != null) {
                Logger.d(TAG, "removeInvalidationAppIconMap info:$info")
            }
        }
    }

    override fun invalidateIcon(
        invalidationIconInfo: AppInfo3,
        invokeFrom: String
    ) {
        if (invalidationIconInfo.getPackageName().isEmpty()) {
            Logger.d(
                TAG,
                "addInvalidationAppIcon appIconHashKey isEmpty invokeFrom:$invokeFrom info:$invalidationIconInfo"
            )
            return
        }
        // An existing entry for the package is kept and later calls are ignored until removeIcon
        // or clearAll removes it.
        if (mInvalidationIconMap[invalidationIconInfo.getPackageName()] != null) {
            Logger.d(
                TAG,
                "addInvalidationAppIcon isContains invokeFrom:$invokeFrom info:$invalidationIconInfo"
            )
            return
        }
        Logger.d(
            TAG,
            "addInvalidationAppIcon invokeFrom:$invokeFrom info:$invalidationIconInfo"
        )
        mInvalidationIconMap[invalidationIconInfo.getPackageName()] = invalidationIconInfo
    }

    override fun updateProgress(downloadState: Int, packageName: String) {
        // Only states below 10 add the package; for example, 5 adds it, while 10 or 12 does not.
        if (downloadState < 10) {
            mDownloadAppList.addIfAbsent(packageName)
        }
    }

    override fun pauseDownload(packageName: String) {
        if (mDownloadAppList.contains(packageName)) {
            Logger.d(TAG, "removeDownloadApp mDownloadAppList packageName:$packageName")
            mDownloadAppList.remove(packageName)
        }
    }

    override fun checkState(
        downloadState: Int,
        localDownloadState: Int?,
        packageName: String
    ): Boolean {
        Logger.d(
            TAG,
            "dropDownloadApp packageName=$packageName downLoadState=$downloadState " +
                    "localDownloadState=$localDownloadState " +
                    "mDownloadAppList=%s mHasChangedAppList=%s", mDownloadAppList, mHasChangedAppList
        )
        // Cancelled packages are dropped whatever their state.
        if (mHasChangedAppList.contains(packageName)) {
            Logger.i(TAG, "dropDownloadApp hasChanged return")
            return true
        }
        // A downloading package is dropped only when its local state is -1 or 12; for example,
        // local 12 gives true, while local 11 or null gives false.
        if (mDownloadAppList.contains(packageName) && (localDownloadState == -1 ||
                    localDownloadState == 12)
        ) {
            Logger.i(TAG, "dropDownloadApp downloading return")
            return true
        }
        return false
    }

    override fun updateSize(packageName: String, time: Long) {
        Logger.i(TAG, "addPackageChangeTime packageName:$packageName time:$time")
        packageChangeTime[packageName] = time
    }

    /**
     * Returns the live map rather than a copy, so callers see and can change the repository's
     * entries.
     */
    override fun getIconInfoMap(): ConcurrentHashMap<String, AppInfo3> {
        return mInvalidationIconMap
    }

    /**
     * Only the icon map is cleared; both package lists and the change times stay.
     */
    override fun clearAll() {
        mInvalidationIconMap.clear()
    }

    companion object {
        private const val TAG = "DownloadAppRepositoryImpl"
    }
}
