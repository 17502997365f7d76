/*
 * Exposes a mutable map from string keys to result providers.
 */
package unnamed

interface CacheRegistry {
    val entries: MutableMap<String, StrategyResultProvider<*>>
}
