/*
 * Caches one value provider per key, and a() empties the cache, closing the values that support
 * it.
 */
package unnamed

class ResourceCache : q69() {
    private val cache: MutableMap<Any, () -> Any?> = pk5.a()
    private val lock = Any()

    /**
     * Copies and clears the map under the lock, then calls each provider outside the lock and
     * closes any value that is an m69.
     */
    override fun a() {
        val toClose = synchronized(lock) {
            val list = cache.values.toList()
            cache.clear()
            list
        }
        for (provider in toClose) {
            val resource = provider()
            if (resource is m69) {
                resource.close()
            }
        }
    }

    /**
     * A cached value is returned when its provider yields non-null. Otherwise creator supplies
     * both the value and the provider stored for later lookups. Only bound calls recheck and
     * create under the lock.
     */
    override fun b(key: Any, isBound: Boolean, creator: () -> xc8<Any>): Any {
        val lockObj = if (isBound) lock else null
        val existing = cache[key]?.let { it() }
        if (existing != null) {
            return existing
        }
        // Looks the key up again (under the lock when bound) before creating a new value
        val getOrPut = {
            cache[key]?.let { it() } ?: run {
                val (value, next) = creator()
                cache[key] = next
                value
            }
        }
        return if (lockObj == null) getOrPut() else synchronized(lockObj) { getOrPut() }
    }
}
