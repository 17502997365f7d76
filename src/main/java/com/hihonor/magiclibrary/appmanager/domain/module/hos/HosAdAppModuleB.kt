/*
 * Builds HOS folder ad results for a module pipeline. handle decides whether ads are loaded at all
 * and may hand back a cached result first. It then loads through the param's hosAdBlock, either as
 * a deferred in a caller-owned scope or as a single background job that ends by firing a callback.
 * Folder ad configuration arrives separately through updateFolderHosBGroupConfigs, which fills
 * businessConfigurations, homePageAdMaxNum and the deduplication flag; a load then fills adList
 * for those folders. Each finished load copies that module state into its result and stores it in
 * adResultCache, which getModuleResult returns. The instance registers with the dispatcher
 * repository when built, and destroy passes it to onFailure and cancels any pending job.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CallbackModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeHosAdModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeHosAdModuleResultB
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AdBusinessInfo
import unnamed.AppGroupConfigData
import unnamed.BitmapLoader
import unnamed.BusinessConfiguration
import unnamed.HosAdSpaceData
import unnamed.FolderConfigSource
import unnamed.HosLoadFunction
import unnamed.SearchCallback

/**
 * 处理HOS广告
 */
class HosAdAppModuleB(
    private val hosAdDispatcherRepository: SearchCallback,
    val businessAppIconRepository: BitmapLoader
) : BaseHosAdAppModule(businessAppIconRepository),
        FolderConfigSource,
        IBaseModule<InitializeHosAdAppModuleParam>,
        IModuleWithResult<InitializeHosAdModuleResultB> {

    /**
     * In this class the list is only ever swapped for a new instance, never changed in place, so a
     * result keeps the list it was handed even after a later load.
     */
    private var adList = CopyOnWriteArrayList<AdBusinessInfo>()
    /**
     * Set from folder config in updateFolderHosBGroupConfigs, reset to 0 when hosAdBlock returns
     * null, and copied into every result by updateHosAdResult.
     */
    private var homePageAdMaxNum = 0
    private var isNeedDeduplicateWithSuggestFolder = false

    /**
     * Last uniqueId accepted for the folders space. It is stored before the data is checked, so a
     * repeat of an id whose data was empty is still ignored.
     */
    private var mUniqueId: String? = null

    /**
     * Holds the callback-mode job so that at most one runs at a time; cleared when the job
     * completes and in destroy.
     */
    private val jobReference = AtomicReference<Job>()
    /**
     * Latest finished result, null until the first load ends; handle offers it as an early answer
     * and getModuleResult returns it.
     */
    private val adResultCache = AtomicReference<InitializeHosAdModuleResultB>(null)

    init {
        bindModule()
    }

    companion object {
        private const val TAG = "HosAdAppModuleB"
    }

    /**
     * Runs from init, so registration happens once per instance; destroy later passes the same
     * instance to onFailure.
     */
    private fun bindModule() {
        Logger.d(TAG, "bindModule hosAdDispatcherRepository")
        hosAdDispatcherRepository.onResult2(this)
    }

    private suspend fun handleWithCallback(
        startId: Long,
        invokeFrom: String?,
        params: IBaseModuleParams<*>,
        param: InitializeHosAdAppModuleParam,
        adFillStrategy: Int,
        hosAdBlock: HosLoadFunction
    ) {
        //如果没有依赖的任务则使用单线程Callback
        jobReference.get().let {
            // A request that arrives while a job is still running is dropped, not queued: its
            // callback never fires, and it only gets the cached result that handle may have added.
            if (it != null && !it.isCompleted) {
                Logger.i(TAG, "handleAd end job is active")
            } else {
                //先进入ad排队的任务
                Logger.d(TAG, "handleAd ready launch job startId=$startId")
                // LAZY start keeps the body from running until this job has won the compareAndSet
                // and has its completion handler, so a losing job is cancelled before doing any
                // work. The fresh SupervisorJob scope detaches the job from the caller, and in
                // this class only destroy cancels it.
                val job = CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.LAZY) {
                    // The callback receives TAG and the params' own result field, not the value
                    // returned here; that value reaches readers through adResultCache.
                    getAdResult(startId, invokeFrom, param, adFillStrategy, hosAdBlock)
                    (params as? CallbackModuleParams<*>)?.let { p ->
                        p.callback?.invoke(TAG, p.result)
                    }
                }
                Logger.d(TAG, "handleAd cache job startId=$startId")
                // Fails if another caller swapped in a different job after the get above.
                if (!jobReference.compareAndSet(it, job)) {
                    Logger.i(TAG, "handleAd end job is active")
                    job.cancel()
                    return@let
                }
                job.invokeOnCompletion {
                    Logger.i(TAG, "handleAd invokeOnCompletion startId=$startId")
                    // Clears only while the reference still points to this job, so a newer job is
                    // never removed.
                    jobReference.compareAndSet(job, null)
                }
                job.start()
            }
        }
    }

    private suspend fun handleWithMulti(
        startId: Long,
        invokeFrom: String?,
        params: MultiModuleParams<*>,
        param: InitializeHosAdAppModuleParam,
        adFillStrategy: Int,
        hosAdBlock: HosLoadFunction
    ) {
        Logger.d(TAG, "handleWithMulti start invokeFrom=$invokeFrom startId=$startId")
        // The scope and the deferred list belong to the caller; the deferred is added without
        // awaiting, and the caller collects it.
        val (coroutineScope, defList) = params.asyncTaskPair
        val def = coroutineScope.async {
            val result =
                getAdResult(startId, invokeFrom, param, adFillStrategy, hosAdBlock)
            // startId is the millisecond timestamp taken in handle, so the duration is end minus
            // start, e.g. 1500 - 1200 = 300 ms.
            val endTime = System.currentTimeMillis()
            Logger.i(
                TAG,
                "handleWithMulti end invokeFrom=${invokeFrom} duration:" +
                        "${endTime - startId}, startId=$startId"
            )
            return@async result
        }
        Logger.d(
            TAG,
            "handleWithMulti add to defList invokeFrom=${invokeFrom} " +
                    "add it to defList startId=$startId"
        )
        defList.add(def)
    }

    private suspend fun getAdResult(
        startId: Long,
        invokeFrom: String?,
        param: InitializeHosAdAppModuleParam,
        adFillStrategy: Int,
        hosAdBlock: HosLoadFunction
    ): InitializeHosAdModuleResultB {
        // Loading, copying module state and caching happen in this order, so the cache only ever
        // holds fully populated results.
        val result = handleHosConfigsAndAd(startId, hosAdBlock, param, adFillStrategy)
        updateHosAdResult(result, param)
        adResultCache.set(result)
        val endTime = System.currentTimeMillis()
        Logger.i(
            TAG,
            "handleAd end invokeFrom=${invokeFrom}" +
                    " duration:${endTime - startId}, startId=$startId"
        )
        return result
    }

    private suspend fun handleHosConfigsAndAd(
        startId: Long,
        hosAdBlock: HosLoadFunction,
        param: InitializeHosAdAppModuleParam,
        adFillStrategy: Int
    ): InitializeHosAdModuleResultB {
        // There are three outcomes. Null resets the ad state. An empty map keeps the configs and
        // disables tracking. A non-empty map is parsed into adList and marks the result with
        // isNeedTrackEvent true.
        hosAdBlock.invoke(adFillStrategy)?.let { map ->
            return if (map.isEmpty()) {
                // adList is not reset on this path, so the result still carries ads from an
                // earlier load.
                val list = handleHosConfigsCache()
                Logger.i(
                    TAG,
                    "invokeFrom=${param.invokeFrom} load localAd data is" +
                            " empty startId=$startId"
                )
                InitializeHosAdModuleResultB(createModuleResultA(list))
            } else {
                val list = loadHosAdResource(map)
                Logger.i(
                    TAG,
                    "invokeFrom=${param.invokeFrom} load localAd data is" +
                            " not empty startId=$startId"
                )
                InitializeHosAdModuleResultB(createModuleResultA(list, true))
            }
        } ?: run {
            // A null map drops the ads, the limit and the flag, and clearConfigsAndBitmapCache
            // runs before businessConfigurations is wrapped into the result.
            adList = CopyOnWriteArrayList()
            homePageAdMaxNum = 0
            isNeedDeduplicateWithSuggestFolder = false
            clearConfigsAndBitmapCache()
            Logger.i(
                TAG,
                "invokeFrom=${param.invokeFrom} load localAd is null startId=$startId"
            )
            return InitializeHosAdModuleResultB(createModuleResultA(businessConfigurations))
        }
    }

    private fun handleHosConfigsCache():
            CopyOnWriteArrayList<BusinessConfiguration> {
        Logger.d(
            TAG, "handleHosConfigsAndAd businessConfigurations.size=" +
                    "${businessConfigurations.size}" +
                    "adList.size=${adList.size}"
        )
        // 没有读取到广告配置，看是否已经有广告配置，有则用已经存在的，没有创建一条空的
        return if (businessConfigurations.isNotEmpty()) {
            businessConfigurations
        } else {
            // This empty list is a new instance rather than businessConfigurations, so later
            // config updates do not show up in a result built from it.
            CopyOnWriteArrayList()
        }
    }


    private fun loadHosAdResource(
        resourcesContentMap: Map<String, HosAdSpaceData>,
    ): CopyOnWriteArrayList<BusinessConfiguration> {
        Logger.i(TAG, "loadHosAdResource resourcesContentMap=%s", resourcesContentMap)
        // Without folder configs the ad data is not parsed, and adList keeps its previous value.
        if (businessConfigurations.isNullOrEmpty()) {
            Logger.i(TAG, "businessConfigurations is null")
            return businessConfigurations
        }

        adList = CopyOnWriteArrayList()
        // Only the folder-ads space is read and other keys are ignored. If it is missing or has no
        // resourceListMap, adList stays empty after the clear.
        val resource = resourcesContentMap.asSequence().find { entry ->
            entry.key == "RESOURCE_LIB_CLASSIFY_FOLDERS"
        }

        val advertisement = resource?.value
        Logger.i(TAG, "ads.size=$advertisement")
        advertisement?.resourceListMap?.let { ads ->
            val appBusinessInfoList = handleFolderAd(data = ads, brandType = 1, requestId = advertisement.requestId)
            adList = CopyOnWriteArrayList(appBusinessInfoList)
        }
        Logger.i(
            TAG, "loadHosAdResource adList.size=${adList.size}" +
                    " businessConfigurations=%s", businessConfigurations.map {
                Pair(it.getFolderId().toString(), "fixedBoots=${it.fixedFolder?.second?.size}")
            }
        )
        return businessConfigurations
    }

    internal fun updateHosAdResult(
        result: InitializeHosAdModuleResultB,
        param: InitializeHosAdAppModuleParam
    ) {
        result.apply {
            // The result shares the module's adList instance rather than a copy, which holds up
            // because the module only ever reassigns that field.
            moduleResult.logoEffectRangeCache = param.logoEffectRangeCache
            homePageAdMaxNum = this@HosAdAppModuleB.homePageAdMaxNum
            adList = this@HosAdAppModuleB.adList
            isNeedDeduplicateWithSuggestFolder = this@HosAdAppModuleB.isNeedDeduplicateWithSuggestFolder
        }
    }

    /**
     * Order: remove the module, notify the repository, cancel the job if it is still running, then
     * clear the reference so a later handle can start a fresh job.
     */
    override fun destroy() {
        Logger.i(TAG, "destroy moduleB")
        removeModule()
        hosAdDispatcherRepository.onFailure(this)
        jobReference.get()?.let { job ->
            if (!job.isCompleted) {
                Logger.i(TAG, "destroy moduleB cancel job")
                job.cancel()
            }
        }
        jobReference.set(null)
    }

    override suspend fun <Params : IBaseModuleParams<InitializeHosAdAppModuleParam>> handle(
        params: Params
    ) {
        super.handle(params)
        // A null param returns before anything is added to deferredList, so the caller receives no
        // result from this module.
        val param = params.param ?: run {
            Logger.i("$TAG LogModuleInitializeHandleTag handle end param = null")
            return
        }

        val startId = System.currentTimeMillis()
        val adFillStrategy = param.mAdFillStrategy
        val hosAdBlock = param.hosAdBlock
        val isSlideIn = param.isSlideIn
        val invokeFrom = param.invokeFrom
        // This exact invokeFrom value marks a folder UI refresh, which both enables loading and
        // bypasses the cache below.
        val isFolderUiUpdate = invokeFrom == "post_local_from_tag_initialize_folder_ui_update"

        Logger.i(
            TAG, "handleAd start invokeFrom=$invokeFrom" +
                    " isSlideIn=$isSlideIn isFolderUiUpdate=$isFolderUiUpdate" +
                    " adFillStrategy=$adFillStrategy startId=$startId"
        )
        // 如果都为false则不走广告
        if ((!isSlideIn && !isFolderUiUpdate) || hosAdBlock == null) {
            // Fallback without loading: the result is built from the current configs with tracking
            // off, and it is still cached so that later readers see it.
            params.deferredList.add(
                params.coroutineScope.async {
                    val result = InitializeHosAdModuleResultB(
                        createModuleResultA(businessConfigurations)
                    )
                    updateHosAdResult(result, param)
                    adResultCache.set(result)
                    val endTime = System.currentTimeMillis()
                    Logger.i(
                        TAG,
                        "handleAd end duration:${endTime - startId}" +
                                " invokeFrom=${invokeFrom}" +
                                " could not get ad"
                    )
                    return@async result
                }
            )
            return
        }
        //如果是文件夹内Ui更新则不使用缓存
        //其余的情况如果已有缓存则先返回缓存结果
        if (!isFolderUiUpdate) {
            // The cached result is added first and a fresh load follows below, so a caller's list
            // can hold both the cached and the fresh result.
            adResultCache.get()?.let {
                Logger.d("${TAG} used cache")
                params.deferredList.add(
                    params.coroutineScope.async {
                        return@async it
                    }
                )
            }
        }
        //使用复杂的协程多线程
        if (params is MultiModuleParams<*>) {
            // MultiModuleParams takes the deferred path; any other params use the single callback
            // job.
            handleWithMulti(startId, invokeFrom, params, param, adFillStrategy, hosAdBlock)
        } else {
            //使用简单的协程单线程
            handleWithCallback(startId, invokeFrom, params, param, adFillStrategy, hosAdBlock)
        }
    }

    override fun updateFolderHosBGroupConfigs(
        folderType: String, uniqueId: String,
        spaceDataList: List<AppGroupConfigData>?
    ) {
        Logger.i(
            TAG,
            "updateFolderHosBGroupConfigs mUniqueId=$mUniqueId" +
                    " uniqueId=$uniqueId folderType=$folderType content=%s",
            spaceDataList
        )

        //基础单文件夹
        when (folderType) {
            "RESOURCE_LIB_CLASSIFY_FOLDERS"
            -> {
                if (mUniqueId == uniqueId) {
                    Logger.d(
                        TAG, "this uniqueId=$uniqueId already post || " +
                                "updateFolderHosBGroupConfigs" +
                                " configs is null || config is null"
                    )
                    return
                }
                mUniqueId = uniqueId
                val spaceDataCode = spaceDataList?.filter {
                    it.spaceInfo?.spaceCode == "RESOURCE_LIB_CLASSIFY_FOLDERS"
                }
                // When no entry matches, the configs are cleared but homePageAdMaxNum and the
                // deduplication flag keep their old values.
                if (spaceDataCode == null || spaceDataCode.isEmpty() || spaceDataCode.getOrNull(0) == null) {
                    businessConfigurations.clear()
                } else {
                    businessConfigurations.clear()
                    // Only the first matching entry is used; any others are ignored.
                    val configContent = spaceDataCode.getOrNull(0)
                    val code = configContent?.spaceInfo?.spaceCode ?: ""
                    val config = configContent?.spaceConfig?.run {
                        hosAppBGroupFoldersAdConfig
                    }
                    config?.let {
                        // When spaceConfig or its folder config is null, this block is skipped, so
                        // the configs stay cleared while the limit and the flag keep their
                        // previous values.
                        homePageAdMaxNum = it.homePageAdMaxNum
                        isNeedDeduplicateWithSuggestFolder = it.deduplicateFromAdviceFolder
                        val folders = it.folders
                        if (folders.isNullOrEmpty()) {
                            // An empty folder list returns with the configs already cleared and
                            // skips the log below.
                            return
                        }
                        // A folder is kept if it has a folderId or non-empty adPositions, but it
                        // is added only when toIntSafely yields a non-null id, so positions
                        // without a usable id are dropped.
                        folders.forEach { folderConfigs ->
                            if (folderConfigs?.folderId != null || folderConfigs?.adPositions.isNullOrEmpty()
                                .not()
                            ) {
                                val id = NumberUtils.toIntSafely(folderConfigs?.folderId)
                                if (id != null) {
                                    businessConfigurations.add(
                                        BusinessConfiguration(
                                            id,
                                            fixedFolder = Pair(
                                                code,
                                                folderConfigs?.adPositions
                                            )
                                        )
                                    )
                                }
                            }
                        }
                    }
                    Logger.d(
                        TAG,
                        "updateFolderHosBGroupConfigs homePageAdMaxNum=$homePageAdMaxNum " +
                                "isNeedDeduplicateWithSuggestFolder=$isNeedDeduplicateWithSuggestFolder " +
                                "businessConfigurations=${businessConfigurations.map { it.fixedFolder }}"
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * uniqueId is ignored; every caller gets the same latest cached result.
     */
    override fun getModuleResult(uniqueId: String?): InitializeHosAdModuleResultB? {
        return adResultCache.get()
    }

    private fun createModuleResultA(
        configs: CopyOnWriteArrayList<BusinessConfiguration>,
        isHasAd: Boolean = false
    ): InitializeHosAdModuleResult {
        // isHasAd becomes isNeedTrackEvent, and only the non-empty ad map path passes true.
        return InitializeHosAdModuleResult(adResult = configs, isNeedTrackEvent = isHasAd)
    }

    override fun getFolderIds(): List<String> {
        // This source reports no folder ids.
        return emptyList()
    }

}
