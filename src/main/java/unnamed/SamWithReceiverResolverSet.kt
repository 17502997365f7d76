/*
 * Keeps the given resolvers and a sync cache built once from the CacheFactory at construction.
 */
package unnamed

class SamWithReceiverResolverSet internal constructor(
    storageManager: CacheFactory,
    samWithReceiverResolvers: Iterable<Any>,
) : SamResolver {
    private val samWithReceiverResolvers: Iterable<Any> = samWithReceiverResolvers
    private val cache = storageManager.newSyncCache<kz0, zl9?>()
}
