/*
 * Supplies memberScope lazily through the CacheFactory and unwraps a ScopeAdapter one level to its
 * innerScope. The short constructor uses LockBasedCacheFactory.NO_LOCKS.
 */
package unnamed

class LazyMemberScopeHolder(
    storageManager: CacheFactory,
    getScope: () -> AdScope
) : ScopeAdapter() {

    constructor(getScope: () -> AdScope) : this(LockBasedCacheFactory.NO_LOCKS, getScope)

    private val lazyMemberScope: ValueCheck<AdScope> = storageManager.fetchLazily {
        val scope: AdScope = getScope()
        if (scope is ScopeAdapter) scope.innerScope else scope
    }

    override val memberScope: AdScope
        get() = lazyMemberScope()
}
