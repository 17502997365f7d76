/*
 * Chooses and runs one of two ad fill handlers on each init call, based on a fill strategy number.
 * handle first fills the param with the current tag map from the general config repository and
 * with the strategy. It then passes the param to handler B when the strategy is 1 and to handler A
 * otherwise. Only one handler is kept at a time, in an atomic reference; a change of strategy
 * destroys the held handler and builds the other one. The two lateinit Lazy repositories must be
 * set before the first handle call.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdAppModuleA
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdAppModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHosAdAppModuleParam
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import unnamed.BitmapLoader
import unnamed.CardStateSource
import unnamed.LibraryConfigManager
import dagger.Lazy
import unnamed.SearchCallback

/**
 * Hos ad logic init.
 *
 */
class InitializeHosAdAppModule : IBaseModule<InitializeHosAdAppModuleParam> {
    private val libraryGeneralConfigRepository: CardStateSource by lazy {
        LibraryConfigManager.getInstance().libraryGeneralConfigRepository
    }

    lateinit var hosAdDispatcherRepository: Lazy<SearchCallback>

    lateinit var businessAppIconRepository: Lazy<BitmapLoader>

    /**
     * Null before the first dispatch; the getters below replace it, so its type follows the most
     * recent strategy.
     */
    private val moduleReference = AtomicReference<BaseHosAdAppModule>()

    @Suppress("MemberVisibilityCanBePrivate")
    var mAdFillStrategy: Int = 0
        private set

    private fun requestLogoEffectRangeCache(): Pair<String, List<String>> {
        val logoEffectRangeCache = libraryGeneralConfigRepository.tagMap
        Logger.d(TAG, "handleAdConfigAndBusinessApps reload logoEffectRangeCache=$logoEffectRangeCache")
        return logoEffectRangeCache
    }

    private fun createNewModuleA() = HosAdAppModuleA(
        hosAdDispatcherRepository.get(),
        businessAppIconRepository.get(),
    ).also { moduleReference.set(it) }

    private fun createNewModuleB() = HosAdAppModuleB(
        hosAdDispatcherRepository.get(),
        businessAppIconRepository.get(),
    ).also { moduleReference.set(it) }

    /**
     * Returns the held handler if it is already an A; otherwise it destroys the held B and stores
     * a new A. Example: strategy 1 and then 0 gives B first, then destroys B and builds a fresh A.
     */
    private fun getHosAdModuleA(): HosAdAppModuleA = moduleReference.get()?.let {
        if (it is HosAdAppModuleA) it else {
            it.destroy()
            createNewModuleA()
        }
    } ?: createNewModuleA()

    private fun getHosAdModuleB(): HosAdAppModuleB = moduleReference.get()?.let {
        if (it is HosAdAppModuleB) it else {
            it.destroy()
            createNewModuleB()
        }
    } ?: createNewModuleB()

    override suspend fun <Params : IBaseModuleParams<InitializeHosAdAppModuleParam>> handle(param: Params) {
        super.handle(param)
        Logger.d("$TAG LogModuleInitializeHandleTag handle start isSlideIn=${param.param?.isSlideIn}")
        // 1. dig the param.
        val moduleParam = param.param ?: run {
            Logger.i("$TAG LogModuleInitializeHandleTag handle end param = null")
            return
        }
        // 2. init ad fill strategy
        moduleParam.logoEffectRangeCache = requestLogoEffectRangeCache()
        // Example: a slide-in call whose block reports strategy 1 sets the value to 1, so a later
        // call that is not a slide-in still sees 1 and goes to handler B.
        if (moduleParam.isSlideIn) {
            moduleParam.hosAdBlock?.let { mAdFillStrategy = it.getStrategy() }
        }
        Logger.d(TAG, "handle adFillStrategy=$mAdFillStrategy")
        // Written into the param before dispatch, along with the tag map above, so the chosen
        // handler can read both from the param.
        moduleParam.mAdFillStrategy = mAdFillStrategy
        // 3. handle by fill strategy.
        if (mAdFillStrategy == 1) {
            getHosAdModuleB().handle(param)
        } else {
            getHosAdModuleA().handle(param)
        }
    }

    companion object {
        private const val TAG = "InitializeHosAdAppModule"
    }
}
