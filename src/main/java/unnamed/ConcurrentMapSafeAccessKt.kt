/*
 * Null-tolerant get and remove for ConcurrentHashMap: a null key returns at once, and any
 * Throwable from the map is logged and swallowed, so a failed read yields null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.ConcurrentHashMap

fun <K, V> ConcurrentHashMap<K, V>.safeGet(key: K?): V? {
    // ConcurrentHashMap throws on a null key, so null is returned before the map is touched.
    if (key == null) return null
    return try {
        this[key]
    } catch (e: Throwable) {
        Logger.e("ConcurrentHashMap safeGet ${e.message}")
        null
    }
}

fun <K, V> ConcurrentHashMap<K, V>.safeRemove(key: K?) {
    if (key == null) return
    try {
        this.remove(key)
    } catch (e: Throwable) {
        Logger.e("ConcurrentHashMap safeRemove ${e.message}")
    }
}
