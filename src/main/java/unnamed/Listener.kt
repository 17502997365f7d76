/*
 * Single-method callback handed a PooledItem when an event fires.
 */
package unnamed

fun interface Listener {
    fun onEvent(event: PooledItem)
}
