/*
 * Lets a frame point to the frame that called it, or to null.
 */
package unnamed

interface CallerFrame {
    fun getCallerFrame(): CallerFrame?
}
