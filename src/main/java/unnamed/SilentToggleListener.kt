/*
 * Shared Boolean callback whose invoke drops the value without any effect.
 */
package unnamed

class SilentToggleListener : (Boolean) -> Unit {
    companion object {
        val instance = SilentToggleListener()
    }
    
    override fun invoke(value: Boolean) {
        // The result is ignored.
    }
}
