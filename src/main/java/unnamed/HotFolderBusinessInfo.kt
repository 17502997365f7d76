/*
 * Holds a hot folder's resource data, limit and app lists, and merges each new folder app list
 * with the previous one so that extra data already attached to an app is kept.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

data class HotFolderBusinessInfo(
    val resourceData: HosHotFolderAdResourcesData,
    val limitCount: Int,
    var folderApps: CopyOnWriteArrayList<AppResource2>?,
    val downloadApps: MutableList<Pair<Int, AppResource2>>
) {
    fun updateFolderApps(folderApps: MutableList<AppResource2>) {
        val oldList = this.folderApps
        if (oldList != null) {
            // An old entry replaces the matching new one when only the old entry carries extra data
            val preservedApps = folderApps
                .mapIndexedNotNull { index, appInfo ->
                    oldList
                        .firstOrNull { oldApp -> oldApp.isSameAs(appInfo) && oldApp.isPreferredApp(appInfo) }
                        ?.let { index to it }
                }
            // This writes into the caller's list in place. For example, new [A without extra, B]
            // and old [A with extra] give [A with extra, B].
            for ((index, appInfo) in preservedApps) {
                folderApps[index] = appInfo
            }
        }
        this.folderApps = CopyOnWriteArrayList(folderApps)
    }

    fun AppResource2.isPreferredApp(otherApp: AppResource2): Boolean {
        return this.getExtra() != null && otherApp.getExtra() == null
    }
}
