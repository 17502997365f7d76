/*
 * Declares a single callback that receives a CardEvent.
 */
package unnamed

interface Listener2 {
    fun onEvent(event: CardEvent)
}
