/*
 * Picks one of two ad suggestion strategies for each request and hands handle to the matching
 * implementation. The strategy comes from the request's hosBlock, or from the last strategy seen
 * if hosBlock is null. A value of 1 selects HosAdSuggestModuleB; any other value selects
 * HosAdSuggestModuleA. moduleReference keeps only one implementation alive at a time. A change of
 * strategy destroys the old instance before the new one is built. removeSuggestDownloadAds
 * forwards to whichever instance is current. Both lateinit repositories must be set before the
 * first handle call that carries a non-null param.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleA
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseSuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.SuggestHosAdAppModuleParam
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import unnamed.BitmapLoader
import unnamed.SearchCallback
import dagger.Lazy

class SuggestHosAdAppModule :
    IBaseModule<SuggestHosAdAppModuleParam> {
    lateinit var hosAdDispatcherRepository: Lazy<SearchCallback>

    lateinit var businessAppIconRepository: Lazy<BitmapLoader>

    /**
     * Starts at 0, so strategy A is used until some hosBlock supplies a strategy. Only handle can
     * change it.
     */
    var mAdFillStrategy: Int = 0
        private set
    /**
     * Holds the one implementation in use. It stays null until a handle call with a non-null param
     * first creates one.
     */
    private val moduleReference = AtomicReference<BaseSuggestHosAdAppModule>()
    /**
     * Each call builds a new instance from the current repository objects and publishes it in
     * moduleReference, replacing whatever was there.
     */
    private fun createNewModuleA(): HosAdSuggestModuleA {
        val hosAdSuggestCacheManager = hosAdDispatcherRepository.get()
        val hosAppIconLoader = businessAppIconRepository.get()
        val newModule = HosAdSuggestModuleA(
            hosAdSuggestCacheManager, hosAppIconLoader
        )
        moduleReference.set(newModule)
        return newModule
    }

    private fun createNewModuleB(): HosAdSuggestModuleB {
        val hosAdSuggestCacheManager = hosAdDispatcherRepository.get()
        val hosAppIconLoader = businessAppIconRepository.get()
        val newModule = HosAdSuggestModuleB(
            hosAdSuggestCacheManager, hosAppIconLoader
        )
        moduleReference.set(newModule)
        return newModule
    }

    /**
     * The current instance is reused only if it is already type A. For example, if a B is stored,
     * that B is destroyed and a new A is created and stored.
     */
    private fun getHosAdModuleA(): HosAdSuggestModuleA {
        val currentInstance = moduleReference.get()
        val module = if (currentInstance == null) {
            createNewModuleA()
        } else {
            if (currentInstance is HosAdSuggestModuleA) {
                currentInstance
            } else {
                currentInstance.destroy()
                createNewModuleA()
            }
        }

        return module
    }

    /**
     * Mirrors getHosAdModuleA for type B: an existing A is destroyed and replaced by a new B.
     */
    private fun getHosAdModuleB(): HosAdSuggestModuleB {
        val currentInstance = moduleReference.get()
        val module = if (currentInstance == null) {
            createNewModuleB()
        } else {
            if (currentInstance is HosAdSuggestModuleB) {
                currentInstance
            } else {
                currentInstance.destroy()
                createNewModuleB()
            }
        }

        return module
    }

    override suspend fun <Params : IBaseModuleParams<SuggestHosAdAppModuleParam>> handle(
        params: Params
    ) {
        super.handle(params)
        Logger.d(TAG, "LOG_MODULE_SUGGEST_HANDLE_TAG handle start mAdFillStrategy=$mAdFillStrategy")
        val startTime = System.currentTimeMillis()
        val searchParam = params.param
        // A null param returns before the strategy or the stored module are touched.
        if (searchParam == null) {
            Logger.i(TAG, "LOG_MODULE_SUGGEST_HANDLE_TAG handle end param = null")
            return
        }
        val hosResourcesV2 = searchParam.hosBlock
        // 取A/B隔离命中分组, 老配置为null的话不影响flag
        val adFillStrategy = hosResourcesV2?.getStrategy() ?: mAdFillStrategy
        // The strategy is stored so that later requests without a hosBlock keep the same strategy.
        mAdFillStrategy = adFillStrategy
        Logger.d(TAG, "LOG_MODULE_SUGGEST_HANDLE_TAG handle adFillStrategy=$mAdFillStrategy")
        // 根据当前A/B的策略走各自的sug广告策略
        if (mAdFillStrategy == 1) { //走B策略的广告填充
            getHosAdModuleB().handle(params)
        } else { // 走A策略广告填充
            getHosAdModuleA().handle(params)
        }
        val costTime = System.currentTimeMillis() - startTime
        Logger.d(TAG, "LOG_MODULE_SUGGEST_HANDLE_TAG handle end, costTime=$costTime")
    }

    /**
     * If no implementation has been created yet, the null-safe call makes this a no-op.
     */
    fun removeSuggestDownloadAds(packageName: String) {
        Logger.d(TAG, "removeSuggestDownloadAds packageName=$packageName")
        val moduleInstance = moduleReference.get()
        moduleInstance?.removeSuggestDownloadAds(packageName)
    }

    companion object {
        private const val TAG = "SuggestHosAdAppModule"
    }
}
