/*
 * Prepares app lists for a suggested folder. It builds keys for uninstalled apps, drops
 * uninstalled apps by package name, picks the installed apps named in a blacklist, and orders apps
 * by creation time, optionally trimming them. The functions share no state and can be called in
 * any order. Each returns a new list, except filterUninstalledApps, which returns the input
 * unchanged when there is nothing to remove.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.servicecore.utils.Logger

object SuggestFolderDataUtil {
    private const val TAG = "SuggestFolderDataUtil"

    @SuppressLint("DangerPermissionDetector")
    private val DEFAULT_FOLDER_APPS = arrayListOf(
        "com.hihonor.contacts/com.android.contacts.activities.DialtactsActivity",
        "com.hihonor.mms/com.android.mms.ui.ConversationList",
        "com.hihonor.baidu.browser/com.baidu.searchbox.SplashActivity",
        "com.hihonor.camera/com.hihonor.camera",
        "com.android.settings/com.android.settings.HWSettings",
        "com.hihonor.photos/com.hihonor.gallery.app.GalleryMain",
        "com.hihonor.appmarket/com.hihonor.appmarket.module.splash.Splash",
        "com.hihonor.contacts/com.android.contacts.activities.PeopleActivity"
    )

    /**
     * Each key is packageName followed directly by appType, with no separator. Key order matches
     * the input order, and duplicate apps give duplicate keys.
     */
    fun buildUninstallKeys(unInstallApps: List<AppResource2>): List<String> {
        if (unInstallApps.isEmpty()) {
            return emptyList()
        }

        return mutableListOf<String>().apply {
            unInstallApps.forEach {
                add(it.packageName() + it.appType())
            }
        }
    }

    /**
     * Matches on packageName only and ignores appType, so every entry for a package is removed
     * whatever its type.
     */
    fun filterUninstalledApps(appResourceList: List<AppResource2>, unInstallApps: List<AppResource2>): List<AppResource2> {
        if (unInstallApps.isNotEmpty()) {
            Logger.d(
                TAG,
                "handleFilterUnInstallApp appResourceList=${appResourceList.size}" +
                        "uninstallPackageNames=%s",
                appResourceList.map {
                    Pair(it.appName(), it.packageName())
                }
            )

            // A set makes each membership check constant-time while the full list is filtered.
            val allUnInstallApp = unInstallApps.map {
                it.packageName()
            }.toSet()
            val resultList = appResourceList.filter {
                !allUnInstallApp.contains(it.packageName())
            }
            Logger.d(TAG, "handleFilterUnInstallApp end appResourceList.size=${resultList.size}")

            return resultList
        }
        // With no uninstalled apps, the same list instance is returned without copying.
        return appResourceList
    }

    /**
     * Returns the installed apps whose package appears in list, in localInstallApps order. A null
     * or empty list yields an empty result, not every app.
     */
    fun filterBlacklistApps(list: List<String>?, localInstallApps: List<AppResource2>): List<AppResource2> {
        Logger.d("localData SuggestFolderDataUtil mapBlackListApps blacklist.size=${list?.size}")
        if (list.isNullOrEmpty()) {
            return emptyList()
        }
        val blacklistApps = localInstallApps.filter { list.contains(it.packageName()) }
        Logger.d(TAG, "mapBlackListApps blacklistApps=%s", blacklistApps.map {
            Pair(it.appName(), it.packageName())
        })
        return blacklistApps
    }

    /**
     * 按照安装时间或者下载时间排序，取前maxDisplaySize个，
     * 过滤掉安装时间距今超过maxShowIntervalTime的应用
     */
    fun sortByInstallOrDownloadTime(appResourceList: List<AppResource2>, maxShowIntervalTime: Long, maxDisplaySize: Int): List<AppResource2> {
        // The time is read once, so every age check below uses the same instant.
        val currentTime = System.currentTimeMillis()
        val sortedAppResourceList = appResourceList.sortedWith(RecentAppComparator)

        Logger.d(
            TAG,
            "sortByInstallOrDownloadTime currentTime=$currentTime" +
                    " sortedAppResourceList=%s",
            sortedAppResourceList.map {
                Pair(it.appName(), "${it.appType()}-${it.getCreateTime()}-${it.getExtra()?.getStartTime()}")
            }
        )

        // Trimming happens before the age filter, so the result can be shorter than maxDisplaySize
        // even when later apps would pass.
        val subList = sortedAppResourceList.take(maxDisplaySize)
        // createTime为0或晚于当前时间的应用也保留
        val recentInstalledOrDownloadApps = subList.filter {
            // Example: with currentTime 10000 and maxShowIntervalTime 3000, createTime 6000 is
            // 4000 old and is dropped, while createTime 8000 is kept.
            !(it.getCreateTime() != 0L &&
                    it.getCreateTime() <= currentTime &&
                    currentTime - it.getCreateTime() > maxShowIntervalTime)
        }

        Logger.i(
            TAG,
            "sortByInstallOrDownloadTime currentTime=$currentTime, maxShowIntervalTime=$maxShowIntervalTime" +
                    " recentInstalledOrDownloadApps=%s",
            recentInstalledOrDownloadApps.map {
                Pair(it.appName(), "${it.getCreateTime()}-${it.getExtra()?.getStartTime()}")
            }
        )

        return recentInstalledOrDownloadApps
    }

    /**
     * createTime为0的应用排在前面，按startTime升序；其余按createTime降序
     */
    fun sortByInstallTime(apps: List<AppResource2>): List<AppResource2> {
        // Reorders only, with no trimming or age filter, and returns a new list.
        return apps.sortedWith(RecentAppOrderComparator)
    }

}
