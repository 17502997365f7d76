/*
 * Callback where onStateChanged must be implemented and onEvent defaults to doing nothing.
 */
package unnamed

interface ReportCallback2 {
    fun onStateChanged(state: Boolean)
    fun onEvent(event: String?) {}
}
