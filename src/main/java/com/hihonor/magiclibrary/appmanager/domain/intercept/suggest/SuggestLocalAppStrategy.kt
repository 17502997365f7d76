/*
 * Builds and keeps the local-app candidates for a suggestion folder as one link in an
 * AppStrategyChain, with the work chosen by constructor.text. The init method takes the app list
 * from the InitializeAppModule result, drops blacklisted apps and apps with zero create time, and
 * sorts the rest newest first. It then derives a recent-install list and fills or checks
 * prepareSuggestAppData. The deal method reads the sorted list back from the init-method instance
 * through getStrategy and repairs invalid cells. The three list fields carry state between these
 * steps, so the init instance must have run before a deal instance or a getStrategyResult caller
 * reads them.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.servicecore.utils.Logger
import unnamed.CellData
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.LocalDataStrategyConstructor
import unnamed.LibraryConfigManager
import unnamed.SuggestFolderDataUtil
import unnamed.SuggestStrategyParams
import unnamed.getStrategy

/**
 * 默认推荐文件夹中的本地应用数据策略实现
 *
 * 1.该策略支持以下方法（通过 [constructor] 的 text 指定）：
 *      - [METHOD_INIT_DATA]：初始化本地应用数据，处理并缓存经过过滤和转换的应用列表。
 *      - [METHOD_DEAL_DATA]：在推荐应用数据完成初始化之后，基于已初始化数据进行进一步的业务处理和判断。
 *
 * 2.临近安装策略：取配置的展示时间间隔内安装的本地应用[recentAddApps]，过滤卸载应用后，取“近期安装位”数量的应用
 */
class SuggestLocalAppStrategy(override val constructor: LocalDataStrategyConstructor) :
    AppStrategyChain<LocalDataStrategyConstructor, SuggestStrategyParams, List<AppResource2>>(constructor) {

    /**
     * Resolved on first access, which only the METHOD_INIT_DATA branch of handleAppResource does.
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy {
        constructor.totalModuleResult.moduleList
    }

    /**
     * [sortedLocalAppResources]:手机中本机安装应用，默认为按照安装时间降序排列
     */
    private var sortedLocalAppResources: List<AppResource2> = emptyList()

    /**
     * [recentAddApps]:近期安装的应用列表
     */
    private var recentAddApps: List<AppResource2> = emptyList()

    /**
     * [localAppResources]:手机中所有本机安装应用
     */
    private var localAppResources: List<AppResource2> = emptyList()

    override fun tag(): String = TAG

    /**
     * Any key other than STRATEGY_RESULT_RECENT_ADD_DATA, null included, yields the sorted local
     * list. Both lists are empty until initPrepareData has run on this instance.
     */
    override fun getStrategyResult(param: String?): List<AppResource2> {
        return when (param) {
            STRATEGY_RESULT_LOCAL_DATA -> {
                sortedLocalAppResources
            }

            STRATEGY_RESULT_RECENT_ADD_DATA -> {
                recentAddApps
            }

            else -> {
                sortedLocalAppResources
            }
        }
    }

    /**
     * Dispatches on constructor.text, so one class serves both chain positions. Any other text
     * throws IllegalArgumentException.
     */
    override suspend fun handleAppResource(
        folderStrategyParams: SuggestStrategyParams, strategyChain: AppStrategyChain<*, SuggestStrategyParams, *>?
    ) {
        val method = constructor.text
        Logger.d(
            TAG,
            "handleAppResource method=$method prepareSuggestAppData=%s",
            folderStrategyParams.prepareSuggestAppData.toString()
        )
        when (method) {
            METHOD_INIT_DATA -> {
                // 取 InitializeAppModule 返回的应用列表
                val module = moduleList.firstOrNull { module ->
                    module.moduleName() == InitializeAppModule::class.java
                }
                // A missing module is only logged. localAppResources then becomes empty, which
                // makes isInterrupt return true for the init method.
                module ?: run {
                    Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
                }
                // The safe cast means a module whose name matches but whose type does not also
                // yields an empty list.
                localAppResources =
                    (module as? InitializeAppModule)?.getModuleResult()?.appList
                        ?: listOf()
                initPrepareData(folderStrategyParams)
            }

            METHOD_DEAL_DATA -> {
                Logger.d(
                    TAG,
                    "SuggestLocalAppStrategy folderStrategyParams.prepareSuggestAppData=%s",
                    folderStrategyParams.prepareSuggestAppData.describe()
                )
                // A deal instance never runs initPrepareData itself, so it copies the sorted list
                // from the instance registered under METHOD_INIT_DATA.
                sortedLocalAppResources = folderStrategyParams.getStrategy<SuggestLocalAppStrategy>(
                    METHOD_INIT_DATA
                ).getStrategyResult(STRATEGY_RESULT_LOCAL_DATA)
                // 推荐位数据并非全部有效时，检查并补充本地应用
                if (!folderStrategyParams.prepareSuggestAppData.isAllDataValid()) {
                    // Order matters here. Invalid cells are first repaired or marked invalid, so
                    // the duplicate filter below excludes the apps that are valid after repair.
                    checkDisplayedLocalApps(folderStrategyParams)
                    // 去除准备展示的数据中与本地应用重复的数据
                    folderStrategyParams.prepareSuggestAppData.fillCommonData(
                        duplicateLocalApps(folderStrategyParams.prepareSuggestAppData.getAllData())
                    )
                    Logger.d(
                        TAG, "prepareSuggestAppData=%s",
                        folderStrategyParams.prepareSuggestAppData.toString()
                    )
                }
            }

            else -> {
                throw IllegalArgumentException("$TAG Please sure method， current method=$method")
            }
        }
    }

    /**
     * The init method is never skipped. Other methods are skipped when every cell is already
     * valid, which is the same condition the deal branch guards on.
     */
    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        val method = constructor.text
        if (method == METHOD_INIT_DATA) {
            return false
        }
        val isAllDataValid = folderStrategyParams.prepareSuggestAppData.isAllDataValid()
        Logger.d(TAG, "isSkipStrategy isAllDataValid=$isAllDataValid")
        return isAllDataValid
    }

    /**
     * Only the init method can interrupt, and only when no local apps were loaded. localDataEmpty
     * in the log is the raw emptiness check before the method test.
     */
    override fun isInterrupt(folderStrategyParams: SuggestStrategyParams): Boolean {
        val method = constructor.text
        val isInterrupt = localAppResources.isEmpty()
        val interrupt = method == METHOD_INIT_DATA && isInterrupt
        Logger.d("SuggestLocalAppStrategy isInterrupt method=$method, localDataEmpty=$isInterrupt, interrupt=$interrupt")
        return interrupt
    }

    /**
     * 获取近期安装应用列表
     */
    private fun getRecentInstallApps(
        folderStrategyParams: SuggestStrategyParams,
        localApps: List<AppResource2>,
        unInstallApps: List<AppResource2>
    ): List<AppResource2> {
        // Despite its name, this value is the number of recent-install slots. Zero returns an
        // empty list before the configured duration is read.
        val maxShowIntervalTime = folderStrategyParams.recentAddMinPresentationNum
        if (maxShowIntervalTime == 0) {
            // 临近安装位个数为0
            return emptyList()
        }
        val recentAddMaxShowIntervalTime = LibraryConfigManager.getInstance()
            .libraryGeneralConfigRepository.duration
        Logger.i(
            "SuggestLocalAppStrategy getRecentInstallApps localApps.size=${localApps.size} maxShowIntervalTime=$recentAddMaxShowIntervalTime"
        )
        // localApps here is the blacklist-filtered list that still contains zero-create-time apps.
        // The duration and the slot count decide which of the remaining apps are returned.
        val filterUninstalledApps = SuggestFolderDataUtil.filterUninstalledApps(localApps, unInstallApps)
        return SuggestFolderDataUtil.sortByInstallOrDownloadTime(
            filterUninstalledApps, recentAddMaxShowIntervalTime, maxShowIntervalTime
        )
    }

    /**
     * 检查失效的推荐位：在待填充的本地应用中查找相同应用并替换，找不到则将该位置设为无效
     */
    private fun checkDisplayedLocalApps(folderStrategyParams: SuggestStrategyParams) {
        // Candidates cover both slot kinds, e.g. 3 brain slots plus 2 recent slots gives at most 5
        // local apps.
        val fillLocalApps = getFillLocalApps(
            folderStrategyParams,
            folderStrategyParams.brainMinPresentationNum + folderStrategyParams.recentAddMinPresentationNum
        )
        Logger.d(
            TAG, "checkDisplayedLocalApps newLocalApps=%s", fillLocalApps.map {
                it.appName()
            }
        )
        // Only invalid cells are touched, and an app counts as the same app when its intent action
        // matches. replace holds the result of replaceApp and is null at least whenever no
        // candidate matched; in that case the cell is explicitly set invalid.
        folderStrategyParams.prepareSuggestAppData.getAllData().forEachIndexed { index, item ->
            if (!item.isValid) {
                val replace = fillLocalApps.firstOrNull { app -> app.getIntentAction() == item.app.getIntentAction() }?.let {
                    // 拿展示中数据在新数据列表中查找，存在则替换
                    folderStrategyParams.prepareSuggestAppData.replaceApp(index, it)
                }
                if (replace == null) {
                    Logger.i(TAG, "checkDisplayedLocalApps not find local app=${item.app.appName()}")
                    // 未找到，则设置当前位置的值无效
                    folderStrategyParams.prepareSuggestAppData.setCellValid(index, false)
                }
            }
        }
    }

    /**
     * 从排序后的本地应用中返回未在有效推荐位中的应用，最多 [targetCount] 个
     */
    private fun getFillLocalApps(
        folderStrategyParams: SuggestStrategyParams,
        targetCount: Int
    ): List<AppResource2> {
        // Intent actions of valid cells are excluded. The loop returns as soon as targetCount apps
        // are collected, which skips the log below. Example: sorted [A, B, C] with B valid in a
        // cell and targetCount 2 gives [A, C].
        val filterList = folderStrategyParams.prepareSuggestAppData.getAllData().filter { item ->
            item.isValid
        }.map {
            it.app.getIntentAction()
        }
        val result = mutableListOf<AppResource2>()
        for (item in sortedLocalAppResources) {
            if (result.size >= targetCount) {
                return result
            }
            val localAppIntentAction = item.getIntentAction()
            if (!filterList.contains(localAppIntentAction)) {
                result.add(item)
            }
        }
        Logger.d(TAG, "getFillLocalApps result=%s", result.map {
            it.appName() to it.appType()
        })
        return result
    }

    /**
     * 初始化候选数据
     */
    private fun initPrepareData(folderStrategyParams: SuggestStrategyParams) {
        // The blacklist is a list of package names produced by the black-app init strategy in the
        // same chain.
        val strategy = folderStrategyParams.getStrategy<SuggestBlackAppStrategy>("method_black_init_data")
        val blacklistAppPackageList = strategy.getStrategyResult(null)
        Logger.d(
            TAG,
            "initPrepareData blacklistAppPackageList=%s",
            blacklistAppPackageList
        )
        val localApps = filterNotBlacklistApps(blacklistAppPackageList, localAppResources)
        // 过滤掉安装时间为0的应用
        val nativeAppResources = localApps.filter { it.getCreateTime() != 0L }
        val sortAfterLocalApps = sortLocalInstalledApps(nativeAppResources)
        // This must be assigned before checkFolderAppDataModel, because getLocalAndBlackApps and
        // handleResourceReplacement read it.
        sortedLocalAppResources = sortAfterLocalApps
        Logger.d(TAG,
            "initPrepareData sortAfterLocalApps=%s",
            sortAfterLocalApps.map { it.appName() to it.packageName() })
        var unInstallApps: List<AppResource2> = emptyList()
        // Uninstalled apps are fetched only for this tag. Otherwise the list stays empty and
        // nothing is removed from the recent list.
        if (constructor.tag.value == "unInstallYoYoSuggestAppResource") {
            val strategyNew = folderStrategyParams.getStrategy<SuggestFolderUnInstallOrDownloadDataStrategy>()
            unInstallApps = strategyNew.getStrategyResult(null)
        }
        recentAddApps = getRecentInstallApps(folderStrategyParams, localApps, unInstallApps)
        Logger.i(
            TAG,
            "initPrepareData unInstallApps=%s recentAddApps=%s",
            unInstallApps.map { it.appName() },
            recentAddApps.map { "${it.appName()}, ${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}" }
        )
        checkFolderAppDataModel(folderStrategyParams)
    }

    /**
     * 获取本地应用和黑名单标黄应用
     */
    private fun getLocalAndBlackApps(folderStrategyParams: SuggestStrategyParams): List<AppResource2> {
        // Local apps come first, so take(neededCount) prefers them over black apps. Overlaps
        // between the two lists are not removed here.
        val result = mutableListOf<AppResource2>()
        result.addAll(sortedLocalAppResources)
        val blackApps = getBlackApps(folderStrategyParams)
        if (blackApps.isEmpty()) {
            return result
        }
        result.addAll(blackApps)
        Logger.d(
            TAG, "getLocalAndBlackApps result=%s", result.map { it.appName() to it.packageName() })
        return result
    }

    /**
     * 按需补充推荐位数据：候选数量不足时从本地应用和黑名单标黄应用中补充，
     * 数量足够时只检查已有的推荐数据。
     */
    private fun checkFolderAppDataModel(
        folderStrategyParams: SuggestStrategyParams
    ) {
        val requiredCount = folderStrategyParams.prepareSuggestAppData.maxSize
        val currentCount = folderStrategyParams.prepareSuggestAppData.getTotalSize()
        // Example: maxSize 8 and 5 current cells give 3 needed, so existing cells are checked and
        // 3 new apps are appended at index 5. With 0 current cells, the first 8 candidates
        // initialise the data. Zero or a negative value only checks the existing cells.
        val neededCount = requiredCount - currentCount
        Logger.d(
            TAG,
            "initPrepareData neededCount=$neededCount requiredCount=$requiredCount currentCount$currentCount"
        )
        if (neededCount <= 0) {
            checkPrepareList(folderStrategyParams)
            return
        }
        // 本地数据 + 黑名单标黄数据
        val pearDataList = getLocalAndBlackApps(folderStrategyParams)

        // 初始推荐流程：推荐候选数据为空
        if (neededCount == requiredCount) {
            // take returns fewer cells than needed when the candidate list is short.
            val additionalApps = pearDataList.take(neededCount).map {
                CellData(it)
            }
            folderStrategyParams.prepareSuggestAppData.initData(additionalApps)
        } else {
            // The check runs before filterList is built, so the filter sees apps already swapped
            // in by replaceApp.
            checkPrepareList(folderStrategyParams)
            val filterList = folderStrategyParams.prepareSuggestAppData.getAllApps().map {
                it.getIntentAction()
            }
            Logger.d(TAG, "initPrepareData hasExistApp=$filterList")
            val filterAfterApps = pearDataList.filterNot {
                filterList.contains(it.getIntentAction())
            }
            val additionalApps = filterAfterApps.take(neededCount).map {
                CellData(it)
            }
            Logger.d(
                TAG,
                "initPrepareData additionalApps=${additionalApps.map { it.app.appName() to it.app.packageName() }}"
            )
            folderStrategyParams.prepareSuggestAppData.addApps(currentCount, additionalApps)
        }
        Logger.d(
            TAG, "handleAppResource initPrepareData prepareSuggestAppData=%s",
            folderStrategyParams.prepareSuggestAppData.toString()
        )
    }

    /**
     * The same blacklist is fetched again and matched against the unfiltered localAppResources. An
     * empty blacklist short-circuits to no black apps.
     */
    private fun getBlackApps(folderStrategyParams: SuggestStrategyParams): List<AppResource2> {
        val strategy = folderStrategyParams.getStrategy<SuggestBlackAppStrategy>("method_black_init_data")
        val strategyResult = strategy.getStrategyResult(null)
        if (strategyResult.isEmpty()) {
            return emptyList()
        }
        return SuggestFolderDataUtil.filterBlacklistApps(strategyResult, localAppResources)
    }

    private fun checkPrepareList(folderStrategyParams: SuggestStrategyParams) {
        val tag = constructor.tag.value
        Logger.d(
            TAG, "checkPrepareList tag=$tag invokeFrom=${folderStrategyParams.invokeFrom}"
        )
        // The two app-state and download-pause reload sources leave the cells untouched.
        when (folderStrategyParams.invokeFrom) {
            "reloadAppIcon-appStateChange", "reloadAppIcon-downloadPauseApp" -> {
                Logger.d(
                    TAG,
                    "handleResourceReplacement folderStrategyParams.invokeFrom=${folderStrategyParams.invokeFrom} return"
                )
            }

            else -> {
                // Both the uninstall and the download-install tags take the
                // handleUnInstallAndDownload path. Any other tag is treated as an icon update.
                val isCreateOrDataPreparation = tag == "unInstallYoYoSuggestAppResource"
                val isUpdateIcon = !isCreateOrDataPreparation && tag != "downloadInstallYoYoSuggestAppResource"
                folderStrategyParams.prepareSuggestAppData.getAllData().forEachIndexed { index, item ->
                    if (!isUpdateIcon) {
                        // 卸载或下载安装场景
                        handleUnInstallAndDownload(folderStrategyParams, item, index)
                    } else {
                        // Cells whose record has this banner title keep their current app in the
                        // icon-update path.
                        item.app.getRecord()?.let {
                            if (it.getBannerTitle() == "suggest_download_business") {
                                Logger.d(
                                    TAG,
                                    "checkPrepareList tag=$tag businessType=${it.getBannerTitle()} not need check prepareList"
                                )
                                // Only this cell is left; the loop moves on to the next index.
                                return@forEachIndexed
                            }
                        }
                        // Passing true means a matched cell is replaced and then marked invalid,
                        // whereas the uninstall and download path passes false and keeps it valid.
                        handleResourceReplacement(
                            folderStrategyParams, index, item, true
                        )
                    }
                }
            }
        }
    }

    /**
     * Invalid cells and any cell carrying a record are left as they are. Only plain local cells
     * are looked up again.
     */
    private fun handleUnInstallAndDownload(
        folderStrategyParams: SuggestStrategyParams, item: CellData, index: Int
    ) {
        if (!item.isValid) {
            Logger.d(
                TAG,
                "handleUnInstallAndDownload index=$index appCellData=${item.app.appName()} isValid=false, not need check"
            )
            return
        }
        // 业务类没有替换逻辑
        item.app.getRecord()?.let {
            Logger.d(
                TAG,
                "handleUnInstallAndDownload app=${item.app.appName()} is business, not need check prepareList"
            )
            return
        }
        handleResourceReplacement(
            folderStrategyParams, index, item, false
        )
    }

    private fun handleResourceReplacement(
        folderStrategyParams: SuggestStrategyParams,
        index: Int,
        item: CellData,
        isCreateOrDataPreparation: Boolean
    ) {
        // Lookup is by intent action in the current sorted list. An app no longer present there
        // makes its cell invalid.
        sortedLocalAppResources.firstOrNull { app ->
            app.getIntentAction() == item.app.getIntentAction()
        }?.let {
            // 拿展示中数据在新数据列表中查找，存在则替换
            folderStrategyParams.prepareSuggestAppData.replaceApp(index, it)
            if (isCreateOrDataPreparation) {
                folderStrategyParams.prepareSuggestAppData.setCellValid(index, false)
            }
        } ?: run {
            folderStrategyParams.prepareSuggestAppData.setCellValid(index, false)
        }
    }

    /**
     * 返回排序后的本地应用中未在有效推荐位展示的应用
     */
    private fun duplicateLocalApps(
        duplicateApps: List<CellData>
    ): List<AppResource2> {
        // Unlike getFillLocalApps, this has no count limit and returns every sorted local app not
        // shown in a valid cell.
        val filterList = duplicateApps.filter { item ->
            item.isValid
        }.map {
            it.app.getIntentAction()
        }
        val result = mutableListOf<AppResource2>()
        for (item in sortedLocalAppResources) {
            if (!filterList.contains(item.getIntentAction())) {
                result.add(item)
            }
        }
        Logger.d(TAG, "duplicateLocalApps result=%s", result.map {
            it.appName()
        })
        return result
    }

    /**
     * 返回过滤掉黑名单应用后的应用列表
     */
    private fun filterNotBlacklistApps(
        blacklistAppPackageList: List<String>, sortLocalApps: List<AppResource2>
    ): List<AppResource2> {
        Logger.d("localData SuggestLocalAppStrategy filterNotBlacklistApps sortLocalApps.size=${sortLocalApps.size}")
        // Membership is an exact package-name match, and the input order is kept.
        val nativeApp = sortLocalApps.filterNot {
            blacklistAppPackageList.contains(it.packageName())
        }
        Logger.d(
            "SuggestLocalAppStrategy",
            "SuggestLocalAppStrategy filterNotBlacklistApps localApps=%s",
            nativeApp.map { it.appName() to "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}" }.toString()
        )
        return nativeApp
    }

    private fun sortLocalInstalledApps(
        localInstalledApps: List<AppResource2>
    ): List<AppResource2> {
        Logger.d("SuggestFolderDataUtil", "localInstalledApps.size=${localInstalledApps.size}")
        // Newest create time first. sortedWith is stable, so apps with equal times keep their
        // input order.
        return localInstalledApps.let { localApps ->
            if (localApps.isEmpty()) {
                emptyList()
            } else {
                localApps.sortedWith { model1, model2 ->
                    model2.getCreateTime().compareTo(model1.getCreateTime())
                }
            }
        }
    }

    companion object {
        private const val TAG = "SuggestLocalAppStrategy"

        /**
         * The method constants are matched against constructor.text, and the result keys against
         * the param of getStrategyResult.
         */
        const val METHOD_INIT_DATA = "method_suggest_local_init_data"
        const val METHOD_DEAL_DATA = "method_suggest_local_deal_data"

        const val STRATEGY_RESULT_LOCAL_DATA = "strategy_result_local_data"
        const val STRATEGY_RESULT_RECENT_ADD_DATA = "strategy_result_recent_add_data"
    }
}
