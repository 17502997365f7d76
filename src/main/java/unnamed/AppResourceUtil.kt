/*
 * Helpers for lists of AppResource: copying and optionally sorting a list, deciding whether two
 * objects describe the same app with the same record, and finding the single element dropped
 * between an old and a new list. Sorting takes its order from the comparator held in
 * comparatorFactory. The other two methods log each decision under the home-module tag. No state
 * is kept besides that comparator.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object AppResourceUtil {

    /**
     * Sorter to define how to sort apps
     */
    private val comparatorFactory = SessionComparator()


    fun sortAppResources(
        appList: List<AppResource?>?,
        sortType: Int
    ): List<AppResource?>? {
        // The input is copied first, so the caller's list is never reordered; a null input stays
        // null.
        val sortedApps: MutableList<AppResource?>? = if (appList == null) null else appList.toMutableList()
        // Sort type 201 returns the copy unsorted, and every other value sorts it with
        // appComparator.
        if (sortType == 201) {
            return sortedApps
        } else {
            sortedApps?.sortWith(comparatorFactory.appComparator)
        }
        return sortedApps
    }

    /**
     * 这个方法是要判断两个对象是否是同一个app
     */
    fun isSameResource(original: Any?, target: Any?): Boolean {
        // Both arguments must be AppResource; any other pair, including nulls, gives false.
        if (original is AppResource && target is AppResource) {
            val isSameApp = original.isSameAs(target)
            val isSameBusiness = original.getRecord() == target.getRecord()
            // The app check runs before the record check, so the log names the first mismatch.
            if (!isSameApp) {
                Logger.d(
                    "MODULE_HOME_TAG",
                    "AppResourceUtil compareAppResource isSameApp false; app=${target.appName()}"
                )
                return false
            }
            if (!isSameBusiness) {
                Logger.d(
                    "MODULE_HOME_TAG",
                    "AppResourceUtil compareAppResource isSameBusiness false; app=${target.appName()} this=" + original.getRecord() + ", app=" + target.getRecord()
                )
                return false
            }
            Logger.d("AppResourceUtil compareAppResource same=" + target.appName())
            return true
        }
        return false
    }


    /**
     * 作用是判断哪个资源被删除了，返回其下标.
     */
    fun findRemovedIndex(
        original: List<AppResource>,
        modified: List<AppResource>
    ): Int {
        // The fallback is the last index of original, which is -1 when original is empty.
        var index = original.size - 1
        original.forEachIndexed { idx, aps ->
            Logger.d(
                "MODULE_HOME_TAG",
                "AppResourceUtil findRemovedElementIndex original index:$idx  original:${
                    aps.appName()
                }  id:${aps.getIntentAction()}"
            )
        }

        modified.forEachIndexed { idx, aps ->
            Logger.d(
                "MODULE_HOME_TAG",
                "AppResourceUtil findRemovedElementIndex modified index:$idx  modified.name：${aps.appName()}   id:${aps.getIntentAction()}"
            )
        }

        // A size difference other than one is only logged, and the scan still runs.
        if ((original.size - modified.size) != 1) {
            Logger.e("MODULE_HOME_TAG", "AppResourceUtil findRemovedElementIndex original.size - modified.size != 1")
        }

        // Walks both lists in step, comparing intent actions, and takes the first position that
        // differs or that modified lacks. Example: with actions [a,b,c] and [a,c], idx 1 compares
        // b with c and returns 1. With [a,b,c] and [a,b], idx 2 runs past modified and returns 2.
        for (idx in 0 until original.size) {
            if (idx >= modified.size) {
                index = idx
                break
            } else {
                val app1 = original.getOrNull(idx)?.getIntentAction()
                val app2 = modified.getOrNull(idx)?.getIntentAction()
                if (app1 != app2) {
                    index = idx
                    break
                } else {
                    // Resetting on each matching step keeps the fallback at the last index when no
                    // difference is found.
                    index = original.size - 1
                }
            }
        }

        return index
    }

}
