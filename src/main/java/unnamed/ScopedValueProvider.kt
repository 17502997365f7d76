/*
 * Ignores the context and returns one ScopedCache shared per provider instance.
 */
package unnamed

class ScopedValueProvider : ContextFactory<Any?> {

    private val sharedHolder: ScopedCache = ScopedCache()

    override fun create(context: Any?): ScopedCache {
        return sharedHolder
    }
}
