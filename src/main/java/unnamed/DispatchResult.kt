/*
 * Pairs a Boolean result with an Int reason that defaults to 0.
 */
package unnamed

data class DispatchResult(val result: Boolean, val reason: Int = 0)
