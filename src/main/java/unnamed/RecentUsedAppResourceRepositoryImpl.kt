/*
 * Provides per-package foreground usage times, kept in an in-memory map and backed by a database
 * table. getUsageStats refreshes the map from UsageStatsManager over the last seven days, but only
 * when AppResourceRefreshUtils reports a date change; it also writes entities to the store in the
 * background. Otherwise, and in getCountStats, the map is filled from the database when it is
 * empty. Both methods return the live map instance itself, so callers see later updates.
 * appResourceDatabase must be set before the store is first used.
 */
package unnamed

import android.app.usage.UsageStatsManager
import android.content.Context
import android.text.format.DateUtils.DAY_IN_MILLIS
import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase
import com.hihonor.servicecore.utils.Logger
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

class RecentUsedAppResourceRepositoryImpl : CardStatsSource {
    // 用于缓存所有应用的前台使用时长
    private val recentUsedTimeMap = ConcurrentHashMap<String, Long>()
    /**
     * The database is resolved only on first access, so appResourceDatabase must already be
     * assigned by then.
     */
    private val recentUsedStore by lazy {
        RecentUsedAppDaoImpl(appResourceDatabase.get())
    }
    lateinit var appResourceDatabase: Lazy<AppResourceDatabase>

    /**
     * 获取最近使用的应用列表并缓存
     */
    override suspend fun getUsageStats(): Map<String, Long> =
        suspendCancellableCoroutine { continuation ->
            Logger.d(
                TAG,
                "RecentUsedAppResourceRepositoryImpl loadAppResourceRecentUsedTime",
            )
            // The whole body runs synchronously inside the suspending block. Every path ends by
            // resuming with the map, and any exception is logged and turned into a normal return
            // of the current cache.
            try {
                if (AppResourceRefreshUtils.isRecentUsedDateChanged()) {
                    val usageStatsManager = AppGlobals.context.getSystemService(
                        Context.USAGE_STATS_SERVICE,
                    ) as UsageStatsManager
                    val endTime = System.currentTimeMillis()
                    // For example, an endTime of 1,000,000,000,000 gives a startTime of
                    // 999,395,200,000, which is 604,800,000 ms earlier.
                    val startTime = endTime - DAY_IN_MILLIS * 7 // 查询一周前到当前的数据
                    val usageStats = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime)
                    // On an empty result, neither the cache nor the database is changed.
                    if (usageStats.isNullOrEmpty()) {
                        Logger.i(
                            TAG,
                            "RecentUsedAppResourceRepositoryImpl loadAppResourceRecentUsedTime usageStats is null Or empty",
                        )
                    } else {
                        val recentUsedApps = mutableListOf<RecentUsedAppEntity>()
                        val freshPackages = mutableSetOf<String>()
                        usageStats.forEach { app ->
                            val packageName = app.value?.packageName
                            if (!packageName.isNullOrEmpty()) {
                                val useTime = app.value?.totalTimeInForeground ?: 0L
                                // Packages with zero foreground time are neither cached nor
                                // stored, so the pruning below removes them.
                                if (useTime > 0) {
                                    // Entries are added or overwritten here; packages missing from
                                    // this window are removed after the loop.
                                    recentUsedTimeMap[packageName] = useTime
                                    freshPackages.add(packageName)

                                    // 创建RecentUsedApp
                                    createRecentUsedApp(packageName, useTime)?.let {
                                        recentUsedApps.add(it)
                                    }
                                }
                            }
                        }
                        // For example, a cache of {a, b, c} and a window containing a and d become
                        // {a, b, c, d} after the loop and {a, d} after this step.
                        recentUsedTimeMap.keys.retainAll(freshPackages)
                        Logger.i(
                            TAG,
                            "RecentUsedAppResourceRepositoryImpl loadAppResourceRecentUsedTime recentUsedApps.size=${recentUsedApps.size}",
                        )
                        // The insert runs in a new scope that is not tied to the caller, and the
                        // result is returned without waiting for it. A database read right
                        // afterwards may therefore miss these rows.
                        CoroutineScope(Dispatchers.Default).launch {
                            // 插入最近使用应用数据库
                            recentUsedStore.insertRecentUsedApps(recentUsedApps)
                        }
                    }
                } else {
                    Logger.i(
                        TAG,
                        "RecentUsedAppResourceRepositoryImpl loadAppResourceRecentUsedTime not refresh app recent used costTime",
                    )
                    // runBlocking holds the current thread until the database read finishes.
                    if (recentUsedTimeMap.isEmpty()) {
                        runBlocking { getRecentUsedTimeFromDb() }
                    }
                }
                // Checking isActive avoids resuming a continuation that has already been
                // cancelled.
                if (continuation.isActive) {
                    continuation.resume(recentUsedTimeMap)
                }
            } catch (e: Throwable) {
                Logger.e(
                    "RecentUsedAppResourceRepositoryImpl",
                    "loadAppResourceRecentUsedTime recentUsed requestResourceApp error ${e.message}",
                )
                if (continuation.isActive) {
                    continuation.resume(recentUsedTimeMap)
                }
            }
        }

    /**
     * 获取最近使用的应用列表并缓存
     */
    override suspend fun getCountStats(): Map<String, Long> {
        Logger.d(
            TAG,
            "RecentUsedAppResourceRepositoryImpl loadLocalAppResourceRecentUsedTime",
        )
        // A non-empty cache is returned without touching the database. Otherwise the cache is
        // loaded from the database, and a failure there is logged before the possibly empty map is
        // returned.
        if (recentUsedTimeMap.isNotEmpty()) {
            return recentUsedTimeMap
        }
        try {
            getRecentUsedTimeFromDb()
        } catch (e: Throwable) {
            Logger.e("RecentUsedAppResourceRepositoryImpl", "getRecentUsedApps error=$e")
        }
        Logger.i(
            TAG,
            "RecentUsedAppResourceRepositoryImpl loadLocalAppResourceRecentUsedTime recentUsedTimeMap.size=${recentUsedTimeMap.size}",
        )
        return recentUsedTimeMap
    }

    /**
     * Builds the component name as package/className, so "com.example" with class
     * "com.example.App" gives "com.example/com.example.App". Returns null when the package info or
     * its class name is missing or empty.
     */
    private fun createRecentUsedApp(
        packageName: String,
        useTime: Long,
    ): RecentUsedAppEntity? {
        val packageInfo = AndroidUtil3.getAppInfo(AppGlobals.context, packageName)
        val className = packageInfo?.applicationInfo?.className
        if (!className.isNullOrEmpty()) {
            val componentName = "$packageName/$className"
            return RecentUsedAppEntity(packageName, componentName, useTime)
        } else {
            return null
        }
    }

    /**
     * Copies stored entries with positive times into the cache, overwriting matching keys and
     * leaving other keys in place.
     */
    private suspend fun getRecentUsedTimeFromDb() {
        val recentUserApps = recentUsedStore.getRecentUsedApps()
        recentUserApps.forEach { app ->
            if (app.useTime > 0) {
                recentUsedTimeMap[app.packageName] = app.useTime
            }
        }
    }

    companion object {
        private const val TAG = "DATA_MODULE"
    }
}
