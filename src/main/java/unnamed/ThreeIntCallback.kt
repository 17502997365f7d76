/*
 * Single-method callback, usable as a lambda, for a changed range's position, count and payload.
 */
package unnamed

fun interface ThreeIntCallback {
    fun onRangeChanged(position: Int, count: Int, payload: Int)
}
