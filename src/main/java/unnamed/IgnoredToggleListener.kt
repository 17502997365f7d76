/*
 * Shared Boolean callback that discards its argument and does nothing.
 */
package unnamed

class IgnoredToggleListener : (Boolean) -> Unit {
    companion object {
        val instance = IgnoredToggleListener()
    }
    
    override fun invoke(value: Boolean) {
        // The result is ignored.
    }
}
