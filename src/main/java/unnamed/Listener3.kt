/*
 * Callback that hands a MainInterfaceManager to onResult.
 */
package unnamed

interface Listener3 {
    fun onResult(manager: MainInterfaceManager)
}
