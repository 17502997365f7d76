/*
 * Lazily builds two repositories on first request and keeps them; building the hot-search
 * repository first builds the dispatcher repository it wraps.
 */
package unnamed

/**
 * 懒加载的仓库持有者
 *
 */
internal class ServiceHolder2 {
    private val searchDispatcherRepositoryLazy =
        lazy { HosAdDispatcherRepositoryImpl() }
    private val mainHotSearchRepositoryLazy =
        lazy { HosHotAdRepositoryImpl(searchDispatcherRepositoryLazy.value) }

    fun getSearchDispatcherRepository(): SearchCallback = searchDispatcherRepositoryLazy.value

    fun getMainHotSearchRepository(): CardDataSource3 = mainHotSearchRepositoryLazy.value
}
