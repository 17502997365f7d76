/*
 * Declares dispatching an integer event type to a scene card holder.
 */
package unnamed

interface EventDispatcher2 {
    fun dispatch(holder: SceneCardHolder, eventType: Int)
}
