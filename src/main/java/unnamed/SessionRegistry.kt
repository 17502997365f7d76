/*
 * Caches one HonorTtPlayController per string key, kept in insertion order and created on first
 * request. releaseAll releases each controller and then empties the map.
 */
package unnamed

object SessionRegistry {

    val sessionsLazy = lazy { LinkedHashMap<String, HonorTtPlayController>() }

    val sessions by sessionsLazy

    /**
     * A null key returns null and creates nothing.
     */
    fun getOrCreate(key: String?): HonorTtPlayController? {
        return key?.let {
            sessions.getOrPut(it) { HonorTtPlayController() }
        }
    }

    fun releaseAll() {
        sessions.entries.forEach {
            it.value.release(false) {}
        }
        sessions.clear()
    }
}
