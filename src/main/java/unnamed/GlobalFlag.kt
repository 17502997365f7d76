/*
 * Holds one process-wide nullable Boolean, which stays null until something assigns it.
 */
package unnamed

internal object GlobalFlag {

    var flag: Boolean? = null
}
