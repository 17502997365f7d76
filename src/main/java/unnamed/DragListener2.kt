/*
 * Drag outcome callbacks, each a no-op unless overridden.
 */
package unnamed

interface DragListener2 {

    fun dragSuccess() {
    }

    fun dragEnd() {
    }

    fun dragCancel() {
    }
}
