/*
 * Holds a global mutable enabled flag and an unbind method name.
 */
package unnamed

object BindingState {

    @JvmField
    var enabled: Boolean = false

    @JvmField
    var ON_UNBIND_METHOD: String = "onUnbind"

    fun isEnabled() = enabled
}
