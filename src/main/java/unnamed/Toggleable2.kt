/*
 * Enabled-flag contract: setEnabled writes the state and isEnabled reads it back.
 */
package unnamed

/**
 * 可切换的开关
 */
interface Toggleable2 {
    fun setEnabled(enabled: Boolean)

    fun isEnabled(): Boolean
}
