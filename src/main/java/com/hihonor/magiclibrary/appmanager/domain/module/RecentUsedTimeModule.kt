/*
 * Wraps the usage-stats read in a deferred on the caller's scope and adds it to the params'
 * deferred list, so the caller awaits it along with the other modules. A refresh stores its map in
 * an atomic cache and records the refresh date on the shared InitializeBaseAppModule.
 * getModuleResult just returns that cache.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.CommonModuleResult
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import dagger.Lazy
import kotlinx.coroutines.async
import unnamed.AppResourceRefreshUtils
import unnamed.CardStatsSource

/**
 * 最近使用时间模块：按包名给出应用最近一次使用的时间。
 * 参数为 true（远端刷新）或尚无结果时重新读取使用统计，并记下本次刷新对应的日期。
 */
class RecentUsedTimeModule(private val baseModule: InitializeBaseAppModule) : IBaseModule<Boolean>,
    IModuleWithResult<CommonModuleResult<Map<String, Long>>> {
    /**
     * Must be set before handle runs, since it is read inside the async block.
     */
    lateinit var recentUsedAppResourceRepository: Lazy<CardStatsSource>

    private val recentUsedCache = AtomicReference<CommonModuleResult<Map<String, Long>>?>()

    override suspend fun <Params : IBaseModuleParams<Boolean>> handle(params: Params) {
        super.handle(params)
        val startTime = System.currentTimeMillis()
        val modulePromise = params.coroutineScope.async {
            val cached = recentUsedCache.get()
            // A null parameter counts as no refresh, so the cached map is reused whenever one
            // exists.
            val ret = if (params.param != true && cached != null) {
                cached
            } else {
                CommonModuleResult(recentUsedAppResourceRepository.get().getUsageStats()).also {
                    // A missing date is stored as an empty string.
                    baseModule.recentUsedRefreshLastDate = AppResourceRefreshUtils.getAppRecentUsedTimeUpdateDate() ?: ""
                    recentUsedCache.set(it)
                }
            }
            Logger.d("$TAG LogModuleInitializeHandleTag handle end, duration=${System.currentTimeMillis() - startTime}")
            ret
        }
        params.deferredList.add(modulePromise)
    }

    /**
     * cacheKey is ignored; the result stays null until the first load has finished.
     */
    override fun getModuleResult(cacheKey: String?): CommonModuleResult<Map<String, Long>>? {
        return recentUsedCache.get()
    }

    companion object {
        private const val TAG: String = "RecentUsedTimeModule"
    }
}
