/*
 * Creates a new BitmapCacheRepository, typed as a BitmapLoader, on every call.
 */
package unnamed

class StateHandlerFactory {
    fun createStateHandler(): BitmapLoader {
        return BitmapCacheRepository()
    }
}
