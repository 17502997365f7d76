/*
 * Resolves the address map for one app, service and country, first from the in-memory cache held
 * by GrsCacheManager, then from the locally cached root address, then from the bundled JSON
 * config. getCacheUrlMap walks the cache from app to service to country and hands the country
 * entry to getCountryUrl. Any miss along the way leads to the same local fallback. On each
 * fallback, getRemoteUrlForCache fetches remote addresses synchronously, unless the priority is 2,
 * and writes them to the cache in a coroutine. clearCache empties the memory cache, the persisted
 * preferences and the SDK client cache. The init block must run first, because it sets the
 * environment flag and injects grsUserCase.
 */
package com.hihonor.batterycore.grs.biz.prestation.manager

import android.content.Context
import com.hihonor.batterycore.grs.biz.domain.di.component.DaggerUseCaseComponent
import com.hihonor.batterycore.grs.biz.domain.model.CountryInfo
import com.hihonor.batterycore.grs.biz.domain.model.GrsRequestInfo
import com.hihonor.batterycore.grs.biz.domain.usecase.GrsUserCase
import com.hihonor.batterycore.grs.biz.prestation.model.GRSConfig
import com.hihonor.batterycore.grs.utils.GrsConfigUtil
import com.hihonor.batterycore.grs.utils.L
import com.hihonor.servicecore.utils.SPUtils
import javax.inject.Inject
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * GRS 服务管理类
 */
class GrsManagerService(
    private val context: Context,
    private val grsConfig: GRSConfig = GRSConfig(),
    private val appNameApplication: String? = null,
    private val appVirtuallyApplication: String? = null
) {

    /**
     * Resolved through get() on first use; the Lazy then keeps that GrsUserCase.
     */
    @Inject
    lateinit var grsUserCase: Lazy<GrsUserCase>

    /**
     * Injection runs in init so that grsUserCase is assigned before any method calls get().
     * Reading the lateinit field before inject would throw UninitializedPropertyAccessException.
     */
    init {
        // Only grsEnv == 1 turns on the test environment; 0 and any other value pass false.
        GrsConfigUtil.enableTestEnv(grsConfig.grsEnv == 1)
        //注入
        DaggerUseCaseComponent.create().inject(this)
    }

    /**
     * 根据国家编码加载缓存中地址
     */
    private fun getCountryUrl(
        countryInfo: CountryInfo?,
        requestInfo: GrsRequestInfo
    ): Map<String, String>? {
        //如果国家服务列表为空，则去加载本地缓存中地址
        val mutableMap = countryInfo?.addresses ?: let {
            // Reached when countryInfo is null, or when it exists but its addresses are null.
            L.d("%s GrsManagerService---------->countryBean is null", "grs_log_battery_console")
            //首先加载后台更新的地址
            val remoteUrl = GrsLocalDataService(context).getLocalCacheRootUrl(
                requestInfo.appName,
                requestInfo.serviceName,
                requestInfo.countryCode
            )
            //1.非本地优先时，同步获取远端地址并异步缓存
            getRemoteUrlForCache(context, requestInfo)

            //2.如果没有后台更新的地址，就加载本地配置地址
            remoteUrl ?: GrsLocalDataService(context).loadJsonData(
                requestInfo.serviceName,
                requestInfo.countryCode,
                requestInfo.filePath
            ).apply {
                // The non-local return ends getCountryUrl with the bundled JSON map, which may be
                // null. When remoteUrl is non-null, this block is skipped and remoteUrl reaches
                // the final return. Either way, the addresses fetched just before are not part of
                // this result.
                return this
            }
        }
        return mutableMap
    }

    /**
     * 获取远端地址，并更新本地缓存
     */
    private fun getRemoteUrlForCache(context: Context, requestInfo: GrsRequestInfo) {
        L.d("%s getRemoteUrlForCache serviceName=${requestInfo.serviceName}", "grs_log_battery_console")
        // Priority 2 is the GRSConfig default, so by default no remote fetch or cache write
        // happens and callers get local data only.
        if (grsConfig.grsPriority == 2) {
            L.w(
                "%s getRemoteUrlForCache serviceName=${requestInfo.serviceName},grsPriority=${grsConfig.grsPriority}",
                "grs_log_battery_console"
            )
            return
        }
        // This call blocks the calling thread, and the first get() resolves the Lazy instance.
        val url = grsUserCase.get().getSyncSdkUrl(context, requestInfo)
        L.i(
            "%s getRemoteUrlForCache serviceName=${requestInfo.serviceName},url=${url?.size}",
            "grs_log_battery_console"
        )
        //需要更新的远端地址信息
        requestInfo.address = url?.toMap()
        //3.异步缓存到本地
        CoroutineScope(Dispatchers.Default).launch {
            // When the fetch returned null, the coroutine does nothing, although
            // requestInfo.address has already been set to null. The coroutine runs on
            // Dispatchers.Default after this method returns and reads requestInfo at that time.
            url?.apply {
                val cacheManager = GrsCacheManager.getInstance()
                //更新应用服务信息
                cacheManager.setValueInCache(context, requestInfo)
            }
        }
    }

    /**
     * 清除GRS本地缓存
     */
    fun clearCache(context: Context, appName: String) {
        //1.清除内存缓存数据
        GrsCacheManager.getInstance().clearCache(appName)
        //2.清除持久化的缓存数据
        SPUtils.delete(context, "grs_local_battery_cache_sp", appName)
        //3.清除sdk客户端内存缓存
        grsUserCase.get().clearGrsClientCache()

    }

    /**
     * Lookup order: the app by appName, then the first service with a matching serviceName, then
     * the first country with a matching countryCode. For example, if the app is cached but its
     * services hold no entry with the requested serviceName, the method returns the local cached
     * root address or the bundled JSON map.
     */
    fun getCacheUrlMap(grsRequestInfo: GrsRequestInfo): Map<String, String>? {
        val urlMap: Map<String, String>?
        try {
            val appBean =
                GrsCacheManager.getInstance().getCacheMap()[grsRequestInfo.appName] ?: let {
                    L.d("%s GrsManagerService---------->appBean is null", "grs_log_battery_console")
                    //首先加载后台更新的地址
                    val remoteUrl = GrsLocalDataService(context).getLocalCacheRootUrl(
                        grsRequestInfo.appName,
                        grsRequestInfo.serviceName,
                        grsRequestInfo.countryCode
                    )
                    //1.非本地优先时，同步获取远端地址并异步缓存
                    getRemoteUrlForCache(context, grsRequestInfo)

                    //2.如果没有后台更新的地址，就加载本地配置地址
                    return remoteUrl ?: GrsLocalDataService(context).loadJsonData(
                        grsRequestInfo.serviceName,
                        grsRequestInfo.countryCode,
                        grsRequestInfo.filePath
                    )
                }
            // A null services list is handled the same way as a missing service name. If two
            // services share a name, only the first is used.
            val serviceBean =
                appBean.services?.firstOrNull { grsRequestInfo.serviceName == it.serviceName }
                    ?: let {
                        L.d("%s GrsManagerService---------->serviceBean is null", "grs_log_battery_console")
                        //首先加载后台更新的地址
                        val remoteUrl = GrsLocalDataService(context).getLocalCacheRootUrl(
                            grsRequestInfo.appName,
                            grsRequestInfo.serviceName,
                            grsRequestInfo.countryCode
                        )
                        //1.非本地优先时，同步获取远端地址并异步缓存
                        getRemoteUrlForCache(context, grsRequestInfo)

                        //2.如果没有后台更新的地址，就加载本地配置地址
                        return remoteUrl ?: GrsLocalDataService(context).loadJsonData(
                            grsRequestInfo.serviceName,
                            grsRequestInfo.countryCode,
                            grsRequestInfo.filePath
                        )
                    }

            //3.国家编码达匹配
            val countryBean =
                serviceBean.countries?.firstOrNull { grsRequestInfo.countryCode == it.country }

            // countryBean is null when no country matches, and getCountryUrl then takes the local
            // fallback.
            urlMap = getCountryUrl(countryBean, grsRequestInfo)

            return urlMap
        } catch (e: Exception) {
            // Exceptions thrown here by the cache, the local data or the synchronous remote fetch
            // become a null result. Failures inside the launched caching coroutine happen outside
            // this try.
            L.e("%s GrsManagerService exception:${e.message}", "grs_log_battery_console")
            return null
        }
    }
}
