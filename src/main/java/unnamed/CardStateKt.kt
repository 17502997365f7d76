/*
 * True only for a SupportedVisibility that has a delegate and is unsupported; every other case
 * gives false.
 */
package unnamed

val ServiceEventListener?.isAtEndState: Boolean
    get() = (this as? SupportedVisibility)?.run {
        delegate != null && !isSupported()
    } ?: false
