/*
 * Contract for querying and observing teenage-mode state and restrictions.
 */
package unnamed

interface TeenageModeController {
    fun isTeenageMode(): Boolean
    fun observeTeenageMode(callback: (Boolean) -> Unit)
    fun isRestricted(): Boolean
    fun getModeName(): String
}
