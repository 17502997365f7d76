/*
 * Builds per-folder ad configurations from folder config pushed by the dispatcher repository, then
 * fills them with ad apps each time `handle` runs and wraps them in an
 * `InitializeHosAdModuleResult`. `updateFolderHosConfigs` rebuilds `businessConfigurations`, and
 * ad loading only fills configurations already present there. `handle` either re-applies the ads
 * last stored in `adMap` or calls the supplied `HosLoadFunction` for fresh ad space data. The work
 * is queued as deferreds on the caller's list or the multi-module pair, or runs in one guarded
 * standalone job that ends with a callback. Every path stores its latest result in
 * `adResultCache`, which `getModuleResult` serves, and `destroy` unregisters from the repository
 * and cancels the pending job.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.manager.AppModuleManager
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CallbackModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeHosAdModuleResult
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AdBusinessInfo
import unnamed.AppGroupConfigData
import unnamed.BitmapLoader
import unnamed.BusinessConfiguration
import unnamed.ConfigItem2
import unnamed.FolderConfigSource
import unnamed.HosAdSpaceData
import unnamed.HosAppConfigData
import unnamed.HosLoadFunction
import unnamed.IndustryIdFolderRelationUtils
import unnamed.SearchCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/**
 * 广告模块A
 */
class HosAdAppModuleA(
  private val hosAdDispatcherRepository: SearchCallback,
  businessAppIconRepository: BitmapLoader
) : BaseHosAdAppModule(businessAppIconRepository), IBaseModule<InitializeHosAdAppModuleParam>,
  FolderConfigSource, IModuleWithResult<InitializeHosAdModuleResult> {

  /**
   * Id of the last config batch applied by `updateFolderHosConfigs`; a later batch carrying the
   * same id is ignored.
   */
  private var mUniqueId: String? = null
  /**
   * Folder id to ad apps from the last successful load, rebuilt by `loadHosAdResource` and cleared
   * when the load function returns null; `handleHosConfigsAndAd` reads it to refill configurations
   * without loading again.
   */
  private val adMap = ConcurrentHashMap<Int, List<AdBusinessInfo>>()
  /**
   * Holds the callback-path job while it runs; a non-null, incomplete job makes later callback
   * requests return without loading.
   */
  private val jobReference = AtomicReference<Job?>()
  /**
   * Latest result built by any path, returned by `getModuleResult` and reused for slide-in
   * requests; it stays null until the first load finishes.
   */
  private val adResultCache = AtomicReference<InitializeHosAdModuleResult?>(null)

  init {
    bindModule()
  }

  private fun bindModule() {
    Logger.d(TAG, "bindModule hosAdDispatcherRepository")
    // Registers this instance with the repository so it receives folder config updates; `destroy`
    // undoes this through `onFailure`.
    hosAdDispatcherRepository.onResult2(this)
  }

  /**
   * Splits each request into a no-load path, an optional cached answer, and a fresh load routed by
   * the params type.
   */
  override suspend fun <Params : IBaseModuleParams<InitializeHosAdAppModuleParam>> handle(
    params: Params
  ) {
    super.handle(params)
    val startId = System.currentTimeMillis()
    val param = params.param
    if (param == null) {
      Logger.i("$TAG LogModuleInitializeHandleTag handle end param = null")
      return
    }
    val adFillStrategy = param.mAdFillStrategy
    val hosAdBlock = param.hosAdBlock
    val isSlideIn = param.isSlideIn
    val invokeFrom = param.invokeFrom
    //文件夹UI首页更新
    val isFolderUiUpdate =
      invokeFrom == "post_local_from_tag_initialize_folder_ui_update"
    Logger.i(
      TAG,
      "handleAd start rom=$invokeFrom isSlideIn=$isSlideIn isFolderUiUpdate=$isFolderUiUpdate " +
        "adFillStrategy=$adFillStrategy, start=$startId"
    )

    // No new load runs unless the request is a slide-in or a folder UI update and a load function
    // exists. For example, `isSlideIn=false` with any other `invokeFrom` takes this branch even
    // when `hosAdBlock` is set, and the result is just the cached `adMap` ads applied to the
    // configurations.
    if ((!isSlideIn && !isFolderUiUpdate) || hosAdBlock == null) {
      params.deferredList.add(params.coroutineScope.async {
        val hosAdSystemModuleResult = InitializeHosAdModuleResult(
          adResult = handleHosConfigsAndAd()
        )
        hosAdSystemModuleResult.logoEffectRangeCache = param.logoEffectRangeCache
        adResultCache.set(hosAdSystemModuleResult)
        val endTime = System.currentTimeMillis()
        val duration = endTime - startId
        Logger.i(
          TAG,
          "handleAd end duration:$duration invokeFrom=$invokeFrom could not get ad"
        )
        return@async hosAdSystemModuleResult
      })
      return
    }

    // A slide-in that is not a folder UI update gets the previous result queued first, and a fresh
    // load is still started below. Folder UI updates skip this so that only the fresh result is
    // delivered.
    val cacheAdResult = adResultCache.get()
    if (!isFolderUiUpdate && cacheAdResult != null) {
      Logger.d("$TAG used cache")
      params.deferredList.add(
        params.coroutineScope.async { cacheAdResult })
    }


    // Multi-module params queue the load on their own `asyncTaskPair`; all other params go through
    // the single-job callback path.
    if (params is MultiModuleParams<*>) {
      handleWithMulti(startId, invokeFrom, params, param, adFillStrategy, hosAdBlock)
    } else {
      handleWithCallback(startId, invokeFrom, params, param, adFillStrategy, hosAdBlock)
    }

  }

  private suspend fun getAdResult(
    startId: Long,
    invokeFrom: String,
    param: InitializeHosAdAppModuleParam,
    adFillStrategy: Int,
    hosAdBlock: HosLoadFunction
  ): InitializeHosAdModuleResult {
    // Caches the result before returning, so `getModuleResult` sees it as soon as the load ends.
    val hosAdModuleResult = handleHosConfigsCache(
      startId,
      hosAdBlock,
      param,
      adFillStrategy
    )
    hosAdModuleResult.logoEffectRangeCache = param.logoEffectRangeCache
    adResultCache.set(hosAdModuleResult)
    val endTime = System.currentTimeMillis()
    val duration = endTime - startId
    Logger.i(
      TAG,
      "handleAd end invokeFrom=$invokeFrom duration:$duration, startId=$startId"
    )
    return hosAdModuleResult
  }


  private suspend fun handleHosConfigsCache(
    startId: Long,
    hosAdBlock: HosLoadFunction,
    param: InitializeHosAdAppModuleParam,
    adFillStrategy: Int
  ): InitializeHosAdModuleResult {
    // Invoking the block with the fill strategy yields ad space data keyed by folder id string. A
    // null result, an empty map and a non-empty map each pick one of the three branches below.
    val loadFunction = hosAdBlock(adFillStrategy)
    return if (loadFunction != null) {
      // An empty map means nothing new was loaded, so the ads from the previous load in `adMap`
      // are re-applied instead.
      if (loadFunction.isEmpty()) {
        val businessConfigurationResult = handleHosConfigsAndAd()
        Logger.i(
          "$TAG invokeFrom=${param.invokeFrom} load localAd data is empty startId=$startId"
        )
        InitializeHosAdModuleResult(
          adResult = businessConfigurationResult
        )
      } else {
        val bussinessConfigs = loadHosAdResource(loadFunction)
        Logger.i(
          "$TAG invokeFrom=${param.invokeFrom} load localAd data is not empty startId=$startId"
        )
        // Only freshly loaded ads set `isNeedTrackEvent`, and the configurations are copied into a
        // new list for this result.
        InitializeHosAdModuleResult(
          adResult = CopyOnWriteArrayList(
            bussinessConfigs
          ), isNeedTrackEvent = true
        )
      }
    } else {
      // A null load drops the stored ads and the config and bitmap caches before the result is
      // built from whatever `businessConfigurations` then holds.
      adMap.clear()
      clearConfigsAndBitmapCache()//clear
      Logger.i("$TAG invokeFrom=${param.invokeFrom} load localAd is null startId=$startId")
      InitializeHosAdModuleResult(
        adResult = businessConfigurations
      )
    }
  }

  private fun handleHosConfigsAndAd(): CopyOnWriteArrayList<BusinessConfiguration> {
    Logger.d(
      "$TAG handleHosConfigsAndAd businessConfigurations.size=${businessConfigurations.size} " +
        "adMap.size" + adMap.size
    )
    // With no configurations or no stored ads, a new empty list is returned and the configurations
    // are left untouched. Otherwise each configuration is changed in place and the shared list
    // itself is returned.
    if (businessConfigurations.isNullOrEmpty() || adMap.isEmpty()) {
      Logger.i("$TAG businessConfigurations is null || adMap is null")
      return CopyOnWriteArrayList()
    } else {
      businessConfigurations.forEach { config ->
        val adData = adMap[config.getFolderId()]
        // A folder missing from `adMap`, or mapped to an empty list, gets an empty `businessApps`,
        // so ads from an earlier load never linger there.
        if (adData.isNullOrEmpty()) {
          config.businessApps = emptyList()
        } else {
          config.businessApps = adData
        }
      }
      Logger.i(
        TAG,
        "handleHosConfigsAndAd businessConfigurations=%s",
        businessConfigurations.map { config ->
          Pair(
            config.getFolderId().toString(),
            "businessAppsNum=${config.businessApps?.size}"
          )
        }
      )
      return businessConfigurations
    }
  }

  override fun getFolderIds(): List<String> {
    // Reports the desktop folder type names as the folders whose config this source accepts.
    val folderIds = IndustryIdFolderRelationUtils.getDesktopFolderTypeNames()
    Logger.i("BUSINESS_CATEGORY_FOLDER", "$TAG getFolderIds=%s", folderIds)
    return folderIds
  }

  override fun updateHotFolderConfig(folderId: String, content: List<ConfigItem2>?) {
    super.updateHotFolderConfig(folderId, content)
  }

  override fun updateFolderHosConfigs(
    uniqueId: String,
    content: Map<String, List<HosAppConfigData>>?
  ) {
    Logger.i(
      TAG,
      "updateFolderHosConfigs mUniqueId=$mUniqueId uniqueId=$uniqueId content=%s",
      content
    )
    // Only a new `uniqueId` with non-empty content triggers a rebuild. Empty content leaves both
    // the existing configurations and `mUniqueId` unchanged.
    if (mUniqueId != uniqueId && !content.isNullOrEmpty()) {
      mUniqueId = uniqueId
      businessConfigurations.clear()
      content.forEach { (folderId, folderConfig) ->
        Logger.i(
          "$TAG this config folderId=$folderId folderConfig.size=${folderConfig?.size}"
        )
        if (folderConfig.isNullOrEmpty()) {
          return@forEach
        }

        // Sorting by weight (null counts as 0) puts the highest-weight entry at index 0. That
        // entry alone supplies `spaceInfo`, `maxNum` and the black list.
        val sortConfig = folderConfig.sortedByDescending { it.weight ?: 0 }
        Logger.i("BUSINESS_CATEGORY_FOLDER", "TAG sortConfig.size=${sortConfig.size}")
        var maxNum = 0
        var displaySize = 0
        val appList = mutableListOf<String>()
        var spaceInfo = ""
        val spaceMap = mutableMapOf<String, Int>()
        sortConfig.forEachIndexed lit@{ index, hosAppConfigData ->
          Logger.d("$TAG config weight=${hosAppConfigData.weight}")
          if (index == 0) {
            Logger.d("$TAG max height level config=$hosAppConfigData")
            spaceInfo = hosAppConfigData.spaceInfo.spaceCode
            val replacePackageConfig =
              hosAppConfigData.spaceConfig?.resourceLibReplacePackageConfig
            if (replacePackageConfig == null) {
              Logger.i("$TAG this replacePackageConfig is null")
            } else {
              // With the switch on, `displaySize` starts at `maxNum` and each entry that has a
              // location adds one. Example: `maxNum` 3 and four entries, one without a location,
              // give `displaySize` 6 and three `spaceMap` entries.
              if (replacePackageConfig.replacePackageSwitch) {
                maxNum = replacePackageConfig.maxNum
                displaySize = maxNum
                val pkgList = replacePackageConfig.blackList
                if (pkgList == null || pkgList.isEmpty()) {
                  Logger.i("$TAG this replacePackageConfig is null")
                } else {
                  appList.addAll(pkgList)
                }
              } else {
                Logger.i("$TAG this config replacePackageSwitch is false")
              }
            }
          }
          // An entry without a location is left out of `spaceMap` and `displaySize`. The index-0
          // settings above have already been taken by the time this check runs.
          val location = hosAppConfigData.location
          if (location == null) {
            Logger.i("$TAG updateFolderHosConfigs not find max weight")
            return@lit
          }
          // Entries sharing a space code overwrite each other's location here, while `displaySize`
          // still counts each of them.
          spaceMap[hosAppConfigData.spaceInfo.spaceCode] = location
          displaySize++
        }
        // When `toIntSafely` gives null, the folder is skipped and no configuration is added for
        // it.
        val businessConfig = BusinessConfiguration(
          folderId = NumberUtils.toIntSafely(folderId) ?: return@forEach,
          spaceInfo = spaceInfo,
          maxAdNum = maxNum,
          blackList = appList,
          spaceInfoMap = spaceMap,
          businessApps = emptyList(),
          displaySize = displaySize
        )
        businessConfigurations.add(businessConfig)
      }
      Logger.i(TAG, "businessConfigurations=%s", businessConfigurations)
    }

  }

  override fun updateFolderHosBGroupConfigs(
    uniqueId: String,
    folderId: String,
    content: List<AppGroupConfigData>?
  ) {
    super.updateFolderHosBGroupConfigs(uniqueId, folderId, content)
  }

  override fun moduleName(): Class<*> {
    // Both inherited interfaces supply this member, so Kotlin requires the override to pick one of
    // them explicitly.
    return super<IModuleWithResult>.moduleName()
  }

  override val moduleManager: AppModuleManager
    get() = super<IBaseModule>.moduleManager

  override fun getModuleResult(invokeFrom: String?): InitializeHosAdModuleResult? {
    // Ignores `invokeFrom` and returns the latest cached result from any path.
    return adResultCache.get()
  }


  private suspend fun handleWithCallback(
    startId: Long,
    invokeFrom: String,
    params: IBaseModuleParams<*>,
    param: InitializeHosAdAppModuleParam,
    adFillStrategy: Int,
    hosAdBlock: HosLoadFunction
  ) {
    val job = jobReference.get()
    // While an earlier job is still running, this request ends here and neither loads nor invokes
    // its callback.
    if (job != null && !job.isCompleted) {
      Logger.i(TAG, "handleAd end job is active")
      return
    } else {
      Logger.d(TAG, "handleAd ready launch job startId=$startId")
      // The job runs in its own new scope, so it is not cancelled with the caller's scope. It is
      // created lazily so it can be stored before it runs.
      val newJob = CoroutineScope(Job()).launch(start = CoroutineStart.LAZY) {
        getAdResult(
          startId, invokeFrom, param, adFillStrategy, hosAdBlock
        )
        // The callback fires only after the load has finished and the cache is set, and it
        // receives `TAG` and `params.result`.
        if (params is CallbackModuleParams) {
          params.callback?.invoke(TAG, params.result)
        }
      }
      // If another call stored a job after the read above, the swap fails and this never-started
      // job is cancelled.
      if (!jobReference.compareAndSet(job, newJob)) {
        Logger.i(TAG, "handleAd end job is active")
        newJob.cancel()
        return
      }
      Logger.d(TAG, "handleAd cache job startId=$startId")
      // The job is stored and its completion handler attached before it starts, so only one
      // load runs and the handler clears only its own job.
      newJob.invokeOnCompletion {
        Logger.i(TAG, "handleAd invokeOnCompletion startId=$startId")
        jobReference.compareAndSet(newJob, null)
      }
      newJob.start()
    }
  }

  private suspend fun handleWithMulti(
    startId: Long,
    invokeFrom: String,
    params: MultiModuleParams<*>,
    param: InitializeHosAdAppModuleParam,
    adFillStrategy: Int,
    hosAdBlock: HosLoadFunction
  ) {
    Logger.i(TAG, "handleWithMulti start invokeFrom=$invokeFrom startId=$startId")
    // The load is added to the multi params' own deferred list rather than `params.deferredList`,
    // so whoever owns that pair awaits it.
    val asyncTaskPair: Pair<CoroutineScope, MutableList<Deferred<IBaseModuleResult<*>>>> = params.asyncTaskPair
    val coroutineScope: CoroutineScope = asyncTaskPair.first
    val deferredList: MutableList<Deferred<IBaseModuleResult<*>>> = asyncTaskPair.second
    deferredList.add(
      coroutineScope.async(block = {
        val adModuleResult: InitializeHosAdModuleResult =
          getAdResult(
            startId, invokeFrom, param, adFillStrategy, hosAdBlock
          )
        val endTime = System.currentTimeMillis()
        val duration = endTime - startId
        Logger.i(
          TAG,
          "handleWithMulti end invokeFrom=$invokeFrom duration:$duration, startId=$startId"
        )
        adModuleResult
      })
    )
    Logger.d(
      TAG,
      "handleWithMulti add to defList invokeFrom=$invokeFrom add it to defList startId=$startId"
    )
  }

  /**
   * 广告数据加工格式化
   */
  private fun loadHosAdResource(resourcesContentMap: Map<String, HosAdSpaceData>): CopyOnWriteArrayList<BusinessConfiguration> {
    // Returns the configurations unchanged, leaving `adMap` as it was, when there are none.
    // Otherwise `adMap` is rebuilt only from folders that produce ads.
    Logger.i(TAG, "loadHosAdResource resourcesContentMap=%s", resourcesContentMap)
    if (businessConfigurations.isNullOrEmpty()) {
      Logger.i("$TAG businessConfigurations is null")
      return businessConfigurations
    }
    adMap.clear()
    businessConfigurations.forEach { config ->
      // 获取当前文件夹对应的资源配置位列表
      Logger.i("$TAG processing folderId=${config.getFolderId()}")
      val folderResourceInfo =
        resourcesContentMap[config.getFolderId().toString()]
      // A folder without data keeps its previous `businessApps` on the configuration, but it gets
      // no `adMap` entry.
      if (folderResourceInfo == null || folderResourceInfo.resourceListMap.isEmpty()) {
        Logger.i("$TAG this folderId=${config.getFolderId()} ad data is null")
        return@forEach
      }
      // The area code from the loaded data replaces the space code taken from the config.
      config.spaceInfo = folderResourceInfo.areaCode
      // 处理广告位并添加至广告列表
      val businessAppList =
        handleFolderAd(config, folderResourceInfo.resourceListMap, 0, folderResourceInfo.requestId)
      // An empty app list leaves both the configuration and `adMap` untouched for that folder.
      if (businessAppList.isNotEmpty()) {
        config.businessApps = businessAppList
        adMap[config.getFolderId()] = businessAppList
      }
    }
    Logger.i(
      TAG,
      "loadHosAdResource businessConfigurations=%s",
      businessConfigurations.map { config ->
        Pair(
          config.getFolderId().toString(),
          "replacePkgNum=${config.maxAdNum} businessAppsNum=${config.businessApps?.size}"
        )
      }
    )
    return businessConfigurations
  }


  override fun removeModule() {
    super.removeModule()
  }

  override fun destroy() {
    Logger.i(TAG, "destroy moduleA")
    // Teardown runs in order: the module is removed, the repository registration is undone, and
    // any running load is cancelled. The job reference is cleared even when the job had already
    // completed.
    removeModule()
    hosAdDispatcherRepository.onFailure(this)
    val job = jobReference.get()
    if (job != null && !job.isCompleted) {
      Logger.i(TAG, "destroy moduleA cancel job")
      job.cancel()
    }
    jobReference.set(null)
  }

  companion object {
    private const val TAG = "HosAdAppModuleA"

  }
}
