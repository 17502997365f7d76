/*
 * Decides whether a popup of a given type may show, based on the popup types already registered.
 * Each request is checked against a rule table indexed by existing type and requested type.
 * Allowed requests are stored with their listener, keyed by type, until removed. Only location 0
 * is handled by requestPolicy and releasePolicy.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.ConcurrentHashMap

class PopupPolicy {

    // 行: 已有弹窗类型, 列: 新请求的弹窗类型
    private val locationRules = arrayOf(
        intArrayOf(0, 1),
        intArrayOf(-1, 0),
    )

    private val listeners = ConcurrentHashMap<Int, PopupListener>()

    fun checkLocationMap(
        location: Int,
        map: ConcurrentHashMap<Int, PopupListener>
    ): Boolean {
        // With an empty map, or with only types outside the table, the result stays true; each
        // matched entry overwrites it, so the last entry visited decides.
        var canShow = true
        val iterator: Iterator<MutableMap.MutableEntry<Int, PopupListener>> =
            map.entries.iterator()
        while (iterator.hasNext()) {
            val (popupType, value) = iterator.next()
            val path: Int? = locationRules.getOrNull(popupType)?.getOrNull(location)
            if (path != null && path == 0) {
                // 可与已有弹窗共存
                canShow = true
                continue
            }
            if (path != null && path == 1) {
                // 关闭已有弹窗，本弹窗可显示
                canShow = true
                value.onDismiss()
                Logger.d(
                    "PopupPolicy->",
                    "checkLocationMap, $location canShow is true $popupType is dismiss"
                )
                continue
            }
            if (path != null && path == -1) {
                // 已有弹窗阻止本弹窗显示
                canShow = false
                Logger.d("PopupPolicy->", "checkLocationMap, $location canShow is false for $popupType")
            }
        }
        return canShow
    }

    private fun addListener(popupType: Int, listener: PopupListener): Boolean {
        if (!canShow(popupType)) {
            Logger.d("PopupPolicy->", "LOCATION_NONE, return false")
            return false
        }
        // The popup type serves as both the map key and the column index.
        val location = popupType
        listeners[location] = listener
        return true
    }

    fun releasePolicy(location: Int, popupType: Int) {
        Logger.d("PopupPolicy->", "releasePolicy, location = $location, popupType = $popupType")
        if (location == 0) {
            removeListener(popupType)
        } else {
            Logger.d("PopupPolicy->", "releasePolicy, else")
        }
    }

    fun removeListener(popupType: Int) {
        if (listeners.containsKey(popupType)) {
            listeners.remove(popupType)
        }
    }

    fun requestPolicy(location: Int, popupType: Int, listener: PopupListener): Boolean {
        Logger.d("PopupPolicy->", "requestPolicy, location=$location, popupType=$popupType")
        return if (location == 0) {
            addListener(popupType, listener)
        } else {
            Logger.d("PopupPolicy->", "requestPolicy, else")
            false
        }
    }

    fun canShow(popupType: Int): Boolean {
        return checkLocationMap(popupType, listeners)
    }

    fun dismissLocation(popupType: Int) {
        // The listener is notified, but it stays in the map.
        listeners[popupType]?.onDismiss()
    }
}
