/*
 * Contract for items that carry a string key and compare by key.
 */
package unnamed

/**
 * 每个元素都有独立键值的对象
 */
internal interface KeyedItem<out T> {
    val key: String
    fun isSameKey(other: KeyedItem<*>): Boolean
}
