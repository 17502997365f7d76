/*
 * Declares a callback that receives a HomeManagerProvider when an event fires.
 */
package unnamed

interface MixVideoCallback {
    fun onEvent(master: HomeManagerProvider)
}
