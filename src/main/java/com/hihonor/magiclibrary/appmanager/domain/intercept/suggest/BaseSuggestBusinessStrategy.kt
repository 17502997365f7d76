/*
 * Supplies the shared steps for strategies in a chain that fill a suggestion folder with ad
 * banners (AdBannerInfo) and installed apps. handleAppResource reads the brain module's banners
 * and the installed-app list from the constructor's module manager and stores them in fields, so
 * it must run before any helper that reads localAppResources. A banner then goes through
 * checkBusinessAndGetLocalApp or checkDownloadMaterial, and fillSingleInstallAppMaterial or
 * fillBusinessAppAndCheckDataInValid writes the result into a slot of a FolderAppDataModel. The
 * remaining helpers store shown data and drop icon bitmaps or per-module banner caches.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainSuggestFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleA
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseSuggestHosAdAppModule
import com.hihonor.servicecore.utils.Logger

import unnamed.AppStrategyChain
import unnamed.AdBannerInfo
import unnamed.AppContext
import unnamed.AppResource2
import unnamed.SourceAnnotation
import unnamed.AndroidUtil3
import unnamed.BusinessValidCheckUtil
import unnamed.FillBusinessParam
import unnamed.FolderAppDataModel
import unnamed.BitmapLoader
import unnamed.SuggestConstructor
import unnamed.SuggestStrategyParams
import unnamed.SuggestStrategyRuleUtils

/**
 * 打开推荐文件夹逻辑业务策略
 */
abstract class BaseSuggestBusinessStrategy<T : SuggestConstructor>(override val constructor: T) :
    AppStrategyChain<T, SuggestStrategyParams, Any?>(
        constructor
    ) {

    // 本地应用列表
    lateinit var localAppResources: List<AppResource2>

    // 是否来自于brain购买的商卡Banner
    var isFromBrainBusinessRequest: Boolean = false

    // brain购买的商卡列表，从BrainSuggestFolderAppModule模块结果中取出
    var brainSuggestBusiness: List<AdBannerInfo>? = null

    /**
     * MODULE_TYPE_* are the values setSuggestIsShowingBusiness switches on.
     */
    companion object {
        const val TAG = "BaseSuggestBusinessStrategy"

        /**
         * Only MODULE_TYPE_MODULE_B is matched explicitly; MODULE_A and any other string take the
         * HosAdSuggestModuleA branch.
         */
        const val MODULE_TYPE_MODULE_A = "MODULE_A"
        const val MODULE_TYPE_MODULE_B = "MODULE_B"
        const val METHOD_FILL_FIX_BOOTH = "method_fill_fix_booth"
        const val METHOD_FILL_REPLACE_BOOTH = "method_fill_replace_booth"
    }

    /**
     * Read from the module manager once, on first access, and reused after that by every lookup in
     * this class.
     */
    val moduleList by lazy {
        constructor.moduleManager.moduleList
    }

    val businessAppIconRepository by lazy {
        constructor.businessAppIconRepository
    }

    /**
     * The lookup runs once; if no module matches, null is cached, and
     * removeSuggestModuleBrainCache then does nothing.
     */
    val brainResultModule by lazy {
        val result = moduleList.firstOrNull {
            it.moduleName() == BrainSuggestFolderAppModule::class.java
        }
        if (result == null) {
            Logger.d("Can not found module result: ${BrainSuggestFolderAppModule::class.simpleName}")
        }
        result as? BrainSuggestFolderAppModule
    }

    /**
     * Same one-time lookup, for HosAdSuggestModuleA; a missing module makes
     * removeSuggestModuleACache do nothing.
     */
    val suggestHosAdModule by lazy {
        val result = moduleList.firstOrNull {
            it.moduleName() == HosAdSuggestModuleA::class.java
        }
        if (result == null) {
            Logger.d("Can not found module result: ${HosAdSuggestModuleA::class.simpleName}")
        }
        result as? HosAdSuggestModuleA
    }

    /**
     * Same one-time lookup, for HosAdSuggestModuleB; a missing module makes
     * removeSuggestModuleBCache do nothing.
     */
    val suggestHosAdModuleB by lazy {
        val result = moduleList.firstOrNull {
            it.moduleName() == HosAdSuggestModuleB::class.java
        }
        if (result == null) {
            Logger.d("Can not found module result: ${HosAdSuggestModuleB::class.simpleName}")
        }
        result as? HosAdSuggestModuleB
    }

    /**
     * Fills the three shared fields from module results. It runs its own lookup instead of reading
     * brainResultModule, so each call sees the current result of the module.
     */
    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        chain: AppStrategyChain<*, SuggestStrategyParams, *>?
    ) {
        val result = moduleList.firstOrNull {
            it.moduleName() == BrainSuggestFolderAppModule::class.java
        }
        if (result == null) {
            Logger.d("Can not found module result: ${BrainSuggestFolderAppModule::class.simpleName}")
        }
        val r =
            (result as? BrainSuggestFolderAppModule)?.getModuleResult()

        // 设置获取到的brain购买的商卡Banner
        brainSuggestBusiness = r?.businessAppInfo

        // A missing module or result leaves the flag false and brainSuggestBusiness null.
        isFromBrainBusinessRequest = r?.isFromBrainBusinessRequest ?: false

        // 获取本地应用列表
        val initAppResult = moduleList.firstOrNull {
            it.moduleName() == InitializeAppModule::class.java
        }
        if (initAppResult == null) {
            Logger.d("Can not found module result: ${InitializeAppModule::class.simpleName}")
        }
        val initialAppResult =
            (initAppResult as? InitializeAppModule)?.getModuleResult()

        // 设置本地应用列表
        localAppResources = initialAppResult?.appList ?: emptyList()
        // The log maps each local app to an (appName, packageName) pair.
        Logger.d(
            TAG,
            "handleAppResource localAppResources=%s",
            localAppResources.map {
                Pair(
                    it.appName(),
                    it.packageName()
                )
            }
        )
    }

    /**
     * 清除Bitmap缓存
     */
    fun clearBitmapCache() {
        // Both calls pass null, which reaches removeBitmaps as an empty id list.
        removeHosBitmapCache()
        removeBrainBitmapCache()
    }

    /**
     * 清除Brain推荐Bitmap缓存
     */
    fun removeBrainBitmapCache(businessAppIdList: List<String>? = null) {
        // A null id list is passed on as an empty list. The source value here matches the one
        // fillSingleInstallAppMaterial uses when it stores brain-ad icons.
        businessAppIconRepository.removeBitmaps(
            SourceAnnotation(15),
            businessAppIdList ?: emptyList()
        )
    }

    /**
     * 清除HOS广告Bitmap缓存
     */
    fun removeHosBitmapCache(businessAppIdList: List<String>? = null) {
        // A null id list becomes an empty list. This source value is the one used when storing
        // every icon that does not come from a brain ad.
        businessAppIconRepository.removeBitmaps(
            SourceAnnotation(0),
            businessAppIdList ?: emptyList()
        )
    }

    /**
     * 检查数据是否被使用过，使用过的数据不能再使用
     */
    private fun checkBusinessHasUsed(
        prepareSuggestAppData: FolderAppDataModel,
        business: AdBannerInfo
    ): Boolean {
        // Takes the package names of records attached to the valid cells, skipping cells with no
        // record, and checks whether the banner's package is among them. Example: if valid cells
        // hold records for packages p1 and p2, a banner for p2 counts as used.
        return prepareSuggestAppData.getAllValidData()
            .mapNotNull { it.app.getRecord()?.getPackageName() }.contains(business.getPackageName())
    }

    /**
     * 查找与商卡包名匹配的本地已安装应用
     */
    private fun findLocalInstallApp(
        business: AdBannerInfo, localAppResources: List<AppResource2>
    ): AppResource2? {

        // 当前推荐应用需要为本地已安装的应用
        return localAppResources.firstOrNull { localAppInfo ->
            business.getPackageName() == localAppInfo.packageName() && localAppInfo.getAppType() == 0
                    && localAppInfo.getCreateTime() > 0 && localAppInfo.getRecord() == null
        }
    }

    /**
     * 检查brain商卡数据是否符合要求，并获取是否存在对应的本地安装应用
     */
    fun checkBusinessAndGetLocalApp(
        business: AdBannerInfo?,
        prepareSuggestAppData: FolderAppDataModel,
        localAppResourceList: List<AppResource2>
    ): AppResource2? {
        // The checks run in order: null, download material, already used, then the local-app
        // match. Any failure returns null.
        Logger.d(TAG, "checkAndSetBusinessInfo business=${business?.getPackageName()}")
        if (business == null) {
            Logger.d(TAG, "checkAndSetBusinessInfo business is null")
            return null
        }

        // 如果是下载物料则不处理
        if (business.getBannerTitle() == "suggest_download_business") {
            Logger.d(TAG, "checkAndSetBusinessInfo is downloadMaterial, ${business.getBannerUrl()}")
            return null
        }

        if (checkBusinessHasUsed(prepareSuggestAppData, business)) {
            Logger.d(TAG, "checkAndSetBusinessInfo business has used, ${business.getBannerUrl()}")
            return null
        }

        // 找到对应的本地应用
        val localApp = findLocalInstallApp(business, localAppResourceList)

        Logger.d(
            TAG,
            "checkAndSetBusinessInfo localApp=${localApp?.appName()}-${localApp?.packageName()} business=${business.getBannerUrl()}"
        )

        // 返回本地应用
        return localApp
    }

    /**
     * 是否是下载物料
     */
    fun checkDownloadMaterial(business: AdBannerInfo?, prepareSuggestAppData: FolderAppDataModel): Boolean {
        // A null banner is not download material.
        if (business == null) {
            return false
        }
        // 如果不是下载物料则不处理
        if (business.getBannerTitle() != "suggest_download_business") {
            Logger.d(TAG, "checkDownloadMaterial isNot downloadMaterial, ${business.getBannerUrl()}")
            return false
        }

        // 下载物料检查数据是否被使用过，使用过的数据不能再使用
        if (checkBusinessHasUsed(prepareSuggestAppData, business)) {
            Logger.d(TAG, "checkDownloadMaterial has used, ${business.getBannerUrl()}")
            return false
        }
        return true
    }

    /**
     * 使用商卡填充,并且检查商卡显示是否有效，如果无效则下次不显示
     */
    fun fillBusinessAppAndCheckDataInValid(
        appInfo: AppResource2?, prepareSuggestAppData: FolderAppDataModel, fillIndex: Int
    ) {
        // 如果应用为空则不处理
        if (appInfo == null) {
            return
        }
        // 查找已填充的对应本地应用及其位置
        val matchedCell = prepareSuggestAppData.findCell(appInfo)
        val index = prepareSuggestAppData.indexOfCell(matchedCell)
        val fillBusinessApp = appInfo.getRecord()?.getBannerUrl()
        Logger.d(
            TAG,
            "fillBusinessAppAndCheckDataInValid fillIndex=$fillIndex " +
            "matchedLocalAppIndex=$index fillBusinessApp=$fillBusinessApp " +
            "matchedLocalApp=${matchedCell?.app?.appName()}-${matchedCell?.app?.packageName()}"
        )
        // 更新商卡数据，使商卡在每一次填充时都是唯一的
        prepareSuggestAppData.replaceApp(fillIndex, appInfo)

        // 如果匹配的本地应用为空或者就在填充位置则不处理
        if (matchedCell == null || fillIndex == index) {
            return
        }
        // 更新匹配的本地应用原位置的填充状态为false
        prepareSuggestAppData.setCellValid(index, false)
    }

    /**
     * 获取未显示的本地应用
     */
    fun getLocalAppsWithOutDisplayed(prepareSuggestAppData: FolderAppDataModel): List<AppResource2> {
        // A local app counts as displayed when its getIntentAction() appears among the model's app
        // ids. This reads localAppResources, so handleAppResource must have run first.
        val displayed = prepareSuggestAppData.getAppIds()
        return localAppResources.filterNot { appInfo ->
            displayed.contains(appInfo.getIntentAction())
        }
    }

    /**
     * 填充商卡信息
     */
    suspend fun fillSingleInstallAppMaterial(businessParam: FillBusinessParam): Boolean {
        val appType = businessParam.appType
        val fillIndex = businessParam.appIndex
        val appName = businessParam.appResource?.appName()
        val business = businessParam.business
        Logger.d(
            TAG,
            "fillSingleInstallAppMaterial appType=$appType fillIndex=$fillIndex appName=$appName " +
            "business=${business?.getPackageName()}"
        )
        // Returns false and changes nothing if the local app or the banner is missing.
        if (businessParam.appResource == null || businessParam.business == null) {
            return false
        }
        // The package name and logoEffectRangeCache decide whether the banner's own icon is
        // needed.
        val needBusinessMaterial = SuggestStrategyRuleUtils.instance.checkNeedUseBusinessMaterial(
            businessParam.business.getPackageName(), businessParam.logoEffectRangeCache
        )

        // 如不需要使用商卡物料则直接使用本地应用
        if (!needBusinessMaterial) {
            // The banner is attached as the record of a copy of the local app, with its slot index
            // and type set. Then the copy replaces the slot, and the fill succeeds without loading
            // any bitmap.
            val app = businessParam.appResource.copy()
            app.setRecord(businessParam.business)
            app.getRecord()?.setAppIndex(businessParam.appIndex)
            app.getRecord()?.setAppType(businessParam.appType)
            // Only this path, without business material, clears the record's logo. The material
            // path keeps the record as set.
            app.getRecord()?.clearLogoUrl()
            // 更新当前商卡数据
            businessParam.prepareSuggestAppData.replaceApp(businessParam.appIndex, app)
            return true
        }

        // The cached bitmap is keyed by package name and logo URL.
        var businessBitmap = constructor.businessAppIconRepository.loadBitmap(
            businessParam.business.getPackageName(), businessParam.business.getLogoUrl()
        )
        // 缓存中的bitmap无效时重新加载
        if (AndroidUtil3.isBitmapInvalid(businessBitmap)) {
            // The icon is reloaded only when the cached one is invalid. With a null logo URL the
            // bitmap becomes null, and the validity check below decides what happens.
            businessBitmap = businessParam.business.getLogoUrl()?.let {
                BitmapLoader.load(AppContext.context, it)
            }
        }
        // 检查是否存在有效的bitmap
        val checkInvalid = BusinessValidCheckUtil.checkBitmapValid(
            businessParam.business, businessBitmap
        )
        // A banner whose icon fails the check is added to invalidBusinessList, its slot is left as
        // it was, and the method returns false. The list has the type that the
        // removeSuggestModule*Cache methods take.
        if (!checkInvalid) {
            Logger.d(TAG, "checkAndSetBusinessInfo checkBusinessIcon false")
            // 记录当前无效的商卡数据
            businessParam.invalidBusinessList.add(businessParam.business)
            return false
        }
        // The bitmap is stored only when there is a logo URL to key it by.
        val iconUrl = businessParam.business.getLogoUrl()
        if (iconUrl != null) {
            // The source picked here matches the clear methods. Brain ad banners go under
            // SourceAnnotation(15), as in removeBrainBitmapCache, and all others under
            // SourceAnnotation(0), as in removeHosBitmapCache.
            constructor.businessAppIconRepository.storeBitmap(
                if (businessParam.business.getBannerTitle() == "business_from_type_brain_ad") SourceAnnotation(15) else SourceAnnotation(0),
                businessParam.business.getPackageName(), iconUrl, businessBitmap
            )
        }
        // This builds the slot the same way as the no-material path but keeps the record's logo.
        val app = businessParam.appResource.copy()
        app.setRecord(businessParam.business)
        app.getRecord()?.setAppIndex(businessParam.appIndex)
        app.getRecord()?.setAppType(businessParam.appType)
        businessParam.prepareSuggestAppData.replaceApp(businessParam.appIndex, app)

        return true
    }

    /**
     * 设置上次被显示过的数据
     */
    fun setSuggestIsShowingBusiness(
        moduleType: String,
        folderStrategyParams: SuggestStrategyParams
    ) {
        // getAllApps() is read here, not just the valid cells, and the log lists each app's record
        // banner URL.
        val showingData = folderStrategyParams.prepareSuggestAppData.getAllApps()

        Logger.d(
            TAG,
            "setSuggestIsShowingBusiness moduleType=$moduleType suggestShowingDataCache=%s",
            showingData.mapNotNull { it.getRecord()?.getBannerUrl() }
        )
        // The data is stored in the showing-data cache of the selected module. If that module is
        // missing, the data is only logged.
        when (moduleType) {
            MODULE_TYPE_MODULE_B -> {
                val result = moduleList.firstOrNull {
                    it.moduleName() == HosAdSuggestModuleB::class.java
                }
                if (result == null) {
                    Logger.d("Can not found module result: ${HosAdSuggestModuleB::class.simpleName}")
                }
                val module: BaseSuggestHosAdAppModule? = result as? HosAdSuggestModuleB
                module?.suggestShowingDataCache?.set(showingData)
            }

            else -> {
                val result = moduleList.firstOrNull {
                    it.moduleName() == HosAdSuggestModuleA::class.java
                }
                if (result == null) {
                    Logger.d("Can not found module result: ${HosAdSuggestModuleA::class.simpleName}")
                }
                val module: BaseSuggestHosAdAppModule? = result as? HosAdSuggestModuleA
                module?.suggestShowingDataCache?.set(showingData)
            }
        }
    }

    // 移除SuggestModuleA缓存中的指定商卡数据
    fun removeSuggestModuleACache(
        invalidBusinessList: List<AdBannerInfo>,
        valueType: Boolean
    ) {
        // valueType is passed through to the module unchanged; nothing happens if
        // HosAdSuggestModuleA was not found.
        suggestHosAdModule?.removeBusinessCache(invalidBusinessList, valueType)
    }

    // 移除SuggestModuleB缓存中的指定商卡数据
    fun removeSuggestModuleBCache(
        invalidBusinessList: List<AdBannerInfo>,
        valueType: Boolean
    ) {
        // valueType is passed through to the module unchanged; nothing happens if
        // HosAdSuggestModuleB was not found.
        suggestHosAdModuleB?.removeBusinessCache(invalidBusinessList, valueType)
    }

    // 移除Brain模块缓存中的指定商卡数据
    fun removeSuggestModuleBrainCache(
        invalidBusinessList: List<AdBannerInfo>,
        valueType: Boolean
    ) {
        // valueType is passed through to the module unchanged; nothing happens if
        // BrainSuggestFolderAppModule was not found.
        brainResultModule?.removeBusinessCache(invalidBusinessList, valueType)
    }
}
