/*
 * Callback given the source and target positions of a moved item.
 */
package unnamed

interface OnItemMoveListener {
    fun onMove(fromPosition: Int, toPosition: Int)
}
