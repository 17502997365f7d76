/*
 * Callback reporting visibility changes and, separately, completion.
 */
package unnamed

interface ResultCallback3 {
    fun onVisibilityChanged(visible: Boolean)
    fun onComplete()
}
