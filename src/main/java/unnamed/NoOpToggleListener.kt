/*
 * Shared Boolean callback; invoke ignores the value and has no effect.
 */
package unnamed

class NoOpToggleListener : (Boolean) -> Unit {
    companion object {
        val instance = NoOpToggleListener()
    }
    
    override fun invoke(value: Boolean) {
        // The result is ignored.
    }
}
