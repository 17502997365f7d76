/*
 * Callback that receives each new integer state it is told about.
 */
package unnamed

interface StateChangeListener {
    fun onStateChanged(newState: Int)
}
