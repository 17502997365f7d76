/*
 * Fills the suggestion folder's prepared cells with apps recommended by the cloud model. The
 * recommended list is read once, at construction, from the BrainSuggestFolderAppModule result.
 * handleAppResource maps those recommendations onto the finished resources of the
 * SuggestLocalAppStrategy found in params.entries and keeps the mapped list in
 * brainRecommendAppResources. It then uses the first brainMinPresentationNum +
 * recentAddMinPresentationNum entries to repair invalid prepared cells, except under the two YoYo
 * uninstall/download tags. Finally it hands up to that many mapped apps, not already shown in a
 * valid cell, to fillCommonData; getStrategyResult returns the mapped list from the latest run.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainSuggestFolderAppModule
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.BrainStrategyConstructor
import unnamed.CellData
import unnamed.SuggestStrategyParams

class SuggestBrainAppStrategy(
    override val constructor: BrainStrategyConstructor,
) : AppStrategyChain<BrainStrategyConstructor, SuggestStrategyParams, List<AppResource2>>(
    constructor
) {
    companion object {
        private const val TAG = "SuggestBrainAppStrategy"
    }

    /**
     * Lazy in form only: the moduleBrainSuggestApps initializer below reads it during
     * construction, so constructor.totalModuleResult must already hold its modules when this
     * strategy is created.
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy { constructor.totalModuleResult.moduleList }

    /*
     * 云侧大模型推荐的成品应用资源
     */
    private var brainRecommendAppResources = listOf<AppResource2>()

    /*
    * 云侧大模型推荐应用资源
    * */
    private val moduleBrainSuggestApps = moduleList.find {
        // Matching is by the class that moduleName() returns. If no module matches, the cast fails
        // or the module has no result, the list falls back to empty, and isSkipStrategy then
        // returns true.
        it.moduleName() == BrainSuggestFolderAppModule::class.java
    }.also {
        if (it == null) {
            Logger.d("Can not found module result: ${BrainSuggestFolderAppModule::class.simpleName}")
        }
    }.let {
        (it as? BrainSuggestFolderAppModule)?.getModuleResult()
    }?.result ?: listOf()

    override fun tag() = TAG

    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        chain: AppStrategyChain<*, SuggestStrategyParams, *>?,
    ) {
        val tag = constructor.tag.value

        Logger.d(
            TAG,
            "handleAppResource tag=$tag" +
                    " moduleBrainSuggestApps.size=${moduleBrainSuggestApps.size}" +
                    " prepareSuggestAppData=${params.prepareSuggestAppData.describe()}"
        )

        val prepareApps = params.prepareSuggestAppData.getAllData()
        Logger.d(TAG, "prepareDatList=%s", prepareApps.map {
            it.app.appName() to "isValid=${it.isValid}"
        })
        // The size is the combined minimum; e.g. brainMinPresentationNum 2 and
        // recentAddMinPresentationNum 1 give 3. This call also sets brainRecommendAppResources,
        // which the fill step below reads, so it must run first.
        val forwardBrainAppList = getForwardBrainAppList(
            params,
            params.brainMinPresentationNum + params.recentAddMinPresentationNum,
            prepareApps
        )
        // This may rewrite invalid cells in params.prepareSuggestAppData. If the forward list or
        // the prepared data is empty it returns an empty list, and then nothing is filled below.
        val displayedAppsResult = checkDisplayedAppsResult(
            params,
            tag,
            forwardBrainAppList, prepareApps
        )
        // Draws from the whole mapped list, not just the forward part, so recommendations past the
        // first size can take the slots of ones already shown. The cap is the same combined count.
        val fillBrainApps = getTargetBrainAppList(
            brainRecommendAppResources,
            displayedAppsResult,
            params.brainMinPresentationNum + params.recentAddMinPresentationNum
        )
        Logger.d(TAG, "fillBrainApps=%s", fillBrainApps.map {
            "${it.appName()}, ${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}"
        })
        params.prepareSuggestAppData.fillCommonData(fillBrainApps)
        Logger.d(
            TAG,
            "end prepareSuggestAppData=%s",
            params.prepareSuggestAppData.toString()
        )
    }

    /**
     * 未安装/下载安装的推荐资源不校验已展示的大模型应用, 其余资源校验后返回展示列表
     */
    private fun checkDisplayedAppsResult(
        params: SuggestStrategyParams,
        tag: String,
        brainApps: List<AppResource2>,
        displayAppList: List<CellData>
    ): List<CellData> {
        var appDataList = displayAppList
        // Only these two tags leave the cells untouched; every other tag, including an unknown
        // one, goes through the repair step.
        if (tag != "unInstallYoYoSuggestAppResource" && tag != "downloadInstallYoYoSuggestAppResource") {
            appDataList = checkDisplayedBrainApps(brainApps, params, appDataList)
        }
        Logger.d(
            TAG,
            "checkDisplayedAppsResult appDataList size=${appDataList.size}, appDataList=%s",
            appDataList.map {
                it.app.appName() to "isValid=${it.isValid}"
            }
        )
        return appDataList
    }

    /**
     *  云侧大模型+本地提供的成品应用资源, 配置策略排位
     */
    private fun getForwardBrainAppList(
        params: SuggestStrategyParams,
        size: Int,
        displayAppList: List<CellData>
    ): List<AppResource2> {
        val methodName = "method_suggest_local_init_data"
        val method = if (methodName.isEmpty() || methodName.isBlank()) {
            SuggestLocalAppStrategy::class.java.simpleName
        } else {
            methodName
        }
        // The first entry wins whose key equals the method name and whose value's class is exactly
        // SuggestLocalAppStrategy, since class objects are compared with ==.
        val strategyMaps = params.entries
        Logger.d("getStrategy method=$methodName, map size=${strategyMaps.size}")
        strategyMaps.forEach {
            val router = it.key
            val strategy = it.value
            val strategyPkgName = strategy::class.java
            if (method == router && strategyPkgName == SuggestLocalAppStrategy::class.java) {
                Logger.d(
                    "getStrategy method=$method, router=$router, strategy=${strategyPkgName.simpleName}"
                )
                val localDataApps =
                    (strategy as SuggestLocalAppStrategy).getStrategyResult("strategy_result_local_data")
                val validAppList = displayAppList.filter { app ->
                    app.isValid
                }
                // Keys are the package name followed by the app type, with no separator. This is
                // the same form that mapBrainSuggestApps builds, so a valid cell hides every
                // recommendation with its key.
                val isExistValidApps = validAppList.map { validApp ->
                    "${validApp.app.packageName()}${validApp.app.getAppType()}"
                }

                Logger.d(
                    TAG,
                    "getForwardBrainAppList isExistValidApps=%s", isExistValidApps
                )

                // Replaces the stored list that getStrategyResult and the fill step in
                // handleAppResource read.
                brainRecommendAppResources = mapBrainSuggestApps(
                    moduleBrainSuggestApps, localDataApps, isExistValidApps
                )

                val forwardBrainAppList = brainRecommendAppResources.getForwardFormatList(size)

                Logger.d(TAG, "getForwardBrainAppList forwardBrainAppList=%s",
                    forwardBrainAppList.map { it.appName() })
                return forwardBrainAppList
            }
        }
        // Reached when no entry matches, e.g. the local strategy is not registered under this key;
        // handleAppResource does not catch it.
        throw IllegalArgumentException("Failed to get strategy for method: $methodName, Strategy=${SuggestLocalAppStrategy::class.java.simpleName}")
    }

    /**
     * 挑选未在展示列表中有效展示的成品应用资源, 最多 size 个
     */
    private fun getTargetBrainAppList(
        forwardFormatList: List<AppResource2>,
        displayAppList: List<CellData>,
        size: Int
    ): List<AppResource2> {
        val fillTBrainAppList = mutableListOf<AppResource2>()
        // Empty display data yields no fill at all, even when recommendations exist.
        if (forwardFormatList.isNotEmpty() && displayAppList.isNotEmpty()) {
            for (appInfo in forwardFormatList) {
                // The count is checked before each add, so the result never exceeds size; with a
                // size of 0 nothing is added.
                if (fillTBrainAppList.size >= size) {
                    Logger.d(TAG, "getTargetBrainAppList break size=${fillTBrainAppList.size}")
                    break
                }
                // Only valid cells block an app, and matching is by intent action. E.g. with size
                // 3 and candidates A, B, C, D, where A's action is on a valid cell, the result is
                // B, C, D.
                val isExistInDisplayApp = displayAppList.find {
                    // 已经存在的数据, 不再填充
                    it.isValid && it.app.getIntentAction() == appInfo.getIntentAction()
                }
                if (null != isExistInDisplayApp) {
                    Logger.d(
                        TAG,
                        "getTargetBrainAppList this app=${appInfo.appName()} exist in displayAppList"
                    )
                    continue
                } else {
                    fillTBrainAppList.add(appInfo)
                }
            }
        }
        return fillTBrainAppList
    }

    /**
     * 取前 size 个云侧大模型推荐的应用资源
     */
    private fun List<AppResource2>.getForwardFormatList(
        size: Int,
    ): List<AppResource2> {
        // take returns the whole list when it is shorter than size, and it throws
        // IllegalArgumentException for a negative size.
        return take(size)
    }

    /**
     * Repairs invalid cells: an invalid cell whose intent action matches one of brainApps gets
     * that app at its index and becomes valid. Otherwise it is marked invalid again in both
     * prepareSuggestAppData and the CellData. Valid cells are left alone. The same list instance
     * is returned, carrying the updated isValid flags.
     */
    private fun checkDisplayedBrainApps(
        brainApps: List<AppResource2>, params: SuggestStrategyParams, displayAppList: List<CellData>
    ): List<CellData> {
        if (brainApps.isEmpty() || displayAppList.isEmpty()) {
            Logger.d(
                TAG, "checkDisplayedBrainApps return: brainApps.isEmpty || displayAppList.isEmpty"
            )
            // Returning empty here, not the input, makes getTargetBrainAppList fill nothing.
            return emptyList()
        }
        displayAppList.forEachIndexed { index, appCellData ->
            if (!appCellData.isValid) {
                val exitApp = brainApps.find {
                    it.getIntentAction() == appCellData.app.getIntentAction()
                }
                if (null == exitApp) {
                    Logger.d(
                        "$TAG checkDisplayedBrainApps brainApps not found  index=$index" + " appCellData=${appCellData.app.appName()}"
                    )
                    // Both the stored cell state and the CellData flag are set, so the list handed
                    // to getTargetBrainAppList agrees with prepareSuggestAppData.
                    params.prepareSuggestAppData.setCellValid(index, false)
                    appCellData.isValid = false
                } else {
                    params.prepareSuggestAppData.replaceApp(index, exitApp)
                    appCellData.isValid = true
                }
            } else {
                Logger.d(
                    TAG,
                    "checkDisplayedBrainApps app=${appCellData.app.appName()} business appType is ${appCellData.app.getRecord()?.getAppType()}, not need check"
                )
            }
        }
        return displayAppList
    }


    /**
     * Ignores key. It returns the list mapped by the latest handleAppResource, which is empty
     * before the first run or when nothing was mapped.
     */
    override fun getStrategyResult(key: String?): List<AppResource2> {
        return brainRecommendAppResources
    }

    /**
     * True when the model module gave no recommendations, which lets the chain pass over this
     * strategy.
     */
    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        return moduleBrainSuggestApps.isEmpty().apply {
            Logger.d(TAG, "brainSuggestApps.isEmpty=$this")
        }
    }

    /**
     * 将云侧大模型推荐的应用映射为本地提供的成品应用资源, 已有效展示的应用跳过
     */
    private fun mapBrainSuggestApps(
        brainApps: List<AppResource2>,
        localApps: List<AppResource2>,
        isExistValidApps: List<String>,
    ): List<AppResource2> {
        // If either input is empty the result is empty, so getForwardBrainAppList returns nothing
        // to repair with or fill.
        if (brainApps.isEmpty() || localApps.isEmpty()) {
            return emptyList()
        }

        val targetBrainAppList = mutableListOf<AppResource2>()
        // key重复时, 本地列表中后面的应用会覆盖前面的
        val localMap: Map<String, AppResource2> =
            localApps.associateBy { "${it.packageName()}${it.getAppType()}" }
        Logger.d(TAG, "matchBrainSuggestApps localMap.size=${localMap.size}")

        // Output follows brainApps order. Two brain apps with the same key add the same local
        // AppResource2 twice.
        brainApps.forEach { brainApp ->
            // 检查该应用是否已有效展示
            val isExistValidApp = "${brainApp.packageName()}${brainApp.getAppType()}" in isExistValidApps
            // Apps already shown in a valid cell are dropped here so they are not offered again.
            if (isExistValidApp) {
                return@forEach
            }

            // 本地列表中，只取一个相同应用
            localMap["${brainApp.packageName()}${brainApp.getAppType()}"]?.let {
                // This overwrites colorType on the local AppResource2 object itself, so the change is
                // visible wherever that object is held.
                it.setPriority(brainApp.getPriority())
                targetBrainAppList.add(it)
            }
        }
        Logger.d(
            TAG, "mapBrainSuggestApps brainApps=${
                targetBrainAppList.map {
                    it.appName() to it.packageName()
                }
            }"
        )

        return targetBrainAppList
    }
}
