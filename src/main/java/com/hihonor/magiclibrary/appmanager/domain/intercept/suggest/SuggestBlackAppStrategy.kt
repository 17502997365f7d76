/*
 * Feeds the blacklist ad-slot list into the suggested-app data, with one class serving two roles
 * chosen by constructor.text. An instance built with METHOD_INIT_DATA loads the slot list from the
 * library config repository and returns it from getStrategyResult. An instance built with
 * METHOD_DEAL_DATA finds that init instance in params.entries, filters its list against the
 * locally initialized apps, and then either seeds an empty prepareSuggestAppData or fills its
 * gaps. The init instance therefore has to handle resources before the deal step; otherwise the
 * deal step finds an empty list and leaves the data as it is.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeAppModuleResult
import com.hihonor.servicecore.utils.Logger
import unnamed.AdConfigProvider
import unnamed.AppResource2
import unnamed.CellData
import unnamed.AppResource
import unnamed.AppStrategyChain
import unnamed.BlackAppStrategyConstructor
import unnamed.LibraryConfigManager
import unnamed.SuggestFolderDataUtil
import unnamed.SuggestStrategyParams

/**
 * 黑名单配置应用策略
 */
class SuggestBlackAppStrategy(override val constructor: BlackAppStrategyConstructor) :
    AppStrategyChain<BlackAppStrategyConstructor, SuggestStrategyParams, List<String>>(
        constructor
    ) {

    /**
     * 通过上下文管理得到的模块数据，存入缓存
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy {
        constructor.totalModuleResult.moduleList
    }

    /**
     * 黑名单应用列表
     */
    private var initBlacklistAppList: List<String> = emptyList()

    /**
     * The repository is resolved from the LibraryConfigManager singleton on first use and reused
     * afterward.
     */
    private val libraryHosConfigRepository: AdConfigProvider by lazy {
        LibraryConfigManager.getInstance().libraryHosConfigRepository
    }

    /**
     * 对黑名单应用进行去重
     * @param appList 已有应用数据列表
     * @param blacklistAppList 黑名单列表
     * @return 返回可投放的黑名单应用
     */
    private fun duplicateBlackApps(
        appList: List<CellData>,
        blacklistAppList: List<AppResource2>,
    ): List<AppResource2> {
        // Only valid cells count: their intent actions form the exclusion set, and blacklist
        // entries whose action is in that set are dropped, keeping the original order. For
        // example, valid A and B, invalid C and blacklist [B, C, D] give [C, D].
        val list: MutableList<CellData> = mutableListOf()
        appList.forEach {
            if (it.isValid) {
                list.add(it)
            }
        }

        val record: MutableList<String> = mutableListOf()
        list.forEach {
            record.add(it.app.getIntentAction())
        }

        val appResourceList: MutableList<AppResource2> = mutableListOf()
        blacklistAppList.forEach {
            if (!record.contains(it.getIntentAction())) {
                appResourceList.add(it)
            }
        }
        return appResourceList
    }

    /**
     * 黑名单需要填充到建议应用数据中
     */
    private fun fillByBlackList(params: SuggestStrategyParams) {
        // Without cached apps from InitializeAppModule nothing is filled, since the blacklist is
        // filtered against those apps.
        val moduleWithResult =
            moduleList.find { it.moduleName() == InitializeAppModule::class.java }
        if (moduleWithResult == null) {
            Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
        }
        val moduleResult: InitializeAppModuleResult? =
            (moduleWithResult as? InitializeAppModule)?.getModuleResult()
        val localApps = moduleResult?.appList ?: emptyList()
        if (localApps.isEmpty()) {
            return
        }

        val strategies = params.entries
        Logger.d("getStrategy method=${METHOD_INIT_DATA}, map size=${strategies.size}")
        // key: strategy name, value: strategy instance
        for ((router, strategy) in strategies.entries) {
            // Because METHOD_INIT_DATA is non-blank, method resolves to it, so the loop looks for
            // the entry registered under the init name whose instance is this class, which is the
            // instance holding the loaded list.
            val method =
                if (METHOD_INIT_DATA.isNotEmpty() &&
                    !METHOD_INIT_DATA.isBlank()
                ) {
                    METHOD_INIT_DATA
                } else {
                    SuggestBlackAppStrategy::class.java.simpleName
                }
            val strategyClass = strategy::class.java
            // strategy name is equal and strategy class is equal
            if (method == router && strategyClass == SuggestBlackAppStrategy::class.java) {
                Logger.d("getStrategy method=$method, router=$router, strategy=${strategyClass.simpleName}")
                // The cast relies on the class check above, and getStrategyResult ignores its
                // argument.
                val blacklistApps = (strategy as SuggestBlackAppStrategy).getStrategyResult(null)
                if (blacklistApps.isEmpty()) {
                    Logger.i("SuggestBlackAppStrategy fillByBlackList blacklistApps is Empty")
                    return
                }

                // Only the slots that filterBlacklistApps keeps against the local apps go forward.
                val availableBlackApps = SuggestFolderDataUtil.filterBlacklistApps(
                    blacklistApps,
                    localApps
                )

                // 黑名单应用填充到建议应用数据中
                if (params.prepareSuggestAppData.isEmpty()) {
                    Logger.d("SuggestBlackAppStrategy", "fillByBlackList prepareSuggestAppData is null")
                    // 初始化时设置为有效
                    params.prepareSuggestAppData.initData(availableBlackApps.map {
                        CellData(it, true)
                    })
                    return
                } else {
                    // 提前校验下，防止已存在的应用数据再次加入
                    val oldData = params.prepareSuggestAppData.getAllData().map {
                        it.app.getIntentAction()
                    }

                    val appList: MutableList<AppResource2> = mutableListOf()
                    availableBlackApps.forEach {
                        if (!oldData.contains(it.getIntentAction())) {
                            appList.add(it)
                        }
                    }

                    // 若为无效数据，则由黑名单来进行填充
                    if (!params.prepareSuggestAppData.isAllDataValid()) {
                        // 黑名单与已有数据去重
                        val validBlackApps =
                            duplicateBlackApps(params.prepareSuggestAppData.getAllData(), appList)
                        // Filling happens only while some cell is invalid; when every cell is
                        // valid, the data is just logged and left as it is.
                        params.prepareSuggestAppData.fillCommonData(validBlackApps)
                    }
                }
                Logger.d(
                    "SuggestBlackAppStrategy",
                    "fillByBlackList prepareSuggestAppData=%s",
                    params.prepareSuggestAppData.toString()
                )
                return
            }
        }

        // Reached only when no entry under the init name has this class, so the deal step cannot
        // proceed without a registered init instance.
        throw IllegalArgumentException(
            "Failed to get strategy for method: $METHOD_INIT_DATA, " +
                "Strategy=${SuggestBlackAppStrategy::class.java.simpleName}"
        )
    }

    private fun firstInitBlacklistApps() {
        val adSlotList = libraryHosConfigRepository.getAdSlotList()
        if (adSlotList.isNullOrEmpty()) {
            Logger.i("SuggestBlackAppStrategy blacklist is null or empty")
            return
        }
        // A null or empty slot list keeps whatever list was loaded before, which starts out empty.
        initBlacklistAppList = adSlotList
    }

    override fun getStrategyResult(method: String?): List<String> {
        // The method argument is not consulted, so every caller gets the stored list.
        return initBlacklistAppList
    }

    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        strategyChain: AppStrategyChain<*, SuggestStrategyParams, *>?,
    ) {
        // constructor.text decides which of the two roles this instance plays.
        val method = constructor.text
        Logger.d(
            "SuggestBlackAppStrategy",
            "handleAppResource method=$method " +
                "prepareSuggestAppData=%s",
            params.prepareSuggestAppData.toString()
        )

        // 根据方法初始化黑名单或填充黑名单应用
        when (method) {
            METHOD_INIT_DATA -> {
                // 黑名单参数进行初始化
                firstInitBlacklistApps()
            }

            METHOD_DEAL_DATA -> {
                // 黑名单配置应用
                fillByBlackList(params)
            }

            else -> {
                // Any text other than the two method constants is rejected here.
                throw IllegalArgumentException("SuggestBlackAppStrategy Please sure method， current method=$method")
            }
        }
    }

    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        val method = constructor.text
        // 初始化方法不拦截
        if (method == METHOD_INIT_DATA) return false

        // For the deal role, the step is skipped once isAllDataValid reports true; the init role
        // returned false above and is never skipped.
        val isAllDataValid = folderStrategyParams.prepareSuggestAppData.isAllDataValid()
        Logger.i("SuggestBlackAppStrategy suggest data isValid=$isAllDataValid")
        // 存在缓存数据，不需要再添加黑名单数据后续策略了
        return isAllDataValid
    }

    override fun tag(): String {
        return TAG
    }

    companion object {
        private const val TAG = "SuggestBlackAppStrategy"
        /**
         * 黑名单策略名
         */
        const val METHOD_INIT_DATA = "method_black_init_data"

        /**
         * Selects the filling role, while METHOD_INIT_DATA also serves as the key under which the
         * loading instance is looked up in params.entries.
         */
        const val METHOD_DEAL_DATA = "method_black_deal_data"
    }
}
