/*
 * Reusable pooled holder for one PlayerException: reset clears it so a recycled instance carries
 * no stale error, and setError returns the instance for chaining.
 */
package unnamed

internal class ErrorResult : PooledItem(1007) {
    private var error: PlayerException? = null

    override fun reset() {
        super.reset()
        this.error = null
    }

    fun getError(): PlayerException? {
        return error
    }

    fun setError(error: PlayerException): ErrorResult {
        this.error = error
        return this
    }
}
