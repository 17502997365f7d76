/*
 * Converts a Boolean to 1 for true and 0 for false.
 */
package unnamed

private fun Boolean.toInt(): kotlin.Int {
    return if (this) {
        1
    } else {
        0
    }
}
