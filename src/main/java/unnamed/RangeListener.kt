/*
 * Callback for a change in a range, given as a start and a count.
 */
package unnamed

interface RangeListener {
    fun onRangeChanged(start: Int, count: Int)
}
