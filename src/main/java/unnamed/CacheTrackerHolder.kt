/*
 * Bundles a cache layer with its event tracker as one value.
 */
package unnamed

/**
 * 缓存追踪持有者
 *
 */
class CacheTrackerHolder(
    val cacheLayer: CacheLayer,
    val trackerService: AppEventTracker
) {
    companion object
}
