/*
 * Call node that holds one integer count, fixed at construction.
 */
package unnamed

internal class IntValueHolder(val count: Int) : CallNode()
