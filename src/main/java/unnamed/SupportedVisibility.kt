/*
 * ServiceEventListener with an optional delegate and a supported-or-not check.
 */
package unnamed

interface SupportedVisibility : ServiceEventListener {
    val delegate: ServiceEventListener?

    fun isSupported(): Boolean
}
