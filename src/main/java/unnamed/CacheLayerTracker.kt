/*
 * Holds a CacheLayer and an AppEventTracker; has no behaviour yet.
 */
package unnamed

class CacheLayerTracker(
        private val cacheLayer: CacheLayer,
        private val trackerService: AppEventTracker) {

    companion object

}
