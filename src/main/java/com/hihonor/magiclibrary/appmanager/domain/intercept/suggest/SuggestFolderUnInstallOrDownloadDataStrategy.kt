/*
 * Marks prepared suggestion cells valid or invalid by whether their package appears in an
 * uninstalled-app list or an installed-app list, and collects the apps it invalidated.
 * handleAppResource chooses the pass by the constructor's tag. The uninstall pass checks every
 * cell against constructor.unInstallAppList. The other pass checks only cells whose record carries
 * the download business title, against the app list of InitializeAppModule. Invalidated apps at or
 * after index brainMinPresentationNum - 1 are appended to recentAddUnInstallAppList or
 * recentAddDownloadAppList, which getStrategyResult returns by key.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.SuggestStrategyParams
import unnamed.UnInstallOrDownloadAppStrategyConstructor

class SuggestFolderUnInstallOrDownloadDataStrategy(
    override val constructor: UnInstallOrDownloadAppStrategyConstructor,
) : AppStrategyChain<UnInstallOrDownloadAppStrategyConstructor, SuggestStrategyParams, List<AppResource2>>(
    constructor = constructor
) {
    companion object {
        private const val TAG = "SuggestFolderUnInstallOrDownloadDataStrategy"
        const val GET_UNINSTALL_RECENT_ADD_APP_LIST = "get_uninstall_recent_add_app_list"
        const val GET_DOWNLOAD_RECENT_ADD_APP_LIST = "get_download_recent_add_app_list"
    }

    private val moduleList: List<IModuleWithResult<*>> by lazy {
        constructor.totalModuleResult.moduleList
    }
    /**
     * These lists are only ever appended to, so each run of the matching pass adds its entries
     * after those of earlier runs.
     */
    private val recentAddUnInstallAppList = mutableListOf<AppResource2>()
    private val recentAddDownloadAppList = mutableListOf<AppResource2>()


    override fun tag() = TAG

    /**
     * A null key gives the constructor's full uninstall list, and
     * GET_UNINSTALL_RECENT_ADD_APP_LIST gives the collected uninstall apps. Any other key, not
     * only GET_DOWNLOAD_RECENT_ADD_APP_LIST, gives the collected download apps.
     */
    override fun getStrategyResult(key: String?): List<AppResource2> {
        return if (key == null) {
            constructor.unInstallAppList
        } else {
            if (key == GET_UNINSTALL_RECENT_ADD_APP_LIST) {
                recentAddUnInstallAppList
            } else {
                recentAddDownloadAppList
            }
        }
    }

    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        chain: AppStrategyChain<*, SuggestStrategyParams, *>?,
    ) {
        val tag = constructor.tag.value
        Logger.d(
            "$TAG handleAppResource tag=${tag} unInstallAppList.size=${
                constructor.unInstallAppList.map<AppResource2, Any> {
                    (it.appName())
                }
            }"
        )
        // Only this exact tag takes the uninstall pass; every other tag runs the download/install
        // pass.
        if (tag == "unInstallYoYoSuggestAppResource") {
            handleUnInstallAppData(params)
        } else {
            handleDownloadOrInstallAppData(params)
        }
    }

    private fun handleUnInstallAppData(params: SuggestStrategyParams) {
        val preparePosAppData = params.prepareSuggestAppData.getAllData().map { it.app }
        if (preparePosAppData.isEmpty()) {
            return
        }

        preparePosAppData.forEachIndexed { index, appCellData ->
            val unInstallApp = constructor.unInstallAppList.firstOrNull {
                it.packageName() == appCellData.packageName()
            }
            if (null == unInstallApp) {
                params.prepareSuggestAppData.setCellValid(index, true)
            } else {
                Logger.d(
                    "$TAG found unInstallApp ${unInstallApp.appName()}" + " pkgName=${appCellData.packageName()}"
                )
                params.prepareSuggestAppData.setCellValid(index, false)
                // Collection starts at index brainMinPresentationNum - 1. E.g. with 3, matching
                // cells 2 and later are collected, while cells 0 and 1 are only invalidated. With
                // 0 the threshold is -1, so every match is collected.
                if (index >= (params.brainMinPresentationNum - 1)) {
                    recentAddUnInstallAppList.add(unInstallApp)
                }
            }
        }
    }

    private fun handleDownloadOrInstallAppData(params: SuggestStrategyParams) {
        val preparePosAppData = params.prepareSuggestAppData.getAllData().map { it.app }
        Logger.d(
            TAG,
            "handleDownloadOrInstallAppData prepareApps=%s",
            preparePosAppData.map {
                it.appName()
            }
        )
        if (preparePosAppData.isEmpty()) {
            return
        }

        // Looked up on each call. If InitializeAppModule is missing the list is empty, so every
        // download cell stays valid.
        val appList = moduleList.find {
            it.moduleName() == InitializeAppModule::class.java
        }.also {
            if (it == null) {
                Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
            }
        }.let {
            (it as? InitializeAppModule)?.getModuleResult()
        }?.appList ?: listOf()

        preparePosAppData.forEachIndexed { index, appCellData ->
            val displayBusiness = appCellData.getRecord()?.getBannerTitle()
            // A cell with no record, or whose banner title is not the download business marker,
            // counts as ordinary and is kept valid.
            if (null == appCellData.getRecord() || displayBusiness != "suggest_download_business") {
                Logger.d(
                    "$TAG handleDownloadOrInstallAppData appName=${appCellData.appName()} businessInfo is null"
                )
                params.prepareSuggestAppData.setCellValid(index, true)
            } else {
                Logger.d(
                    "localData $TAG handleDownloadOrInstallAppData"
                )
                // 已安装的下载中应用不展示
                val installApp =
                    appList.find { it.packageName() == appCellData.packageName() }

                if (installApp == null) {
                    params.prepareSuggestAppData.setCellValid(index, true)
                } else {
                    Logger.d(
                        TAG,
                        "handleDownloadOrInstallAppData displayBusiness index=$index, appName=${appCellData.appName()}"
                    )
                    params.prepareSuggestAppData.setCellValid(index, false)
                    // Uses the same brainMinPresentationNum - 1 threshold as the uninstall pass.
                    if (index >= (params.brainMinPresentationNum - 1)) {
                        // The installed AppResource2 from the module is collected, not the cell's own
                        // app.
                        recentAddDownloadAppList.add(installApp)
                    }
                }
            }
        }
        Logger.d(
            TAG,
            "handleDownloadOrInstallAppData end prepareApps=${
                params.prepareSuggestAppData.describe()
            }"
        )
    }
}
