/*
 * A pooled request that carries one enabled flag. reset() sets the flag back to true, so a reused
 * instance starts enabled, and setEnabled returns this so calls can be chained.
 */
package unnamed

class FlagRequest : PooledItem(1008) {
    @JvmField
    var enabled: Boolean = true

    override fun reset() {
        super.reset()
        enabled = true
    }

    fun setEnabled(enabled: Boolean): FlagRequest {
        this.enabled = enabled
        return this
    }
}
