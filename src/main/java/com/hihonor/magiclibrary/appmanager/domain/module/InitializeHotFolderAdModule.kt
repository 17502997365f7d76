/*
 * Keeps the hot-folder ad state for an app library and turns it into a folder entry at a computed
 * position. handle is the module entry point: it either wraps the current HotFolderBusinessInfo in
 * a Deferred, or refreshes it through the scene policy, running alongside other modules or as a
 * single detached job with a callback. The refreshed info lives in hotFolderBusinessInfo and its
 * wrapped result in hotFolderResultCache; getModuleResult, getHotFolderData and the replace and
 * remove methods all read and change that shared state. getHotFolderData works out the folder's
 * position from the explicit index, the server config and the folder order cache shared with
 * InitializeBaseAppModule, then runs the business-folder strategy chain.
 */
package com.hihonor.magiclibrary.appmanager.domain.module

import com.hihonor.magiclibrary.appconfig.data.hos.Folder
import com.hihonor.magiclibrary.appmanager.domain.intercept.initialize.BusinessFolderStrategy2
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.InitializeHotFolderAdModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CallbackModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.CommonModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AppResource2
import unnamed.AppResourceRefreshUtils
import unnamed.AppStrategyChain
import unnamed.BitmapLoader
import unnamed.BusinessFolderStrategyContext
import unnamed.CardStateSource
import unnamed.ConfigItem2
import unnamed.DownloadAppRepositoryApi
import unnamed.FolderAppsCategory
import unnamed.FolderConfigSource
import unnamed.FolderTypeChecker
import unnamed.HosHotFolderAdResourcesData
import unnamed.HotFolderBusinessInfo
import unnamed.HotFolderService
import unnamed.SceneVisibilityPolicy
import unnamed.InitializeStrategyParams
import unnamed.LibraryConfigManager
import dagger.Lazy
import unnamed.SearchCallback
import unnamed.StringCallback3
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements the module contract, FolderConfigSource and HotFolderService on one instance. The
 * three lateinit repositories must be assigned before handle, getHotFolderData or checkBindModule
 * reach them, or Kotlin throws UninitializedPropertyAccessException.
 */
class InitializeHotFolderAdModule(
    baseAppModule: InitializeBaseAppModule
) : IBaseModule<InitializeHotFolderAdModuleParam>, IModuleWithResult<CommonModuleResult<HotFolderBusinessInfo?>>,
    FolderConfigSource,
    HotFolderService {

    companion object {
        private val TAG: String = "InitializeHotFolderAdModule"
        private val FOLDERID_PRIOR_HOTFOLDER = 201

        /**
         * Wraps a copy of apps in a CopyOnWriteArrayList under the fixed hot-folder id. Its name
         * resource comes from FolderTypeChecker for that same id.
         */
        fun createFolder(
            apps: List<AppResource2>
        ): FolderAppsCategory {
            return FolderAppsCategory(
                id = FOLDERID_PRIOR_HOTFOLDER,
                folderNameResId = FolderTypeChecker.getTypeName(FOLDERID_PRIOR_HOTFOLDER),
                apps = CopyOnWriteArrayList(apps)
            )
        }
    }

    /**
     * Source of the recent-used date and of the folder order cache exposed at the bottom of the
     * class, so order changes made here are seen by the base module too.
     */
    private val baseAppModule: InitializeBaseAppModule

    init {
        this.baseAppModule = baseAppModule
    }

    lateinit var hosAdDispatcherRepository: Lazy<SearchCallback>

    lateinit var businessAppIconRepository: Lazy<BitmapLoader>

    lateinit var downloadRepository: Lazy<DownloadAppRepositoryApi>

    // hot folder ad资源变化回调
    private var hotFolderChangedListener: StringCallback3? = null
    /**
     * Resolved on first use, which happens in getServerConfigIndex.
     */
    private val libraryGeneralConfigRepository: CardStateSource by lazy {
        LibraryConfigManager.getInstance().libraryGeneralConfigRepository
    }

    // 自定义配置
    private val limitCount: AtomicInteger = AtomicInteger(-1)

    // 热门文件夹业务信息
    val hotFolderBusinessInfo: AtomicReference<HotFolderBusinessInfo?> = AtomicReference(null)
    /**
     * Holds the job started by handleWithCallback while it runs, so a second callback-style
     * request returns early instead of refetching. invokeOnCompletion clears it again.
     */
    val jobReference = AtomicReference<Job?>(null)
    /**
     * Last result handed out. getHotFolderAdResult and the no-refresh paths of handle overwrite
     * it, and getHotFolderData updates the wrapped info in place.
     */
    val hotFolderResultCache = AtomicReference<CommonModuleResult<HotFolderBusinessInfo?>?>(null)

    override suspend fun <Params : IBaseModuleParams<InitializeHotFolderAdModuleParam>> handle(params: Params) {
        super.handle(params)
        // The start timestamp doubles as a request id in logs, and later as the base for the
        // duration computed in getHotFolderAdResult and handleWithMulti.
        val id = System.currentTimeMillis()
        Logger.d("$TAG LogModuleInitializeHandleTag handle start, id=$id")
        val param = params.param ?: run {
            Logger.i("$TAG LogModuleInitializeHandleTag handle end param = null, id=$id")
            return
        }
        val from = param.from
        val hotFolderAdBlock = param.hotFolderAdBlock
        // With no scene policy nothing can be fetched, so the caller gets whatever info is already
        // held, possibly null, through the shared deferred list.
        if (hotFolderAdBlock == null) {
            val deferred = params.coroutineScope.async {
                val info = hotFolderBusinessInfo.get()
                val result = CommonModuleResult(
                    info
                )
                hotFolderResultCache.set(result)
                Logger.i(TAG, "handle end hotFolderAdBlock==null, content=%s", info)
                result
            }
            params.deferredList.add(deferred)
            return
        }
        val needRefreshAd = hotFolderAdBlock.isSceneEnabled()
        Logger.d("$TAG handleHotFolderAdResource->start needRefreshAd=$needRefreshAd, from=$from")
        // A disabled scene also skips the fetch and serves the held info. It returns early, so no
        // refresh job is started.
        if (!needRefreshAd) {
            val deferred = params.coroutineScope.async {
                val info = hotFolderBusinessInfo.get()
                val result = CommonModuleResult(
                    info
                )
                hotFolderResultCache.set(result)
                Logger.i(TAG, "handle end needRefreshAd=false, content=%s", info)
                result
            }
            params.deferredList.add(deferred)
            return
        } else {
            // When refreshing, a cached result from an earlier run is offered at once as an extra
            // Deferred. The fresh fetch below is still started; without a cache only the fetch
            // contributes.
            hotFolderResultCache.get()?.let { result ->
                val deferred = params.coroutineScope.async {
                    Logger.d(TAG, "handle with cache result")
                    result
                }
                params.deferredList.add(deferred)
            }
        }
        // MultiModuleParams runs the fetch in the caller's scope so it joins the other modules'
        // deferreds. Any other params go through a fire-and-forget job that reports back through
        // the callback.
        if (params is MultiModuleParams<*>) {
            handleWithMulti(
                id, params, param, hotFolderAdBlock
            )
        } else {
            handleWithCallback(
                id, params, param, hotFolderAdBlock
            )
        }
    }

    private suspend fun handleWithMulti(
        id: Long, params: MultiModuleParams<*>,
        param: InitializeHotFolderAdModuleParam,
        hotFolderAdBlock: SceneVisibilityPolicy
    ) {
        Logger.d("$TAG LogModuleInitializeHandleTag handleWithMulti start, id=$id")
        val pair = params.asyncTaskPair
        // asyncTaskPair holds the caller's scope and its deferred list; the list is widened so this
        // module's Deferred can be added.
        val scope = pair.first
        val list = pair.second as MutableList<Any>
        // The Deferred's value is the fresh CommonModuleResult, which getHotFolderAdResult has
        // already stored in hotFolderResultCache.
        val deferred = scope.async {
            val result = getHotFolderAdResult(id, param, hotFolderAdBlock)
            val currentTimeMillis = System.currentTimeMillis()
            Logger.d("$TAG LogModuleInitializeHandleTag handleWithMulti end, id=$id, duration=${currentTimeMillis - id}")
            result
        }
        Logger.d("$TAG LogModuleInitializeHandleTag handleWithMulti add to defList, id=$id")
        list.add(deferred)
    }


    private suspend fun handleWithCallback(
        id: Long,
        params: IBaseModuleParams<InitializeHotFolderAdModuleParam>,
        param: InitializeHotFolderAdModuleParam,
        hotFolderAdBlock: SceneVisibilityPolicy,
    ) {
        val currentJob = jobReference.get()
        // Only one detached refresh runs at a time. While a previous job is active, this call does
        // nothing and its callback is never invoked.
        if (currentJob != null && currentJob.isActive) {
            Logger.i("$TAG LogModuleInitializeHandleTag handle end currentJob isActive, id=$id")
            return
        }
        // A new scope with its own Job is not tied to the caller's scope, so cancelling the caller
        // does not cancel this fetch.
        val job = CoroutineScope(Job()).launch {
            getHotFolderAdResult(id, param, hotFolderAdBlock)

            val callback = (params as? CallbackModuleParams<InitializeHotFolderAdModuleParam>)
                ?.callback
            // The callback gets params.result, not the value returned by getHotFolderAdResult. The
            // fresh value is still reachable through hotFolderResultCache.
            callback?.invoke(TAG, params.result)
        }

        jobReference.set(job)
        job.invokeOnCompletion {
            Logger.d("$TAG LogModuleInitializeHandleTag handle completed, id=$id")
            jobReference.set(null)
        }
    }

    /**
     * Wraps the refreshed info, even a null one, in a CommonModuleResult and caches it. The logged
     * duration is measured from the id timestamp taken in handle.
     */
    private suspend fun getHotFolderAdResult(
        id: Long,
        param: InitializeHotFolderAdModuleParam,
        hotFolderAdBlock: SceneVisibilityPolicy
    ): CommonModuleResult<HotFolderBusinessInfo?> {
        val from = param.from
        val resource = handleHotFolderAdResource(hotFolderAdBlock, from)
            .let {
                CommonModuleResult(it)
            }
        val duration = System.currentTimeMillis() - id
        hotFolderResultCache.set(resource)
        Logger.d("$TAG LogModuleInitializeHandleTag handle end, duration=$duration, id=$id")
        return resource
    }

    /**
     * @param hotFolderAdBlock 拉取广告文件夹图标广告信息
     * @return 热门文件夹信息
     */
    private suspend fun handleHotFolderAdResource(
        hotFolderAdBlock: SceneVisibilityPolicy,
        from: String
    ): HotFolderBusinessInfo? {
        Logger.d("$TAG handleHotFolderAdResource->start from=$from")
        val businessInfo = hotFolderBusinessInfo.get()
        // The policy is told whether the current info already has folder apps. A null info or null
        // folderApps count as having none.
        val hasFolderApps = businessInfo?.folderApps?.isNotEmpty() ?: false
        val resourceData = hotFolderAdBlock.invoke(hasFolderApps)
        if (resourceData == null) {
            Logger.i("$TAG handleHotFolderAdResource->result == null")
            // A null answer from the policy drops the held info, so later reads, replacements and
            // removals see no hot folder until a new fetch succeeds.
            hotFolderBusinessInfo.set(null)
            return null
        }
        // An empty data map keeps the previous info unchanged, as does a response with no
        // displayable resources below.
        if (resourceData.data.isEmpty()) {
            Logger.d("$TAG handleHotFolderAdResource->use cache")
            return hotFolderBusinessInfo.get()
        }
        // 没有需要外显的广告应用，不做处理
        if (!hasBusinessApp(resourceData)) {
            Logger.i("$TAG handleHotFolderAdResource->request ad is empty")
            return hotFolderBusinessInfo.get()
        }
        // 后台下载中的资源信息
        val list = filterLastDownloadAppList()
        Logger.d(TAG, "handleHotFolderAdResource->filterDownloadAppList size=${list.size}, content=%s", list.map {
            "${it.first}_[${it.second.appName()}, ${it.second.packageName()}]"
        })
        // 模型与广告信息重新组装
        val result = HotFolderBusinessInfo(
            resourceData = resourceData,
            limitCount = limitCount.get(),
            folderApps = null,
            downloadApps = list,
        )
        Logger.d("$TAG handleHotFolderAdResource->result=$result")
        hotFolderBusinessInfo.set(result)
        return result
    }

    /**
     * 获取最后在下载中的用户书签资源列表
     *
     * @return 用户书签资源列表
     */
    private fun filterLastDownloadAppList(): MutableList<Pair<Int, AppResource2>> {
        // Each pair keeps the app's position in the previous folderApps list. i counts every app,
        // including skipped ones. For apps [A, B, C] where only C passes the filter, the result is
        // [(2, C)].
        val list = mutableListOf<Pair<Int, AppResource2>>()
        var i = 0
        hotFolderBusinessInfo.get()?.folderApps?.forEach {
            val extra = it.getExtra()
            // Only apps with no positive create time and an extra status below 11 are kept. Apps
            // without an extra are skipped.
            if (it.getCreateTime() <= 0 && extra != null && extra.getStatus() < 11) {
                list.add(i to it)
            }
            i++
        }
        return list
    }

    /**
     * 获取是否有需要外显的广告
     *
     * @param resourceData 拉取广告信息
     * @return 是否需要外显广告
     *
     * */
    private fun hasBusinessApp(resourceData: HosHotFolderAdResourcesData): Boolean {
        // Returns true at the first entry holding an item with a non-null, non-empty resources
        // list. An empty map, or only empty lists, gives false.
        resourceData.data.entries.forEach {
            val value = it.value
            if (value.isNotEmpty()) {
                value.forEach {
                    if (!it.resources.isNullOrEmpty()) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 替换热门文件夹中对应的下载应用
     *
     * @param downloadAppResource 应用书签资源
     * @return 是否替换成功
     */
    @Synchronized
    fun replaceDownloadApp(downloadAppResource: AppResource2): Boolean {
        Logger.d("$TAG replaceDownloadApp->app=$downloadAppResource")
        if (hotFolderBusinessInfo.get() == null) {
            Logger.i("$TAG replaceDownloadApp filter hotFolder businessInfo == null")
            return false
        }
        val folderApps = hotFolderBusinessInfo.get()?.folderApps
        if (folderApps.isNullOrEmpty()) {
            Logger.i("$TAG replaceDownloadApp filter business app is empty")
            return false
        }
        // Matching is by package name only. The first app with that package is the one replaced.
        val find = folderApps.find {
            it.packageName() == downloadAppResource.packageName()
        }
        if (find == null) {
            Logger.d(
                "$TAG replaceDownloadApp not download app=" +
                        "app=[${downloadAppResource.packageName()},${downloadAppResource.appName()}]" +
                        " in business list"
            )
            return false
        }
        // The extras are compared with equals. Identical download info means nothing changed, so
        // the list is not touched and false is returned.
        if (find.getExtra() == downloadAppResource.getExtra()) {
            Logger.d("$TAG", "replaceDownloadApp isSameDownloadInfo")
            return false
        }
        val index = folderApps.indexOf(find)
        Logger.d("$TAG replaceDownloadApp replace index=$index, app=$downloadAppResource")
        if (index < 0) {
            return false
        }
        // Remove-then-insert keeps the app at its old position. For [A, B, C] and a new C at index
        // 2, the list shrinks to size 2, so 2 >= 2 appends it and the result is [A, B, C'].
        folderApps.remove(find)
        if (index >= folderApps.size) {
            folderApps.add(downloadAppResource)
        } else {
            folderApps.add(index, downloadAppResource)
        }
        Logger.d("$TAG replaceDownloadApp replace end appList=${getCacheAppLogInfo()}")
        return true
    }

    /**
     * 更新书签实时配置
     *
     * @param uniqueId 唯一标识
     * @param list 配置列表
     */
    override fun updateHotFolderConfig(
        uniqueId: String,
        list: List<ConfigItem2>?
    ) {
        Logger.d("$TAG updateHotFolderConfig->uniqueId=$uniqueId, config=$list")
        // Any new config replaces the limit entirely; a null list resets it to -1.
        limitCount.set(getFolderConfigLimit(list))
    }

    /**
     * 获取实时配置的最大值
     *
     * @param list 配置列表
     * @return 配置最大值
     */
    private fun getFolderConfigLimit(
        list: List<ConfigItem2>?
    ): Int {
        // Result is the largest non-null limit, or -1 when the list is null, empty or has only
        // null limits. For limits [3, null, 5] it gives 5.
        if (list == null) return -1
        var maxLimit = -1
        list.forEach {
            // return@forEach skips items with a null limit instead of ending the whole method.
            maxLimit = maxOf(maxLimit, it.limit ?: return@forEach)
        }
        return maxLimit
    }

    /**
     * The name is ignored. Callers get the last cached result, which is null before any handle or
     * fetch has run.
     */
    override fun getModuleResult(name: String?): CommonModuleResult<HotFolderBusinessInfo?>? {
        return hotFolderResultCache.get()
    }

    private fun getCacheAppLogInfo(): String? {
        val list = hotFolderBusinessInfo.get()?.folderApps?.map {
            "[${it.appName()},${it.packageName()}]_${it.getExtra()}_${it.getRecord()}"
        }
        return list?.toString()
    }

    /**
     * 通知热门文件夹下载应用已替换
     *
     * @param updateAppList 更新的应用
     */
    fun notifyReplaceDownloadApps(updateAppList: List<AppResource2>) {
        // An empty update list sends nothing. Otherwise the listener gets one string naming the
        // replaced apps.
        if (updateAppList.isEmpty()) {
            return
        }
        val hotFolderAdResourceListener = hotFolderChangedListener
        if (hotFolderAdResourceListener != null) {
            val list = updateAppList.map {
                it.appName()
            }
            hotFolderAdResourceListener.onResult("notifyReplaceDownloadApps:$list")
        }
    }

    override fun setHotFolderAdResourceListener(hotFolderChangedListener: StringCallback3?) {
        this.hotFolderChangedListener = hotFolderChangedListener
    }

    fun checkBindModule() {
        // Hands this module to the dispatcher repository's onResult2. The Lazy is resolved on this
        // call, so the repository must already be injected.
        hosAdDispatcherRepository.get().onResult2(this)
    }

    override fun getFolderIds(): List<String> {
        return emptyList()
    }

    override fun removeHotFolder() {
        Logger.i("$TAG removeHotFolder")
        // Clears only the business info. hotFolderResultCache still holds the last result until it
        // is next overwritten or updated.
        hotFolderBusinessInfo.set(null)
    }

    override fun removeHotFolderAd(packageName: String, needCallback: Boolean): Boolean {
        val removeHotFolderAdResource = removeHotFolderAdResource(packageName)
        Logger.d("$TAG removeHotFolderAd package=$packageName, needCallback=$needCallback & result=$removeHotFolderAdResource")
        // The listener is told only when the caller asks for it and an app was actually removed
        // from folderApps.
        if (needCallback && removeHotFolderAdResource) {
            hotFolderChangedListener?.onResult("removeHotFolderAd package=$packageName")
        }
        return removeHotFolderAdResource
    }

    /**
     * Removes each package in turn without notifying the listener; results are only logged.
     */
    fun removeHotFolderAds(packageNameList: List<String>) {
        packageNameList.forEach {
            val removeHotFolderAdResource = removeHotFolderAdResource(it)
            Logger.d("$TAG removeHotFolderAds packageName=$it, remove result=$removeHotFolderAdResource")
        }
    }

    private fun removeHotFolderAdResource(packageName: String): Boolean {
        // Matching download entries are always dropped. The return value reflects only the
        // folderApps removal, so a package found only in downloadApps gives false.
        hotFolderBusinessInfo.get()?.downloadApps?.removeIf {
            it.second.packageName() == packageName
        }
        hotFolderBusinessInfo.get()?.folderApps?.let { foldServer ->
            val app = foldServer.find {
                it.packageName() == packageName
            } ?: return false
            return foldServer.remove(app)
        }
        return false
    }

    /**
     * 获取热门文件夹数据
     *
     * @param index 原始下标
     * @param isSmartFolderSort 是否开启智能文件夹排序
     * @return 文件夹下标与热门文件夹
     */
    override suspend fun getHotFolderData(
        from:String,
        index: Int?,
        isSmartFolderSort: Boolean,
        hotFolderAdBlock: SceneVisibilityPolicy
    ): Pair<Int, FolderAppsCategory>? {
        val needRefreshAd = hotFolderAdBlock.isSceneEnabled()
        val needInsert = hotFolderAdBlock.isSceneShowing()
        Logger.d("$TAG getHotFolderData start params=[$from, $index, $isSmartFolderSort], [$needRefreshAd,$needInsert]")
        // A refresh replaces hotFolderBusinessInfo through handleHotFolderAdResource. Otherwise
        // the held info, possibly null, is used as is.
        val businessInfo = if (!needRefreshAd) {
            hotFolderBusinessInfo.get()
        } else {
            handleHotFolderAdResource(hotFolderAdBlock,from)
        }
        // Keeps the module result in line with the info just read or fetched, so later
        // getModuleResult calls see it.
        hotFolderResultCache.get()?.let {
            Logger.d("$TAG getHotFolderData update hotFolderResultCache businessInfo=$businessInfo")
            it.updateResult(businessInfo)
        }
        var isNeedReordering = false
        // The lambda records whether getSmartFolderSortCloseFolderIndex dropped the hot folder
        // from the order cache. That flag decides below whether the new order is saved.
        val folderIndex =
            getFolderIndex(index, isSmartFolderSort, {
                isNeedReordering = it
            })

        val startTime = System.currentTimeMillis()
        val totalResult = TotalModuleResult(
            false, startTime, TAG
        )
        val iconRepository = businessAppIconRepository.get()
        val folderOrderCache = folderOrderCache
        val strategyContext = BusinessFolderStrategyContext(totalResult, iconRepository, folderOrderCache)
        // The chain gets whether the folder should be shown, its target index and the shared
        // context. It writes the folders it builds into strategyParams.folderAppRelationMap.
        val strategyChain: AppStrategyChain<BusinessFolderStrategyContext, InitializeStrategyParams, Any> =
            BusinessFolderStrategy2(needInsert, folderIndex, strategyContext)
        val strategyParams = InitializeStrategyParams(
            dealId = startTime,
            isSlideIn = false,
            isColdStart = false,
            isSmartFolderSort = isSmartFolderSort
        )
        strategyChain.process(strategyParams)

        // The order is saved only without smart sorting and only after the hot folder was taken
        // out of the order cache.
        if (!isSmartFolderSort && isNeedReordering) {
            saveFolderOrderCache()
        }
        val map = strategyParams.folderAppRelationMap
        Logger.d("$TAG getHotFolderData end folderIndex=$folderIndex folderAppRelationMap=$map")
        // Returns null when the chain built no entry for the hot-folder id. Otherwise it pairs the
        // computed index with that category.
        return map[FOLDERID_PRIOR_HOTFOLDER]?.let { folderIndex to it }
    }

    private fun saveFolderOrderCache() {
        // 保存文件夹顺序
        val buffer = StringBuffer()
        // Each id is followed by a separator, so a cache of [5, 7] is saved as "5|7|". An empty
        // cache writes nothing.
        folderOrderCache.forEach {
            buffer.append(it)
            buffer.append("|")
        }
        if (buffer.toString().isNotBlank()) {
            Logger.i("$TAG saveFolderOrderResult=${buffer}")
            AppResourceRefreshUtils.saveFolderOrder(buffer.toString())
        }
    }

    /**
     * 智能文件夹或系统优先级的处理
     *
     * @param folderIndex 文件夹顺序
     * @param isSmartFolderSort 是否智能文件夹
     * @param hotFolderChanged 文件顺序变化回调
     * @return 热门文件夹顺序
     */
    private fun getFolderIndex(
        folderIndex: Int?,
        isSmartFolderSort: Boolean,
        hotFolderChanged: (Boolean) -> Unit
    ): Int {
        var index: Int?
        index = null
        // Any exception from the sort helpers gives -1, the same value used when no position is
        // known.
        try {
            if (!isSmartFolderSort) {
                index = getSmartFolderSortCloseFolderIndex(folderIndex, hotFolderChanged)

            } else {
                index = getSmartFolderSortOpenFolderIndex(folderIndex)

            }
            return index ?: -1
        } catch (e: Exception) {
            Logger.d("$TAG getFolderIndex index=$index error=${e.message}")
            return -1
        }
    }

    /**
     * 智能文件夹未开启时，热门文件夹调整的策略
     *
     * @param folderIndex 文件夹顺序
     * @param hotFolderChanged 文件夹顺序变化回调
     * @return 热门文件夹的顺序
     */
    private fun getSmartFolderSortCloseFolderIndex(
        folderIndex: Int?,
        hotFolderChanged: (Boolean) -> Unit
    ): Int {
        var index = folderIndex
        // A server-configured position overrides the given index. Without one, a missing index
        // becomes -1, and -1 means "place last", which targets the last slot of the order cache.
        var configIndex: Int? = getServerConfigIndex()
        if (configIndex == null) {
            if (index == null) {
                index = -1
            }
            if (index == -1) {
                // 无后台配置且文件夹在最后
                configIndex = folderOrderCache.size - 1
            } else {
                configIndex = index
            }
        } else {
            index = configIndex
        }
        // Example with cache [5, 201, 7], no server config and a null index: configIndex is 2 and
        // the old index is 1, so 201 is removed, the cache becomes [5, 7], and the reorder flag is
        // set.
        val oldCacheIndex = folderOrderCache.indexOf(FOLDERID_PRIOR_HOTFOLDER)
        Logger.d("$TAG getFolderIndex oldCacheIndex=$oldCacheIndex newCacheIndex=${configIndex}")
        if (oldCacheIndex != -1 && // 缓存列表中存在热门文件夹
            (configIndex == null || configIndex != -1) && // 新下标不为-1
            (configIndex == null || oldCacheIndex != configIndex)) { // 缓存列表文件夹和后台配置文件夹顺序不一致
            // 顺序变化，移除缓存中的热门文件夹
            folderOrderCache.remove(FOLDERID_PRIOR_HOTFOLDER)
            hotFolderChanged.invoke(true)
        }
        // Returns index, not configIndex, so the "place last" case still gives -1 to the strategy
        // chain.
        return index
    }

    /**
     * 智能文件夹开启时热门文件夹的策略
     *
     * @param folderIndex 文件夹顺序
     * @return 热门文件夹顺序
     */
    private fun getSmartFolderSortOpenFolderIndex(
        folderIndex: Int?
    ): Int {
        // With smart sorting an explicit index wins. Otherwise the folder keeps its cached
        // position, then falls back to the server position, then to -1.
        val index = if (folderIndex == null) {
            // 优先缓存列表，其次后台配置
            val cacheIndex = folderOrderCache.indexOf(FOLDERID_PRIOR_HOTFOLDER)
            Logger.d("$TAG getFolderIndex->cache index=$cacheIndex")
            if (cacheIndex == -1) {
                getServerConfigIndex() ?: -1
            } else {
                cacheIndex
            }
        } else {
            folderIndex
        }
        return index
    }

    private fun getServerConfigIndex(): Int? {
        var configIndex: Int?
        configIndex = null
        // Only entries whose key is a Folder with the hot-folder id count. If several match, the
        // last one wins.
        val list = libraryGeneralConfigRepository.entries
        if (list != null) {
            Logger.d("$TAG getServerConfigIndex->list=$list")
            list.forEach { (k, v) ->
                val isPriorHotFolder = (k as? Folder)?.folderId?.let { id ->
                    id == FOLDERID_PRIOR_HOTFOLDER
                } ?: false
                if (isPriorHotFolder && v != null) {
                    // The configured value is 1-based, so a value of 3 gives index 2.
                    configIndex = v - 1
                }
            }
            Logger.d("$TAG getServerConfigIndex->configIndex=$configIndex")
        }
        return configIndex
    }

    /**
     * Reads and writes go straight to the base module, with no copy kept here.
     */
    var recentUsedRefreshLastDate: String
        get() = baseAppModule.recentUsedRefreshLastDate
        set(value) {
            baseAppModule.recentUsedRefreshLastDate = value
        }

    /**
     * The same list instance as the base module's, so the removal in
     * getSmartFolderSortCloseFolderIndex also changes the base module's order.
     */
    val folderOrderCache: CopyOnWriteArrayList<Int>
        get() = baseAppModule.folderOrderCache
}
