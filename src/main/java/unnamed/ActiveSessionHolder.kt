/*
 * Holds one shared, mutable MediaAdData slot, null until something sets it.
 */
package unnamed

/**
 * 保存当前的 [MediaAdData]。
 */
object ActiveSessionHolder {
    var current: MediaAdData? = null
}
