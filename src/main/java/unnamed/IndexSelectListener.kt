/*
 * Single-method callback that receives the newly selected index.
 */
package unnamed

interface IndexSelectListener {
    fun onIndexSelected2(selectedIndex: Int)
}
