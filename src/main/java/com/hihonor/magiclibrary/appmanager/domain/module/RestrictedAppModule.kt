/*
 * Fetches the names of restricted apps from a lazily obtained settings store and caches them for
 * later lookup. handle starts the fetch as an async job on the caller's coroutine scope and adds
 * that Deferred to params.deferredList, so the caller can await every module's work together. The
 * cache is filled only when that job finishes, so getModuleResult returns null before then.
 * restrictedAppRepository must be assigned before handle or updateRestrictAppInfo runs, or the
 * lateinit access throws.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.CommonModuleResult
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import unnamed.AppResource2
import unnamed.SettingsStore2
import dagger.Lazy

class RestrictedAppModule : IBaseModule<Any>,
    IModuleWithResult<CommonModuleResult<List<String>>> {
    lateinit var restrictedAppRepository: Lazy<SettingsStore2>

    /**
     * Holds the latest fetched result; it stays null until the first handle job completes.
     */
    private val restrictedAppCache = AtomicReference<CommonModuleResult<List<String>>?>()

    override suspend fun <Params : IBaseModuleParams<Any>> handle(params: Params) {
        super.handle(params)
        val startTime = System.currentTimeMillis()
        Logger.d("$TAG LogModuleInitializeHandleTag handle start")
        // startTime is taken before async, so the logged duration also includes the time the job
        // waited to be scheduled.
        val modulePromise = params.coroutineScope.async {
            val ret = CommonModuleResult(handleRestrictedApp())
            val costTime = System.currentTimeMillis() - startTime
            Logger.d("$TAG LogModuleInitializeHandleTag handle end, duration=$costTime")
            // The cache is set before the job returns, so anyone awaiting the Deferred can then
            // read it through getModuleResult.
            restrictedAppCache.set(ret)
            ret
        }
        params.deferredList.add(modulePromise)

    }

    /**
     * A null listener is ignored, and the store is not touched in that case.
     */
    fun updateRestrictAppInfo(listener: AppResource2?) {
        if (listener != null) {
            restrictedAppRepository.get().addListener(listener)
        }
    }

    /**
     * keyParam is not used; every caller gets the same cached result.
     */
    override fun getModuleResult(keyParam: String?): CommonModuleResult<List<String>>? {
        return restrictedAppCache.get()
    }

    private fun handleRestrictedApp(): List<String> {
        val restrictedAppInfos = restrictedAppRepository.get().names
        Logger.d(TAG, "handleRestrictedApp->result size=${restrictedAppInfos.size}, content=%s", restrictedAppInfos)
        return restrictedAppInfos
    }

    companion object {
        private const val TAG: String = "RestrictedAppModule"
    }
}
