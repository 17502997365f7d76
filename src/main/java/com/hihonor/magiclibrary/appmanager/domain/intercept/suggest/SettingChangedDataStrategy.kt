/*
 * Checks whether the suggested apps already on screen still match the locally cached app list, and
 * lets the strategy chain go on with refreshed data only when they differ. isSkipStrategy lets the
 * step run only for the two reloadAppIcon invocation sources, and only when apps are displayed.
 * handleAppResource then runs the comparison, stores the outcome in isNeedRefresh and, on a
 * refresh, marks cells of app type 2 or 3 valid. isInterrupt reads that stored outcome, so it
 * reflects the latest handleAppResource call.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeAppModuleResult
import com.hihonor.servicecore.utils.Logger
import unnamed.AppStrategyChain
import unnamed.SettingChangedStrategyConstructor
import unnamed.SuggestStrategyParams

/**
 * 若已展示的数据和本地缓存数据不一致时，则需要重新刷新显示
 */
class SettingChangedDataStrategy(override val constructor: SettingChangedStrategyConstructor) :
    AppStrategyChain<SettingChangedStrategyConstructor, SuggestStrategyParams, List<String>>(
        constructor
    ) {

    /**
     * handleAppResource overwrites this value and isInterrupt reads it; because it starts at true,
     * isInterrupt returns false before any comparison has run.
     */
    private var isNeedRefresh = true // 默认显示，后续判断是否有变化

    /**
     * 通过上下文管理得到的模块数据，存入缓存
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy {
        // The constructor's module list is looked up once, on first use, and the same list
        // reference is reused afterward.
        constructor.totalModuleResult.moduleList
    }

    /**
     * 判断是否需要刷新
     */
    private fun isNeedRefresh(params: SuggestStrategyParams): Boolean {
        // Returns true as soon as one compared displayed app needs a refresh, and false only when
        // every compared app matches its cached copy.
        val displayedApps = params.displayedApps
        if (displayedApps.isEmpty()) {
            Logger.i("SettingChangedDataStrategy isNeedRefresh displayedApps is empty")
            return true
        }

        // The cached apps come from the InitializeAppModule result; if that module is absent or
        // has another type, localApps ends up empty, so any compared displayed app triggers a
        // refresh.
        val moduleWithResult =
            moduleList.find { it.moduleName() == InitializeAppModule::class.java }
        if (moduleWithResult == null) {
            Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
        }
        val moduleResult: InitializeAppModuleResult? =
            (moduleWithResult as? InitializeAppModule)?.getModuleResult()
        val localApps = moduleResult?.appList ?: emptyList()
        Logger.d(
            TAG,
            "isNeedRefresh localApps=%s",
            localApps.map { it.appName() to it.packageName() },
        )
        displayedApps.forEach { userApp ->
            if (userApp.getRecord()?.getBannerTitle() == "suggest_download_business") {
                // Apps whose banner title is suggest_download_business are left out of the
                // comparison entirely.
                return@forEach
            }
            Logger.d(
                "localData SettingChangedDataStrategy " +
                    "isNeedRefresh displayedApps.size=${displayedApps.size} localApps.size=${localApps.size}",
            )

            // Displayed and cached apps are paired by intent action, and the first cached match is
            // used.
            val localApp = localApps.find { it.getIntentAction() == userApp.getIntentAction() }
            if (localApp == null) {
                Logger.d("${tag()} ${userApp.appName()} not found in local cache")
                return true
            }

            // 比对 version 或 createTime
            if (userApp.getCreateTime() == 0L) {
                // 状态或安装进度发生变化，则需要刷新
                if (localApp.getExtra()?.getStatus() != userApp.getExtra()?.getStatus() ||
                    (localApp.getExtra()?.getRatio() ?: 0.0f) > (userApp.getExtra()?.getRatio() ?: 0.0f)
                ) {
                    // With createTime 0 the status must be equal and the cached ratio must not
                    // exceed the displayed one, with a missing ratio counted as 0; for example
                    // cached 0.6 against displayed 0.4 refreshes, but cached 0.4 against displayed
                    // 0.6 does not.
                    Logger.d(
                        "SettingChangedDataStrategy",
                        "${tag()} isNeedRefresh app state or progress mismatch for ${userApp.appName()}"
                    )
                    return true
                }
            } else {
                // Apps with a non-zero createTime are compared by version alone.
                if (localApp.version() != userApp.version()) {
                    Logger.d(
                        "${tag()} isNeedRefresh version mismatch for ${userApp.appName()} " +
                            "(${userApp.version()} vs ${localApp.version()})"
                    )
                    return true
                }
            }
        }

        Logger.i("${tag()} isNeedRefresh no need refresh")
        return false
    }

    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        strategyChain: AppStrategyChain<*, SuggestStrategyParams, *>?,
    ) {
        Logger.d(
            "SettingChangedDataStrategy",
            "handleAppResource invokeFrom=${params.invokeFrom} " +
                "prepareSuggestAppData=%s",
            params.prepareSuggestAppData.toString()
        )
        // 确定是否需要刷新数据显示，需要则更新，不需要则直接中断策略链
        isNeedRefresh = isNeedRefresh(params)
        // Returning here leaves prepareSuggestAppData untouched, and the stored false makes
        // isInterrupt report true.
        if (!isNeedRefresh) {
            Logger.d("${tag()} this not need refresh end")
            return
        }

        // 将后台数据设置为有效状态
        params.prepareSuggestAppData.getAllData().forEachIndexed { index, appCellData ->
            if (appCellData.app.getRecord()?.getAppType() == 2) {
                // Only cells whose record has app type 2 or 3 are switched to valid; other cells
                // keep their current validity.
                params.prepareSuggestAppData.setCellValid(index, true)
            } else if (appCellData.app.getRecord()?.getAppType() == 3) {
                params.prepareSuggestAppData.setCellValid(index, true)
            }
        }
    }

    override fun isInterrupt(folderStrategyParams: SuggestStrategyParams): Boolean {
        return !isNeedRefresh
    }

    /**
     * Returns true, meaning skip, for every other invokeFrom value and whenever nothing is
     * displayed.
     */
    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        // 容错无缓存数据时，也不需要做比对和策略链里后续步骤
        return (folderStrategyParams.invokeFrom != "reloadAppIcon-appStateChange" &&
            folderStrategyParams.invokeFrom != "reloadAppIcon-downloadPauseApp") ||
            folderStrategyParams.displayedApps.isEmpty()
    }

    override fun tag(): String {
        return TAG
    }

    companion object {
        private const val TAG = "SettingChangedDataStrategy"
    }
}
