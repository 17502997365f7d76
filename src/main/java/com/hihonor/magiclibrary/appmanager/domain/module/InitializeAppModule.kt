/*
 * Builds the app list for a module pipeline and exposes thin wrappers over
 * LocalAppResourceRepository. handle takes a mutex and, for ExpandModuleParams, picks one of two
 * branches. If the invoke source is not filtered and the remote block reports a new unique id, it
 * fetches remote apps. Otherwise it reads local apps. The chosen work runs as an async job on the
 * caller's scope and is added to params.deferredList. Each finished job overwrites an atomic
 * cache, which getModuleResult returns. localAppResourceRepository must be assigned before any
 * method runs.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleExpandParam
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.ExpandModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeAppModuleResult
import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import unnamed.ScheduleData
import unnamed.AppResource2
import unnamed.AppTypeUseCase
import unnamed.InitializeRemoteAppResult
import unnamed.LocalAppResourceRepository
import dagger.Lazy

class InitializeAppModule : IBaseModule<InitializeAppModuleParam>, IModuleWithResult<InitializeAppModuleResult> {

    companion object {
        const val METHOD_FROM_SUGGEST = "method_from_suggest"
        const val METHOD_FROM_INITIALIZE = "method_from_initialize"
        private const val TAG = "InitializeAppModule"
    }

    /**
     * Last unique id accepted by checkUniqueId; a remote fetch happens only when an incoming id
     * differs from it.
     */
    private var mUniqueId: String? = null
        set(value) { field = value }

    /**
     * Lateinit, so any method used before this is set throws; get() resolves the repository on
     * first use.
     */
    lateinit var localAppResourceRepository: Lazy<LocalAppResourceRepository>

    /**
     * Serialises handle calls so checkUniqueId reads and writes mUniqueId one caller at a time;
     * the async jobs it schedules run after the lock is released.
     */
    private val lock = Mutex()

    /**
     * Holds the result of whichever job finished last, remote or local, or null before any job
     * completes.
     */
    private val initializeAppCache = AtomicReference<InitializeAppModuleResult?>(null)

    /**
     * Returns true only for a non-blank id that differs from mUniqueId, and stores it. Example:
     * with "a" stored, "b" returns true and stores "b", then a second "b" returns false. A null
     * param or blank id returns false and leaves the stored id alone.
     */
    private fun checkUniqueId(param: InitializeAppModuleParam?, methodInvoke: String?): Boolean {
        val initializeRemoteBlock = param?.initializeRemoteBlock
        val uniqueId = param?.let {
            initializeRemoteBlock?.getUniqueId()
        }

        Logger.d(TAG, "checkUniqueId methodInvoke=$methodInvoke param.isNull=${param == null} mUniqueId=$mUniqueId uniqueId=$uniqueId")
        if (uniqueId.isNullOrBlank()) {
            return false
        }

        if (mUniqueId != uniqueId) {
            mUniqueId = uniqueId
            return true
        }
        return false
    }

    private suspend fun handleLocalApp(): List<AppResource2> {
        return getLocalResourceAppCache()
    }

    private suspend fun handleRemoteApp(
        scope: CoroutineScope,
        param: InitializeAppModuleParam,
        methodInvoke: String?,
        appTypeUseCase: AppTypeUseCase?
    ): InitializeRemoteAppResult {
        // The repository does the remote initialisation; its result is handed back to the param's
        // block before being returned.
        val result = localAppResourceRepository.get().initializeRemoteApps(param, scope, methodInvoke, appTypeUseCase)
        param.initializeRemoteBlock.invoke(result)
        val launcherNeedAddApps = result.needAddApps
        Logger.i("DATA_MODULE", "$TAG launcherNeedAddApps:${launcherNeedAddApps.size}")
        return result
    }

    /**
     * Chooses remote or local loading and queues the job without awaiting it.
     * isLoadAllLauncherApps is true only when the block reports folded; a null param gives false.
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun handleWithExpandModuleParams(startTime: Long, params: ExpandModuleParams<InitializeAppModuleParam>) {
        val param = params.param
        val initializeRemoteBlock = param?.initializeRemoteBlock
        val isLoadAllLauncherApps = param?.let { initializeRemoteBlock?.isFolded() } ?: false
        val expandParam: InitializeAppModuleExpandParam? = params.expandParam
        val methodInvoke = expandParam?.methodInvoke
        val invokeFrom = params.result.invokeFrom

        // The filter is checked first, so a filtered source returns early without calling
        // checkUniqueId and without updating the stored id.
        val canRequest = with(invokeFrom) {
            !filterInvokeFrom(this) && checkUniqueId(param, methodInvoke)
        }
        Logger.d(TAG, "handleWithExpandModuleParams from=$invokeFrom methodInvoke=$methodInvoke canRequest=$canRequest isLoadAllLauncherApps=$isLoadAllLauncherApps")
        // 如果有网络请求，则请求网络接口
        if (canRequest && param != null) {
            // 启动协程进行远端数据获取
            val deferredBack = params.coroutineScope.async {
                // Runs inside params.coroutineScope, so an exception from the repository surfaces
                // to whoever awaits this deferred.
                val result = handleRemoteApp(
                    params.coroutineScope,
                    param,
                    methodInvoke,
                    appTypeUseCase = params.appTypeUseCase
                )
                val backValue = InitializeAppModuleResult(
                    appList = result.appList,
                    needAddApps = result.needAddApps
                )
                Logger.d("Hilibrary library_data_time_line library_local_load_time ${System.currentTimeMillis()}")
                Logger.d(
                    "$TAG LogModuleInitializeHandleTag handle end _2, duration=${System.currentTimeMillis() - startTime}"
                )
                // A remote result replaces any earlier cache entry, making its needAddApps
                // available to later local loads.
                initializeAppCache.set(backValue)
                backValue
            }
            // The caller must await deferredList to get the result; handle returns before the job
            // finishes.
            params.deferredList.add(deferredBack)
        } else {
            val deferredBack = params.coroutineScope.async {
                val apps = handleLocalApp()
                // Needed apps carry over only for folded loads from initialisation. Example: a
                // cached remote result with 3 needAddApps plus METHOD_FROM_INITIALIZE while folded
                // keeps those 3. METHOD_FROM_SUGGEST yields an empty list.
                val needAddApps =
                    if (isLoadAllLauncherApps && methodInvoke == METHOD_FROM_INITIALIZE) {
                        initializeAppCache.get()?.needAddApps ?: emptyList()
                    } else {
                        emptyList()
                    }
                val backValue = InitializeAppModuleResult(
                    appList = apps,
                    needAddApps = needAddApps
                )
                val duration = System.currentTimeMillis() - startTime
                Logger.d("$TAG LogModuleInitializeHandleTag handle end _1, duration=$duration")
                // Overwrites the cache with the local list, so a local job finishing after a
                // remote one replaces the remote appList.
                initializeAppCache.set(backValue)
                backValue
            }
            params.deferredList.add(deferredBack)
        }
    }

    @Suppress("UndocumentedPublicFunction")
    suspend fun getInstallAppByPackageNames(packageName: String?, appType: Int): List<AppResource2>? {
        // A null or blank name yields an empty list, not null.
        if (packageName.isNullOrBlank()) {
            Logger.d(TAG, "getInstallAppByPackageNames packageName is null")
            return mutableListOf()
        }

        Logger.d(TAG, "getInstallAppByPackageNames packageName $packageName")
        // Reads the full local list each call and keeps apps matching both package name and app
        // type.
        return getLocalResourceAppCache().filter { it.packageName() == packageName && it.appType() == appType }
    }

    @Suppress("UndocumentedPublicFunction")
    suspend fun getLocalResourceAppCache(): List<AppResource2> {
        // Queries every local app on each call; the debug log formats every entry.
        val result = localAppResourceRepository.get().getAllLocalApps()
        Logger.d(
            TAG,
            "getLocalResourceAppCache result size=${result.size}, content=%s",
            result.map { "[${it.appName()},${it.packageName()},${it.appType()}]" }
        )
        return result
    }

    override suspend fun <Params : IBaseModuleParams<InitializeAppModuleParam>> handle(params: Params) {
        // super.handle runs first under the lock; the return below leaves withLock and releases
        // it.
        lock.withLock {
            super.handle(params)
            val startTime = System.currentTimeMillis()
            Logger.d("$TAG LogModuleInitializeHandleTag handle start")
            val realParams = params
            // Params that are not ExpandModuleParams get only super.handle and queue no job.
            if (realParams is ExpandModuleParams<*>) {
                @Suppress("UNCHECKED_CAST")
                val expandParams = realParams as ExpandModuleParams<InitializeAppModuleParam>
                handleWithExpandModuleParams(startTime, expandParams)
                return
            }
        }
    }

    /**
     * The id is ignored; callers get the latest cached result, possibly still null.
     */
    override fun getModuleResult(id: String?): InitializeAppModuleResult? {
        return initializeAppCache.get()
    }

    /**
     * This source never triggers a remote fetch.
     */
    private fun filterInvokeFrom(invokeFrom: String?): Boolean {
        return invokeFrom == "post_local_from_tag_suggest_folder_ui_update"
    }

    /**
     * 删除本地安装应用数据
     */
    fun deleteLocalInstallApps() {
        // Returns immediately; the deletion runs later on Dispatchers.Default, and failures do not
        // reach the caller.
        CoroutineScope(context = Dispatchers.Default).launch {
            localAppResourceRepository.get().deleteInstalledApps()
        }
    }

    /**
     * 根据packageName从数据库取出对应应用数据
     */
    suspend fun getAppResourceFromDb(packageName: String, userId: Int): List<AppResource2>? {
        // Delegates directly to the repository lookup by package name and user id.
        return localAppResourceRepository.get().getAppResourceFromDb(packageName, userId)
    }

    /**
     * 创建应用数据
     */
    suspend fun createAppResourceByPackage(
        appType: Int,
        packageName: String,
        userId: Int,
        suggestSource: Int,
        appIcon: ScheduleData?,
        shouldForceUpdate: Boolean,
        updateUsageCount: Boolean
    ): kotlin.Pair<AppResource2?, AppResource2?> {
        // appType moves from first to fourth position in the repository call; keep the argument
        // order in sync when changing either signature.
        return localAppResourceRepository.get()
            .createAppResourceByPackage(packageName, userId, suggestSource, appType, appIcon, shouldForceUpdate, updateUsageCount)
    }

    @Suppress("UndocumentedPublicFunction")
    suspend fun unInstallAppsRemoveData(apps: List<AppResource2>) {
        // Delegates removal of the given apps' data to the repository.
        localAppResourceRepository.get().removeAppsData(apps)
    }

    @Suppress("UndocumentedPublicFunction")
    fun updateDownloadInfoByPackageName(newIcon: ScheduleData?, appComponentName: String): List<AppResource2> {
        // Not suspending, so the repository update runs on the calling thread.
        return localAppResourceRepository.get().updateDownloadInfoByPackageName(newIcon, appComponentName)
    }

    /**
     * 更新下载信息
     */
    suspend fun updateDownLoadStatus(appResources: AppResource2, icon: ScheduleData?) {
        // Passes the resource and icon to the repository's download-info save.
        localAppResourceRepository.get().saveDownloadInfo(appResources, icon)
    }

    /**
     * 获取clone列表
     */
    suspend fun getCloneApps(): List<AppResource2> {
        // Delegates directly to the repository's clone list.
        return localAppResourceRepository.get().getCloneApps()
    }

    /**
     * 获取总的安装应用数量
     */
    suspend fun getInstalledAppNum(): Int? {
        // The count comes straight from the repository and may be null.
        return localAppResourceRepository.get().getInstalledAppCount()
    }
}
