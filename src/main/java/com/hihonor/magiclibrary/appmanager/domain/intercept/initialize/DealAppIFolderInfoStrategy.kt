/*
 * Enriches every installed app during launcher initialization and groups the apps into folder
 * categories keyed by folder type, as one step of the initialization strategy chain. The
 * constructor reads, once, the results of five modules: installed apps, apps the launcher must
 * add, last-used times, badges, restricted packages and suggested apps. handleAppResource then
 * optionally syncs incremental app type data (only on slide-in). It compares the saved asset db
 * version with the current app type version to choose between reloading types for all local apps
 * and loading types only for newly added ones. It then walks each app and, at the end, records the
 * version and clears the cached incremental data.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.magiclibrary.appmanager.domain.model.app.AppTypeDiffInfo
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainLocalFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.CommonModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeAppModuleResult
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppResource2
import unnamed.AppResourceRefreshUtils
import unnamed.AppStrategyChain
import unnamed.AppTypeUseCase
import unnamed.BadgeRecord
import unnamed.FolderAppsCategory
import unnamed.FolderTypeChecker
import unnamed.IndustryIdFolderRelationUtils
import unnamed.InitializeStrategyConstructor
import unnamed.InitializeStrategyParams
import unnamed.addIfAbsentMatching

/**
 * 初始化应用队列的责任链策略
 * 更新应用的类型、使用时间、红点等信息，并按适配层返回的文件夹类型归类应用
 */
class DealAppIFolderInfoStrategy(
    override val constructor: InitializeStrategyConstructor
) : AppStrategyChain<InitializeStrategyConstructor, InitializeStrategyParams, Any>(constructor) {

    companion object {
        private const val TAG: String = "DealAppIFolderInfoStrategy"
    }

    /**
     * weight comes from a suggested app's launch count and sourceType from its priority (see
     * handleBrainSuggestApps); updateBrainAppData copies both onto the matching local app.
     */
    data class BrainAppData(val weight: Int, val sourceType: Int) // 记录权重和权重来源

    inner class SyncAppTypeInfo(val appType: Int, val isDiff: Boolean)

    /**
     * Declared above the init block on purpose: property initializers and init blocks run in
     * declaration order, so the lazy delegate must already exist when init reads moduleList.
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy {
        constructor.totalModuleResult.moduleList
    }

    private val appTypeUseCase: AppTypeUseCase by lazy {
        constructor.appTypeUseCase
    }

    /**
     * Filled once in init and never reassigned; each falls back to an empty list or map when its
     * module is absent or has no result, so later steps never deal with null.
     */
    private var localAppResources: List<AppResource2>
    private var launcherNeedAddApps: List<AppResource2>
    private var recentUseTime: Map<String, Long>
    private var unReadNumberOrRedDot: Map<String, BadgeRecord>
    private var restrictedAppList: List<String>
    private var brainSuggestApps: List<AppResource2>

    init {
        // 在初始化时读取各模块的结果
        var brainSuggestModuleResult: BrainSuggestModuleResult? = null
        var initializeAppModuleResult: InitializeAppModuleResult? = null
        var recentUsedTimeModuleResult: CommonModuleResult<*>? = null
        var redDotModuleResult: CommonModuleResult<*>? = null
        var restrictedAppModuleResult: CommonModuleResult<*>? = null
        // The assignment lambda returns Unit, so the run branch and its log fire only when no
        // module matches by moduleName(); a match of the wrong type just leaves the result null.
        moduleList.firstOrNull { it.moduleName() == BrainLocalFolderAppModule::class.java }?.let { result ->
            brainSuggestModuleResult =
                (result as? BrainLocalFolderAppModule)?.getModuleResult()
        } ?: run {
            Logger.d("Can not found module result: ${BrainLocalFolderAppModule::class.simpleName}")
        }

        moduleList.firstOrNull { it.moduleName() == InitializeAppModule::class.java }?.let { result ->
            initializeAppModuleResult =
                (result as? InitializeAppModule)?.getModuleResult()
        } ?: run {
            Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
        }

        moduleList.firstOrNull { it.moduleName() == RecentUsedTimeModule::class.java }?.let { result ->
            recentUsedTimeModuleResult =
                (result as? RecentUsedTimeModule)?.getModuleResult() as CommonModuleResult<*>?
        } ?: run {
            Logger.d("Can not found module result: ${RecentUsedTimeModule::class.simpleName}")
        }

        moduleList.firstOrNull { it.moduleName() == RedDotOrUnReadNumberModule::class.java }?.let { result ->
            redDotModuleResult =
                (result as? RedDotOrUnReadNumberModule)?.getModuleResult() as CommonModuleResult<*>?
        } ?: run {
            Logger.d("Can not found module result: ${RedDotOrUnReadNumberModule::class.simpleName}")
        }

        moduleList.firstOrNull { it.moduleName() == RestrictedAppModule::class.java }?.let { result ->
            restrictedAppModuleResult =
                (result as? RestrictedAppModule)?.getModuleResult() as CommonModuleResult<*>?
        } ?: run {
            Logger.d("Can not found module result: ${RestrictedAppModule::class.simpleName}")
        }
        Logger.d(TAG, "brainSuggestModuleResult=%s", brainSuggestModuleResult)
        localAppResources = initializeAppModuleResult?.appList ?: listOf()
        launcherNeedAddApps = initializeAppModuleResult?.needAddApps ?: listOf()
        // The maps and the restricted list are keyed by package name, which is how
        // updateUseTimeInfo and updateRestrictedApp look them up; the generic casts are unchecked,
        // so element types are not verified here.
        recentUseTime = recentUsedTimeModuleResult?.resultInfo as Map<String, Long>? ?: mapOf()
        unReadNumberOrRedDot =
            redDotModuleResult?.resultInfo as Map<String, BadgeRecord>? ?: mapOf()
        Logger.d(TAG, "unReadNumberOrRedDotOfInit=$unReadNumberOrRedDot")
        restrictedAppList =
            restrictedAppModuleResult?.resultInfo as List<String>? ?: listOf()
        brainSuggestApps = brainSuggestModuleResult?.result ?: listOf()
    }

    /**
     * Returns the type id that the incremental diff assigns to this package, or null to let the
     * caller fall back; for example, a diff entry with industryId "12" yields 12, which is written
     * to the database and then to the resource.
     */
    private suspend fun checkDiffAppTypeInfoAndUpdate(
        appResource: AppResource2,
        appTypeDiffInfo: AppTypeDiffInfo?
    ): Int? {
        // A null diff info counts as hasDiff, but its diff list is then null, so only a non-null
        // diff with entries can produce a value.
        val hasDiff = appTypeDiffInfo?.hasDiff ?: true
        if (!hasDiff) {
            return null
        }
        val diffInfo = appTypeDiffInfo?.diffInfo
        val diffList = diffInfo?.appInfoList
        if (diffList.isNullOrEmpty()) {
            Logger.d("$TAG checkDiffAppTypeInfoAndUpdate->diffList emptyOrNull")
            return null
        }
        val packageName = appResource.packageName()
        // Only the first entry for the package is used; later duplicates are ignored.
        val appDiffData = diffList.firstOrNull { it.appPkgName == packageName }
        if (appDiffData == null) {
            Logger.d(
                "$TAG checkDiffAppTypeInfoAndUpdate->diff not container app=${appResource.appName()}-${packageName}"
            )
            return null
        }
        val industryId = appDiffData.industryId
        // A non-numeric industryId yields null here, so the app falls back to the database map or
        // to its own type.
        val newTypeId = NumberUtils.toIntSafely(industryId)
        if (newTypeId == null) {
            Logger.d(
                "$TAG checkDiffAppTypeInfoAndUpdate->diff app=${appResource.appName()}-${packageName} industryId=$industryId"
            )
            return null
        }

        // 先更新数据库中的应用类型，再更新应用资源的类型
        appTypeUseCase.updateDatabaseAppType(mapOf(packageName to newTypeId))
        updateAppTypeInfo(appResource, newTypeId)
        return newTypeId
    }

    /**
     * 收集特定文件夹类型应用
     */
    private fun collectAppByFolderType(
        appResource: AppResource2,
        folderType: Int,
        folderAppsMap: MutableMap<Int, FolderAppsCategory>
    ) {
        // Adds the app to the existing category unless an app with the same intent action is
        // already there; otherwise it creates the category with a name from FolderTypeChecker. Two
        // entries of one package with different actions both stay.
        val folderAppInfo = folderAppsMap[folderType]
        val folderAppList = folderAppInfo?.apps
        if (folderAppList != null) {
            folderAppList.addIfAbsentMatching(appResource) { o1, o2 ->
                o1.getIntentAction() == o2.getIntentAction()
            }
        } else {
            val folderAppCategory = FolderAppsCategory(
                id = folderType,
                customFolderName = FolderTypeChecker.getFolderName(folderType),
                apps = CopyOnWriteArrayList(listOf(appResource)),
            )
            folderAppsMap[folderType] = folderAppCategory
        }
    }

    private suspend fun forEachUpdateAppInfo(
        localAppList: List<AppResource2>,
        diffMap2: Map<String, Int>?,
        appTypeDiffInfo: AppTypeDiffInfo?,
        folderAppsMap: MutableMap<Int, FolderAppsCategory>,
        brainAppDataMap: Map<String, BrainAppData>
    ) {
        // updateBrainAppData runs before the type lookup, so its key uses the type the app had
        // before any diff or database update changes it.
        localAppList.forEach { appResource ->
            Logger.d(TAG, "handleAppResource appResource=$appResource")
            updateUseTimeInfo(appResource)
            updateRedHotInfo(appResource)
            // 应用管控.
            updateRestrictedApp(appResource)
            updateBrainAppData(appResource, brainAppDataMap)
            // 根据包名获取每个应用的类型，并按文件夹类型收集
            val appType =
                getAppTypeWithPkgNameAndUpdate(appResource, diffMap2, appTypeDiffInfo)
            // A folder type is always produced: when no type was resolved, the resource's current
            // type is mapped instead.
            val folderType = getFolderTypeWithAppType(appResource, appType)
            collectAppByFolderType(appResource, folderType, folderAppsMap)
        }
    }

    /**
     * 获取app的类型，同时如果有diff差量的appType文件更新，会写进去
     */
    private suspend fun getAppTypeWithPkgNameAndUpdate(
        appResource: AppResource2,
        diffMap2: Map<String, Int>?,
        appTypeDiffInfo: AppTypeDiffInfo?
    ): Int? {
        // Precedence: the incremental diff entry first, then diffMap2. appTypeByAppResource is
        // only logged. For example, with no diff entry and diffMap2 {"a.b" to 5}, the resource is
        // set to 5 and 5 is returned; with neither, null is returned.
        val packageName = appResource.packageName()
        val appTypeByAppName = appResource.appName()
        val appTypeByDiffInfo = checkDiffAppTypeInfoAndUpdate(appResource, appTypeDiffInfo)
        if (appTypeByDiffInfo != null) {
            return appTypeByDiffInfo
        }
        val appTypeByAppResource = appResource.getAppType()
        val appTypeByDataBase = diffMap2?.get(packageName)
        return if (appTypeByDataBase == null) {
            Logger.d(
                "$TAG getAppTypeWithPkgNameAndUpdate->${appTypeByAppName} " +
                        "not appType with=$packageName"
            )
            null
        } else {
            Logger.d(
                "$TAG " +
                        "getAppTypeWithPkgNameAndUpdate->${appTypeByAppName} " +
                        "latestType=${appTypeByAppResource} dataBaseAppType=${appTypeByDataBase}"
            )
            updateAppTypeInfo(appResource, appTypeByDataBase)
            appTypeByDataBase
        }
    }

    private suspend fun getFolderTypeWithAppType(appResource: AppResource2, appType: Int?): Int {
        // Both branches use the same mapping utility; they differ only in which type they pass.
        val folderType: Int = if (appType == null) {
            // 获取不到AppType时使用AppResource2的AppType兜底
            val appTypeByMiUi = appResource.getAppType()
            Logger.d("$TAG getFolderTypeWithAppType use appResource appType=${appTypeByMiUi}")
            IndustryIdFolderRelationUtils.getFolderTypeByDesktopFolderType(appTypeByMiUi)
        } else {
            IndustryIdFolderRelationUtils.getFolderTypeByDesktopFolderType(appType)
        }

        val pkgName = appResource.packageName()
        val appName = appResource.appName()
        Logger.d("$TAG getFolderTypeWithAppType result=$folderType with app=$appName, package=$pkgName")
        return folderType
    }

    // 需要全量更新时：获取所有本地应用的类型，返回Map<pkgName,appType>
    // 否则：获取新增应用（排除差量数据中已包含的应用）的类型，返回Map<pkgName,appType>，为空时返回null
    private suspend fun getNeedSyncAppTypeWithPkgNames(
        isLastAssetFileSave: Boolean, // 本地保存的assets数据库文件是否与当前appType版本一致
        appTypeDiffInfo: AppTypeDiffInfo?,
        launcherNeedAddApps: List<AppResource2>
    ): Map<String, Int>? {
        // A full reload happens when the use case reports an update is needed or the saved asset
        // version differs; that result is returned even when empty.
        val isNeedUpdateAppType = appTypeUseCase.isNeedUpdateAppType()
        if (isNeedUpdateAppType || !isLastAssetFileSave) {
            // 这种情况全量更新appType
            return appTypeUseCase.loadAppTypeByPackages(localAppResources.map { it.packageName() })
        }
        Logger.d("$TAG getNeedRefreshAppTypeWithPkgNames->launcherNeedAddApps:${launcherNeedAddApps.size}")
        // hasDiff != true also covers a null diff info; with nothing added and no diff, no lookup
        // is made.
        if (launcherNeedAddApps.isEmpty() && (appTypeDiffInfo?.hasDiff != true)) {
            return null
        }
        // 这部分获取增量数据的appType
        val diffList = appTypeDiffInfo?.diffInfo?.appInfoList?.map { it.appPkgName }
            ?: listOf()
        // 过滤掉差量数据中已包含的应用包名
        val newAddAppPkgNames =
            launcherNeedAddApps.map { it.packageName() }
                .filter { !diffList.contains(it) }

        val result = appTypeUseCase.loadAppTypeByPackages(newAddAppPkgNames)
        Logger.d(TAG, "getAllAppTypeWithPkgNames result size=${result.size}, content=%s", result)
        // An empty incremental result becomes null, so callers treat "nothing found" the same as
        // "nothing to sync".
        return if (result.isEmpty()) {
            null
        } else {
            result
        }
    }

    /**
     * 处理brainSuggestApps，返回以packageName+appType为key的BrainAppData映射
     */
    private fun handleBrainSuggestApps(): Map<String, BrainAppData> {
        if (brainSuggestApps.isEmpty()) {
            return mapOf()
        }
        Logger.d(
            TAG,
            "handleBrainSuggestApps brainSuggestApps=%s",
            brainSuggestApps.map {
                "appName=${it.appName()}, packageName=${it.packageName()}, weight=${it.getLaunchCount()}"
            }
        )
        // The key joins the package name and the type with no separator (for example "com.x" + 3
        // gives "com.x3"); when two suggestions share a key, associate keeps the later one.
        return brainSuggestApps.associate {
            val key = it.packageName() + it.getAppType()
            key to BrainAppData(it.getLaunchCount(), it.getPriority())
        }
    }

    /**
     * 本地保存的assets数据库文件名是否与当前appType版本一致
     */
    private fun isAppTypeHasUpdateByLastAssetDb(): Boolean {
        val localSaveName = AppResourceRefreshUtils.getAssetDbFile()
        Logger.d(TAG, "isAppTypeHasUpdateByLastAssetDb->localSaveName=$localSaveName")
        val latestAppTypeVersion = appTypeUseCase.appTypeVersion
        // Returns true when the saved asset db name equals the current app type version, and false
        // when a full type reload is needed.
        val isLastAssetFileSave = latestAppTypeVersion == localSaveName
        Logger.d("$TAG isAppTypeHasUpdateByLastAssetDb->isLastAssetFileSave=$isLastAssetFileSave")
        return isLastAssetFileSave
    }

    /**
     * Runs after the per-app walk, so if the walk throws, the old value stays and the next run
     * again takes the full reload path.
     */
    private fun saveLatestAssetsDbFileToMMKV(isLastAssetFileSave: Boolean) {
        // 不一致时，将当前appType版本保存到本地
        if (!isLastAssetFileSave) {
            Logger.d(TAG, "handleAppResource saveLastAssetDbAfterUpdateAppType")
            saveLatestAssetDbAfterUpdateAppType()
        }
    }

    /**
     * Only on slide-in: pushes the downloaded type changes onto the matching local apps, then
     * returns the use case's cached diff for the per-app walk.
     */
    private suspend fun updateAndGetAppTypeDiffInfo(isSlideIn: Boolean): AppTypeDiffInfo? {
        if (!isSlideIn) {
            // 非SlideIn时跳过差量同步
            Logger.d("$TAG updateAndGetAppTypeDiffInfo " + "skip is not SlideIn")
            return null
        }
        // 同步差量appType数据到本地应用，并返回缓存的差量信息
        var appTypeDiffInfo: AppTypeDiffInfo?
        appTypeUseCase.updateAppType(localAppResources) { zipResults ->
            zipResults.forEach com@{ pairItem ->
                val (appResource, newAppTypeData) = pairItem
                val industryId = newAppTypeData.industryId
                // A non-numeric industry id skips only that pair; the remaining pairs are still
                // applied.
                val newTypeId = NumberUtils.toIntSafely(industryId) ?: return@com
                updateAppTypeInfo(appResource, newTypeId)
            }
            Logger.d(
                "$TAG updateAndGetAppTypeDiffInfo " + "updateLocal diffSize=${zipResults.size}"
            )
        }
        // Read after updateAppType so the per-app walk sees this cache; it is cleared at the end
        // of handleAppResource using its uniqueId.
        appTypeDiffInfo = appTypeUseCase.getCacheBizDataList()
        return appTypeDiffInfo
    }

    private fun saveLatestAssetDbAfterUpdateAppType() {
        AppResourceRefreshUtils.setAssetDbFile(appTypeUseCase.appTypeVersion)
    }

    /**
     * The steps must run in this order: the diff sync feeds the type lookup, the version check
     * picks full or incremental loading, and the version is saved only after the walk. Categories
     * are added into params.folderAppRelationMap, which the caller owns.
     */
    override suspend fun handleAppResource(
        params: InitializeStrategyParams, strategy: AppStrategyChain<*, InitializeStrategyParams, *>?
    ) {
        Logger.i(
            "RUN_STRATEGY $TAG handleAppResource start " +
                    "localAppList size=${localAppResources.size}, hash=${hashCode()} dealId=${params.dealId}"
        )
        val folderAppsMap = params.folderAppRelationMap
        val isLauncherDataChange = params.isSlideIn
        // SlideIn时同步差量appType数据
        val appTypeDiffInfo = updateAndGetAppTypeDiffInfo(isLauncherDataChange)

        // 本地保存的assets数据库文件是否与当前appType版本一致
        val isLastAssetFileSave = isAppTypeHasUpdateByLastAssetDb()

        // 需要全量更新时拿到所有本地应用的type，否则拿到新增应用部分的type
        val diffMap2 = getNeedSyncAppTypeWithPkgNames(
            isLastAssetFileSave, appTypeDiffInfo, launcherNeedAddApps
        )

        // 处理brainSuggestApps得到的map
        val mutableMap = handleBrainSuggestApps()

        forEachUpdateAppInfo(
            localAppResources,
            diffMap2,
            appTypeDiffInfo,
            folderAppsMap,
            mutableMap
        )

        saveLatestAssetsDbFileToMMKV(isLastAssetFileSave)
        // When not on slide-in, appTypeDiffInfo is null, so a null id is passed.
        appTypeUseCase.clearCacheBizResource(appTypeDiffInfo?.uniqueId)
    }

    private fun updateRedHotInfo(appResource: AppResource2) {
        // Passes the whole badge map so the helper can pick out this app's entry.
        constructor.redDotHelper.updateRedDot(unReadNumberOrRedDot, appResource)
    }

    /**
     * 更新UseTime信息
     * 0代表从未用过
     */
    private fun updateUseTimeInfo(appResource: AppResource2) {
        val resultTime = recentUseTime[appResource.packageName()]
        // A package missing from the map gets 0, meaning never used.
        appResource.setLastUsedTime(resultTime ?: 0L)
    }

    // 根据brainAppData更新对应app的weight和sourceType，并同步保存weight
    private suspend fun updateBrainAppData(
        appResource: AppResource2, brainAppDataMap: Map<String, BrainAppData>
    ) {
        // Matches on the app's current package name plus type, which must equal the suggested
        // app's package name plus type from handleBrainSuggestApps.
        val brainAppData = brainAppDataMap[appResource.packageName() + appResource.getAppType()]
        brainAppData?.let {
            Logger.d(
                TAG,
                "forEachUpdateAppInfo appName=${appResource.appName()} pkgName=${appResource.packageName()} " + "brainAppData=$brainAppData"
            )
            // setType receives the weight and setPriority the source type, and the weight is also
            // saved to the repository under the app's intent action.
            appResource.setType(it.weight)
            appResource.setPriority(it.sourceType)
            constructor.appDataRepository.updateAppWeight(appResource.getIntentAction(), it.weight)
        }
    }

    private fun updateRestrictedApp(appResource: AppResource2) {
        // 根据应用管控列表设置状态
        appResource.setVisible(restrictedAppList.contains(appResource.packageName()))
    }

    private suspend fun updateAppTypeInfo(appResource: AppResource2, newTypeId: Int) {
        // 类型变化时，先更新存储中对应应用的类型，再更新AppResource的值
        val prevAppTypeId = appResource.getAppType()
        // Does nothing when the type is unchanged. Otherwise the repository is updated by package
        // name before the resource's category is set.
        if (prevAppTypeId != newTypeId) {
            val packageName = appResource.packageName()
            Logger.d("$TAG updateAppTypeInfo app=$packageName from=$prevAppTypeId to $newTypeId")
            constructor.appDataRepository.updateResourceAppTypeToDb(packageName, newTypeId)
            appResource.setCategory(newTypeId)
        }
    }

    override fun tag(): String {
        return TAG
    }
}
