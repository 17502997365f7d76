/*
 * Extension that maps a Boolean to an integer: true gives 1, false gives 0.
 */
package unnamed

fun Boolean.toInt() = if (this) 1 else 0
