/*
 * Declares factory methods that wrap a fetch function or a per-key loader into value or key-value
 * holders of the returned types, plus two caches that start empty.
 */
package unnamed

interface CacheFactory {
    fun <T> fetchNow(fetch: Function0<T>): T
    fun <T> fetchLazily(fetch: Function0<T>): ValueCheck<T>
    fun <T> fetchDeferred(fetch: Function0<T>): ProvidingFunction<T>
    fun <T> fetchWithDefault(fetch: Function0<T>, defaultValue: T): ValueCheck<T>
    fun <T> fetchOrFallback(fetch: Function0<T>, fallback: Function1<Boolean, T>?, onResult: Function1<T, Unit>): ValueCheck<T>
    fun <K, V> newLoadingMap(loader: Function1<K, V>): ParamFunction<K, V>
    fun <K, V> newLoadingCache(loader: Function1<K, V>): PredicateFunction<K, V>
    fun <K, V> newCache(): KeyValueCache<K, V>
    fun <K, V> newSyncCache(): KeyValueMarker<K, V>
}
