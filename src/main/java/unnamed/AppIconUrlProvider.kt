/*
 * Serves icon URLs per package from an in-memory cache, seeded from the operation list when empty,
 * with misses filled from preset config or an empty-URL placeholder. fetchAppIcons answers from
 * the cache. It then either starts a background refresh through iconUrlSource once
 * UPDATE_INTERVAL_MILLIS has passed since the time saved in preferences, or rewrites the database
 * table from a cache snapshot. Cache iteration and updates happen under cacheLock, and database
 * writes run in IO-thread tasks outside it.
 */
package unnamed

import android.app.Application
import com.hihonor.intelligent.iconservicecard.model.AppIconUrl
import com.hihonor.servicecore.utils.SPUtils

/**
 * 应用图标仓库类
 *
 * 该类负责管理应用图标的获取、缓存和更新操作。
 *
 */
class AppIconUrlProvider : AppIconProvider {

    /**
     * 数据源，用于存取本地数据库中的应用图标信息。
     *
     * 使用懒加载方式初始化，通过 [DatabaseRepository.getInstance] 获取。
     *
     */
    val dataSource: CardDataStore by lazy {
        DatabaseRepository.getInstance()
    }

    /**
     * 图标 URL 数据源
     *
     * 用于获取应用包名对应的图标 URL 列表的 API。
     *
     */
    val iconUrlSource: AppIconApi by lazy {
        AppIconUrlRepository()
    }

    /**
     * URL 缓存表
     *
     * 使用懒加载方式初始化，容量为 500，加载因子为 0.75。
     *
     */
    val urlCache: LinkedHashMap<String, AppIconUrl> by lazy {
        // The true argument selects access order, so each get or put moves that entry to the end;
        // 500 is an initial capacity, not a limit.
        LinkedHashMap(500, 0.75f, true)
    }

    /**
     * urlCache 的读写锁
     */
    val cacheLock = Any()

    /**
     * 获取应用图标列表。
     *
     * 说明：
     * - 从缓存中找已有数据
     * - 缓存没有的先从预置配置查找，仍没有则返回空 url 占位
     * - 判断是否需要执行 refreshIconUrls，触发异步刷新逻辑。
     * - 更新最后刷新时间。
     *
     * @param packageNames 需要获取图标的包名列表
     * @return 应用图标 URL 列表
     */
    override suspend fun fetchAppIcons(packageNames: List<String>): List<AppIconUrl> {
        // Seeds from the operation list only while the cache is empty, for example on first use or
        // after a refresh that returned nothing.
        if (urlCache.isEmpty()) {
            syncCacheFromMarket()
        }

        val resultIcons = mutableListOf<AppIconUrl>()
        synchronized(cacheLock) {
            for (packageName in packageNames) {
                if (urlCache.containsKey(packageName)) {
                    // packageName 命中
                    urlCache[packageName]?.let { resultIcons.add(it) }
                } else {
                    // packageName 未命中
                    val iconUrlObj = findCachedIconUrl(packageName)?:AppIconUrl(packageName, "")
                    iconUrlObj.iconUrl
                    // Storing the miss, even as a placeholder, puts its package in the key list
                    // that the next refresh sends to iconUrlSource.
                    urlCache[packageName] = iconUrlObj
                    resultIcons.add(iconUrlObj)
                }
            }
        }

        // The refresh is asynchronous, so the returned list was built before it; nothing below
        // runs while the application is null.
        ServiceCardHost.getInstance().application?.let { application ->
            val lastUpdateTimeMillis = System.currentTimeMillis()
            val oldTimeMillis = SPUtils.getLong(
                application,
                APP_ICON_URL_SP_KEY,
                APP_ICON_URL_SP_LAST_UPDATE_TIME_KEY,
                0L
            )
            // Example: a stored time of 0 makes the gap far exceed 86,400,000 ms, so the first
            // call refreshes; one hour after a refresh, the else branch runs.
            if ((lastUpdateTimeMillis - oldTimeMillis > UPDATE_INTERVAL_MILLIS) || lastUpdateTimeMillis == 0L) {
                // 需要更新
                refreshIconUrls()
                // Saved only when a refresh starts, so the interval counts from the previous refresh.
                SPUtils.save(
                    application,
                    APP_ICON_URL_SP_KEY,
                    APP_ICON_URL_SP_LAST_UPDATE_TIME_KEY,
                    lastUpdateTimeMillis
                )
            } else {
                // 不需要更新
                val newCacheList = synchronized(cacheLock) { urlCache.values.toList() }
                // 重新插入
                ThreadUtil.launchInIOThread {
                    // Replaces the whole table with the snapshot, so entries added by this call
                    // persist.
                    dataSource.deleteAppIconUrl()
                    dataSource.insertAppIconUrl(newCacheList)
                }
            }
        }
        return resultIcons
    }

    /**
     * 根据包名在产品预制配置中查找缓存的应用图标 URL。
     *
     * @param packageName 应用包名，用于在缓存中查找对应的图标 URL。
     * @return 匹配到的缓存应用图标 URL；若未找到则返回 null。
     *
     */
    fun findCachedIconUrl(packageName: String): AppIconUrl? {
        val cachedUrls =  PresetUsecase.getInstance().appIconUrls
        cachedUrls.size
        // Linear search; with duplicates the first match wins.
        val one = cachedUrls.find { it.packageName == packageName }
        one?.packageName
        return one
    }

    /**
     * 从市场刷新缓存中的应用图标 URL
     *
     * 从最新运营列表中同步应用图标信息，并将新的图标 URL 添加到缓存中。
     *
     */
    fun syncCacheFromMarket() {
        val newUrls =  OperationListManager.getInstance().getAppIconUrlsCopy()
        newUrls.size
        synchronized(cacheLock) {
            // Cached entries are kept, so market data only fills gaps; for a repeated package the
            // first one in the list wins.
            for (url in newUrls) {
                if (urlCache.containsKey(url.packageName)) {
                    continue
                }
                url.packageName
                urlCache[url.packageName] = url
            }
        }
    }

    /**
     * 刷新图标 URL 列表
     *
     * 该方法会从缓存读取 packageList，并在 IO 线程中调用 iconUrlSource.fetchAppIconUrls 获取新的图标 URL 列表。
     *
     * 获取后更新数据库并刷新本地缓存。
     *
     */
    fun refreshIconUrls() {
        ThreadUtil.launchInIOThread {
            val lastPkgList = mutableListOf<String>()
            synchronized(cacheLock) {
                // The lock is released during the network fetch, so fetchAppIcons is not blocked
                // meanwhile.
                lastPkgList.addAll(urlCache.keys)
            }
            val iconUrls = iconUrlSource.fetchAppIconUrls(lastPkgList)
            val newPkgList = mutableListOf<AppIconUrl>()
            synchronized(cacheLock) {
                val newCache = LinkedHashMap<String, AppIconUrl>(500, 0.75f, true)
                if (!iconUrls.isNullOrEmpty()) {
                    // Writing in reverse lets the earliest entry win: for [A url1, A url2], A ends
                    // as url1.
                    val reverseList = iconUrls.reversed()
                    for (item in reverseList) {
                        newCache[item.packageName] = item
                    }
                }
                // Replaced, not merged: packages absent from the response, or all of them when it
                // is null or empty, leave both the cache and the table.
                urlCache.clear()
                urlCache.putAll(newCache)
                newPkgList.addAll(newCache.values)
            }
            dataSource.deleteAppIconUrl()
            dataSource.insertAppIconUrl(newPkgList)
        }
    }
}
