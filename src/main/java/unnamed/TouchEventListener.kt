/*
 * Callback that is invoked with a fast-app entity for a touch event.
 */
package unnamed

interface TouchEventListener {
    fun onEvent(fastAppEntity: FastAppEntity2)
}
