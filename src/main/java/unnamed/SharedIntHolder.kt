/*
 * Singleton holding one mutable integer, initially 0, that any caller can read or overwrite.
 */
package unnamed

object SharedIntHolder {
    var cachedValue: Int = 0
}
