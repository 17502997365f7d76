/*
 * Declares one read-only open flag for implementations to report.
 */
package unnamed

internal interface Gate {
    val isOpen: Boolean
}
