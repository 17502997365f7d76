/*
 * A listener exposing a type, an optional name and an enabled flag.
 */
package unnamed

interface PropertyDescriptor2 : BaseListener {
    val type: ServiceEventListener

    val name: Connection2?

    val isEnabled: Boolean
}
