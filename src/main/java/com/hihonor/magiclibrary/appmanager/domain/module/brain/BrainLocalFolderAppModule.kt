/*
 * Decides which recommended-app result the local folder receives and gives it to the caller as
 * deferred coroutine tasks rather than as return values. handle reads a config switch and a
 * time-interval gate. It then queues a task in params.deferredList that yields an empty result,
 * the stored cards, or a previously cached result. When both gates pass and params is
 * MultiModuleParams, it also queues a remote request on the scope and list from asyncTaskPair, and
 * that request's result replaces the cache. recentBrainInstallResultCache is the shared state:
 * several tasks write it, getModuleResult reads it, and the remote path falls back to it on
 * failure.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.brain

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.manager.AppModuleManager
import com.hihonor.magiclibrary.appmanager.domain.module.param.BrainSuggestModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.async
import unnamed.AppResource2
import unnamed.AppResourceRefreshUtils
import unnamed.CardStateSource
import unnamed.DataResult
import unnamed.HosBGroupAdRepository2
import unnamed.LocalAppResourceRepository
import unnamed.OperationRepository2
import unnamed.BrainYoyoRequestParams
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class BrainLocalFolderAppModule(
    private val libraryGeneralConfigRepository: CardStateSource,
    private val localAppResourceRepository: LocalAppResourceRepository,
    override val suggestAppResourceRepository: OperationRepository2,
    override val hosBGroupAdRepository: HosBGroupAdRepository2
) : BaseBrainAppModule(suggestAppResourceRepository, hosBGroupAdRepository),
    IBaseModule<BrainSuggestModuleParam>,
    IModuleWithResult<BrainSuggestModuleResult> {
    companion object {
        private const val TAG = "BrainLocalFolderAppModule"
    }

    override val sTag = TAG
    /**
     * Starts null. It is written by the closed branch, the interval-blocked branch and the remote
     * request, but not by the cache-hit branch or getLocalBrainData.
     */
    private val recentBrainInstallResultCache = AtomicReference<BrainSuggestModuleResult?>()

    /**
     * 请求远端Brain数据并缓存结果
     */
    private suspend fun getLocalFolderBrainAppsResult(id: Long): BrainSuggestModuleResult {
        // remoteData is null only when the request failed and nothing was cached yet; it becomes
        // an empty list here.
        val remoteData = getRemoteData()
        val finalBrainInstallResult =
            BrainSuggestModuleResult(0, remoteData ?: emptyList()).apply {
                // Both flags are forced true because this path runs only after handle passed both
                // gates, even when a failed request re-wraps the previously cached list.
                isOpenBrainSuggest = true
                isExceedInterval = true
            }
        // Storing before returning lets the next fully gated handle call serve this result
        // straight from the cache.
        recentBrainInstallResultCache.set(finalBrainInstallResult)
        val end = System.currentTimeMillis()
        // id is the start time in milliseconds taken in handle, so the duration spans the whole
        // request; for example, a start of 1000 and an end of 1450 give 450.
        val duration = end - id
        Logger.d(
            "$sTag LogModuleInitializeHandleTag handle end, duration=$duration, id=$id"
        )
        return finalBrainInstallResult
    }

    private suspend fun getRemoteData(): List<AppResource2>? {
        val pageCount = localAppResourceRepository.getAppCount()
        // The request id is the current time as a string, so two requests in the same millisecond
        // share an id.
        val requestId = "${System.currentTimeMillis()}"
        val request = BrainYoyoRequestParams(requestId, 0, pageCount, "")
        val result = loadRemoteBrainApp(request)
        Logger.d(TAG, "getRemoteData result=%s", result)
        // Any non-Success result falls back to the list of the last cached result, which is null
        // if nothing has been stored yet.
        return if (result is DataResult.Success) {
            result.data.recommendAppList
        } else {
            recentBrainInstallResultCache.get()?.result
        }
    }

    /**
     *  处理有callback接口的Module
     */
    private suspend fun handleLocalFolderBrainAppsWithMulti(
        id: Long,
        deferredModuleParams: MultiModuleParams<*>
    ) {
        Logger.d("$sTag LogModuleInitializeHandleTag SuggestApps handleWithMulti start id=$id")
        // asyncTaskPair supplies both the scope that runs the remote task and the list the caller
        // awaits. This is separate from params.deferredList, which already holds the immediate
        // task.
        val scope = deferredModuleParams.asyncTaskPair.first
        val defList = deferredModuleParams.asyncTaskPair.second
        val task = scope.async {
            getLocalFolderBrainAppsResult(id).also {
                val end = System.currentTimeMillis()
                val duration = end - id
                Logger.d(
                    "$sTag LogModuleInitializeHandleTag SuggestApps handleWithMulti end, id=$id, duration=$duration"
                )
            }
        }
        Logger.d("$sTag LogModuleInitializeHandleTag SuggestApps handleWithMulti add to defList, id=$id")
        // Appending to defList is the only way the remote result reaches the caller; handle does
        // not wait for it.
        defList.add(task)
    }

    /**
     * Passes when enough whole seconds have elapsed since the stored folder refresh time, with the
     * threshold taken from getRetryCount. For example, a refresh 90,000 ms ago gives 90 s, which
     * passes a threshold of 60 but not one of 120.
     */
    private fun isFolderAllowRequestBrainApps(): Boolean {
        val cur = System.currentTimeMillis()
        val latestRefreshTime = AppResourceRefreshUtils.getFolderRequestBrainUpdateTime()
        // toSeconds truncates, so 59,999 ms counts as 59 s.
        val intervalSeconds = TimeUnit.MILLISECONDS.toSeconds(cur - latestRefreshTime)
        val requestInterval =
            libraryGeneralConfigRepository.getRetryCount()
        Logger.i(
            TAG,
            "isFolderAllowRequestBrainApps latestRefreshTime:$latestRefreshTime,interval:$intervalSeconds - $requestInterval"
        )
        // A negative interval, where the stored time is later than now, is treated as allowed
        // rather than as blocking.
        return intervalSeconds < 0 || intervalSeconds >= requestInterval
    }

    /**
     * Used on an allowed call when the cache is empty. It does not write the cache, so only the
     * remote task fills it afterwards.
     */
    private suspend fun getLocalBrainData(params: IBaseModuleParams<BrainSuggestModuleParam>) {
        val task = params.coroutineScope.async {
            val brainSuggestResult = suggestAppResourceRepository.getAllCards() ?: emptyList()
            BrainSuggestModuleResult(0, brainSuggestResult).apply {
                isOpenBrainSuggest = true
                isExceedInterval = true
                Logger.d(
                    TAG,
                    "handleLocalFolderBrainApps handle end isOpenBrainSuggest=true isExceedInterval=true result_3 size=${brainSuggestResult.size} content=%s",
                    brainSuggestResult
                )
            }
        }
        params.deferredList.add(task)
    }

    override suspend fun <Params : IBaseModuleParams<BrainSuggestModuleParam>> handle(params: Params) {
        // super.handle runs before either gate is read.
        super.handle(params)
        val id = System.currentTimeMillis()
        // A false result from isExpired is treated as the switch being off.
        val isOpenBrainSuggest = libraryGeneralConfigRepository.isExpired()
        val isExceedInterval = isFolderAllowRequestBrainApps()
        Logger.i(
            "$sTag handleLocalFolderBrainApps isOpenBrainSuggest=" +
                    "${isOpenBrainSuggest}, isExceedInterval=$isExceedInterval, start=$id"
        )
        // When the switch is off, the caller gets an empty result, and that result is also cached,
        // so getModuleResult returns it afterwards.
        if (!isOpenBrainSuggest) {
            val task = params.coroutineScope.async {
                BrainSuggestModuleResult(0, emptyList()).apply {
                    this.isOpenBrainSuggest = false
                    this.isExceedInterval = isExceedInterval
                    recentBrainInstallResultCache.set(this)
                    Logger.d(
                        TAG,
                        "handleLocalFolderBrainApps handle end isOpenBrainSuggest=false result_1 emptyList"
                    )
                }
            }
            params.deferredList.add(task)
            return
        }

        // When too little time has passed since the last refresh, the stored cards are served
        // without any remote request.
        if (!isExceedInterval) {
            val task = params.coroutineScope.async {
                val originBrainApps = suggestAppResourceRepository.getAllCards() ?: emptyList()
                BrainSuggestModuleResult(0, originBrainApps).apply {
                    this.isOpenBrainSuggest = true
                    this.isExceedInterval = false
                    recentBrainInstallResultCache.set(this)
                    Logger.d(
                        TAG,
                        "handleLocalFolderBrainApps handle end isExceedInterval=false result_2 size=${originBrainApps.size} content=%s",
                        originBrainApps
                    )
                }
            }
            params.deferredList.add(task)
            return
        }

        // The snapshot is taken now, so the task returns this value even if the remote task
        // replaces the cache before the task runs.
        val recentBrainInstallResult = recentBrainInstallResultCache.get()
        if (recentBrainInstallResult != null) {
            val task = params.coroutineScope.async {
                Logger.d(TAG, "handleLocalFolderBrainApps handle with cache result")
                recentBrainInstallResult
            }
            params.deferredList.add(task)
        } else {
            Logger.d(TAG, "handleLocalFolderBrainApps recentBrainInstallResultCache.get is null")
            getLocalBrainData(params)
        }

        // 告知调用方，任务进行中，结果将通过callback方式返回
        when (params) {
            is MultiModuleParams<*> -> {
                // Only MultiModuleParams carries the second task list, so other params types
                // receive just the immediate task.
                handleLocalFolderBrainAppsWithMulti(id, params)
            }

            else -> {
                Logger.i("$sTag handleLocalFolderBrainApps error with callback params")
            }
        }
    }

    /**
     * key is ignored; the result is null until some task has stored a value.
     */
    override fun getModuleResult(key: String?): BrainSuggestModuleResult? {
        return recentBrainInstallResultCache.get()
    }
}
