/*
 * Each handle reloads the badges: the repository read runs in a deferred added to the params'
 * list, and its result replaces the atomic cache. getModuleResult and updateRedInfo both read that
 * last cached result, so they see nothing until a load has finished.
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
import unnamed.AppResource2
import unnamed.BadgeRecord
import unnamed.UnReadRedDotRepository

/**
 * 红点与未读数模块：按应用键给出角标记录，参数为是否滑入负一屏。
 */
class RedDotOrUnReadNumberModule : IBaseModule<Boolean>,
    IModuleWithResult<CommonModuleResult<Map<String, BadgeRecord>>> {
    /**
     * Must be injected before handle or updateRedInfo reaches the repository.
     */
    lateinit var unReadNumberRedDotRepository: Lazy<UnReadRedDotRepository>

    private val redDotCache = AtomicReference<CommonModuleResult<Map<String, BadgeRecord>>?>()

    override suspend fun <Params : IBaseModuleParams<Boolean>> handle(params: Params) {
        super.handle(params)
        // A null parameter is treated as not sliding in.
        val isSlideIn = params.param == true
        val modulePromise = params.coroutineScope.async {
            val ret = CommonModuleResult(unReadNumberRedDotRepository.get().getUnReadNumberOrRedDot(isSlideIn))
            Logger.d(TAG, "handle end isSlideIn=$isSlideIn size=${ret.resultInfo.size}")
            redDotCache.set(ret)
            ret
        }
        params.deferredList.add(modulePromise)
    }

    /**
     * cacheKey is not used.
     */
    override fun getModuleResult(cacheKey: String?): CommonModuleResult<Map<String, BadgeRecord>>? {
        return redDotCache.get()
    }

    /** Sets [appResource]'s badge from the unread numbers and red dots of the last load. */
    fun updateRedInfo(appResource: AppResource2?) {
        if (appResource == null) return
        // Before the first load finishes the cache is empty, and the app's badge is left
        // unchanged.
        val records = redDotCache.get()?.resultInfo ?: return
        unReadNumberRedDotRepository.get().updateRedDot(records, appResource)
    }

    companion object {
        private const val TAG: String = "RedDotOrUnReadNumberModule"
    }
}
