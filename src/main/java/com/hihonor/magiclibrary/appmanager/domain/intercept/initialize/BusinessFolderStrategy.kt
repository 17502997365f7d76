/*
 * Builds the hot-app folder (id 201) for one step of an initialization strategy chain, from the
 * hot-folder result that InitializeHotFolderAdModule produced. handleAppResource either re-checks
 * a previously kept app list or turns the raw operation resources into app entries. Both paths
 * pass each candidate through mapAndFilterToAppResource, which applies an ordered series of checks
 * and loads the icon bitmap. Every rejected resource is recorded as a FailedResource with an error
 * code, and trackerFilter reports the records once each pass ends. The surviving list is written
 * back to the business info and then either installed as folder 201 or causes that folder to be
 * removed.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import android.graphics.Bitmap
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.magiclibrary.appmanager.domain.module.result.CommonModuleResult
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import unnamed.AppContext
import unnamed.AppResource2
import unnamed.AppResource
import unnamed.AppStrategyChain
import unnamed.BitmapLoader
import unnamed.SourceAnnotation
import unnamed.AdBusinessInfo
import unnamed.FolderAppsCategory
import unnamed.HotFolderBusinessInfo
import unnamed.InitializeStrategyParams
import unnamed.AndroidUtil3
import unnamed.ServiceContainer
import unnamed.BusinessFolderStrategyContext
import unnamed.getDisplayName
import unnamed.getImageUrl
import unnamed.reportFailedExposure

/**
 * A chain step that fills or clears the hot-app folder entry in the shared folder map and the
 * shared folder id list held by the strategy context.
 */
open class BusinessFolderStrategy(override val constructor: BusinessFolderStrategyContext) :
    AppStrategyChain<BusinessFolderStrategyContext, InitializeStrategyParams, Any>(constructor) {
    /**
     * Open so a subclass can give its own prefix to every log line, since all logging reads this
     * property.
     */
    open val sTag: String = "BusinessFolderStrategy"

    /**
     * Resolved on first use. Only handleAppResource reads it, to get the hot-apps switch state
     * that decides rejection code 20300.
     */
    private val librarySetSwitchDispatcher by lazy {
        ServiceContainer.getInstance().getLibrarySetSwitchDispatcher()
    }

    /**
     * One flattened candidate, tying a resource to the request id and the spaceCode map key it
     * came from. It has no equals, so list removal compares instances.
     */
    inner class AppResourceInfo(
        val requestId: String,
        val spaceCode: String,
        val resource: OperationResource
    )

    /**
     * A rejection record that trackerFilter turns into one tracking event and one failed-exposure
     * report. packageName may be null, for example for codes 1021 and 1007.
     */
    inner class FailedResource(
        val requestId: String,
        val spaceCode: String,
        val packageName: String?,
        val errorCode: String,
        val resource: OperationResource
    )

    /**
     * Lazy, but the eager initializer of hotFolderModuleResult below reads it, so it is in fact
     * resolved while the object is being constructed.
     */
    private val moduleList by lazy { constructor.totalModuleResult.moduleList }

    /**
     * Computed once at construction, so later changes to the module list are not seen. It is null
     * when no module matches or when the match is not an InitializeHotFolderAdModule.
     */
    private val hotFolderModuleResult: CommonModuleResult<HotFolderBusinessInfo?>? =
        moduleList.firstOrNull {
            // Matches on the class object that moduleName() returns, not on an instance type
            // check. The cast further down performs the type check.
            it.moduleName() == InitializeHotFolderAdModule::class.java
        }.let {
            if (it == null) {
                Logger.d("Can not found module result: ${InitializeHotFolderAdModule::class.simpleName}")
            }
            (it as? InitializeHotFolderAdModule)?.getModuleResult()
        }

    override fun tag(): String = sTag

    override suspend fun handleAppResource(
        params: InitializeStrategyParams,
        next: AppStrategyChain<*, InitializeStrategyParams, *>?
    ) {

        val hotFolderBusinessInfo = hotFolderModuleResult?.resultInfo
        Logger.d("RUN_STRATEGY", "${sTag} dealId=${params.dealId} handleAppResource businessFolderStrategy start content=%s", hotFolderBusinessInfo)

        val folderAppRelationMap = params.folderAppRelationMap
        // With no hot-folder data, any folder 201 already in the map is removed so that no earlier
        // content survives.
        if (hotFolderBusinessInfo == null) {
            Logger.i("${sTag} handleAppResource hotFolderBusinessInfo = null & return")
            clearHotFolderData(folderAppRelationMap)
            return
        }
        val hotAppsChecked = librarySetSwitchDispatcher.isHotAppsChecked()
        val appAdList = mutableListOf<AppResource2>()
        // When folderApps is present, the existing list is re-checked and the overload's result
        // tells whether any entry was dropped. Otherwise the list is built from the raw resources,
        // with download apps spliced in, and is always treated as changed.
        val hasChangedCache = hotFolderBusinessInfo.folderApps?.let {
            collectAppResource(hotAppsChecked, it, appAdList)
        } ?: run {
            collectAppResource(hotAppsChecked, hotFolderBusinessInfo, appAdList)
            insertDownloadApp(hotFolderBusinessInfo, appAdList)
            true
        }
        Logger.i(sTag, "handleAppResource appAdList size=${appAdList.size}, app=%s", appAdList.map { Pair(it.appName(), it.packageName()) })
        // Written back even when empty, so the next pass starts from this filtered list.
        hotFolderBusinessInfo.updateFolderApps(appAdList)
        // An empty result removes folder 201 rather than installing an empty folder.
        if (appAdList.isEmpty()) {
            clearHotFolderData(folderAppRelationMap)
            Logger.d("${sTag} handleAppResource end_1 folderAppRelationMap=${folderAppRelationMap}")
            return
        }
        addToAllFolders(
            InitializeHotFolderAdModule.createFolder(appAdList),
            folderAppRelationMap,
            hasChangedCache
        )
        Logger.d("${sTag} handleAppResource end_2 folderAppRelationMap=${folderAppRelationMap}")
    }


    /**
     * Walks the flattened resources in map order and stops once limitCount apps have been
     * accepted. A limitCount of zero or less means no limit. Example: limitCount 2 with 5
     * resources, where the 1st and 3rd pass and the 2nd fails, stops after the 3rd; the 2nd is
     * reported with its own code and the last two with 1019.
     */
    private suspend fun collectAppResource(
        isApplistOpen: Boolean,
        hotFolderBusinessInfo: HotFolderBusinessInfo,
        result: MutableList<AppResource2>
    ) {
        val limitCount = hotFolderBusinessInfo.limitCount
        Logger.d("$sTag collectAppResource->start limitCount=${limitCount}")
        val failedResources = mutableListOf<FailedResource>()
        val map = hotFolderBusinessInfo.resourceData.data
        val requestId = hotFolderBusinessInfo.resourceData.requestId
        val list = getAllOperationResources(requestId, map)
        val perLoadedList = mutableListOf<AppResourceInfo>()
        for (info in list) {
            val resource = info.resource
            val spaceCode = info.spaceCode
            val app =
                mapAndFilterToAppResource(
                    isApplistOpen,
                    resource,
                    requestId,
                    spaceCode,
                    result,
                    failedResources
                )
            if (app != null) {
                result.add(app)
            }

            // Rejected resources are added here too, so only resources never examined remain for
            // the 1019 report.
            perLoadedList.add(info)
            if (limitCount > 0 && result.size >= limitCount) {
                break
            }
        }
        // Removal works by instance identity, because the same AppResourceInfo objects are in both
        // lists.
        list.removeAll(perLoadedList)
        collectLimitAppResource(list, failedResources)
        //上报广告上屏监控和异常上报
        trackerFilter(failedResources)
        Logger.d("$sTag collectAppResource->end")
    }

    /**
     * Marks every resource that was skipped because the limit was reached with code 1019, keeping
     * its package name when AG info exists.
     */
    private fun collectLimitAppResource(
        list: List<AppResourceInfo>,
        failedResources: MutableList<FailedResource>
    ) {
        failedResources.addAll(
            list.map {
                FailedResource(
                    it.requestId,
                    it.spaceCode,
                    it.resource.getAGSdkAppInfo()?.appPackName,
                    "1019",
                    it.resource
                )
            }
        )
    }

    /**
     * Flattens spaceCode → groups → resources into one mutable list in iteration order, so earlier
     * space codes get priority under the limit. Groups whose resources are null are skipped.
     */
    private fun getAllOperationResources(
        requestId: String,
        map: Map<String, List<GroupResourceModel>>
    ): MutableList<AppResourceInfo> {
        Logger.d("$sTag getAllOperationResources->start")
        val list = mutableListOf<AppResourceInfo>()
        for ((key, value) in map) {
            for (groupResource in value) {
                val resources = groupResource.resources ?: continue
                list.addAll(resources.map {
                    AppResourceInfo(requestId, key, it)
                })
            }
        }
        Logger.d("$sTag getAllOperationResources->end")
        return list
    }


    /**
     * Each download entry gives a target index and an app. Any entry with the same package is
     * removed first, so the app appears only once, and an index past the end appends. Example:
     * [A,B] with (5,C) gives [A,B,C]; [A,B] with (0,B) gives [B,A].
     */
    private fun insertDownloadApp(
        hotFolderBusinessInfo: HotFolderBusinessInfo,
        appList: MutableList<AppResource2>
    ) {
        Logger.d("${sTag} insertDownloadApp->start appList size=${appList.size}")
        val downloadAppList = hotFolderBusinessInfo.downloadApps
        if (downloadAppList.isEmpty()) {
            Logger.d("${sTag} insertDownloadApp->end downloadAppList isEmpty")
            return
        }
        Logger.d("${sTag} insertDownloadApp->downloadAppList size=${downloadAppList.size}")
        for ((index, it) in downloadAppList) {
            Logger.d("${sTag} insertDownloadApp->insert app index=${index}, app=${it.appName()}")
            appList.find { a ->
                a.packageName() == it.packageName()
            }?.let {
                appList.remove(it)
            }
            if (index >= appList.size) {
                appList.add(it)
            } else {
                appList.add(index, it)
            }
        }
        Logger.d("${sTag} insertDownloadApp->end appList size=${appList.size}")
    }

    /**
     * Runs its checks in a fixed order, from cheap checks to the bitmap load, and the first
     * failure decides the code: 1021 no AG info, 1007 package already accepted, 1001 empty package
     * or name, 20029 empty icon url, 20300 hot-apps switch off, 1017 installed, 1018 ability not
     * 200, 20028 no bitmap. It returns null on any failure.
     */
    private suspend fun mapAndFilterToAppResource(
        isApplistOpen: Boolean,
        resource: OperationResource,
        requestId: String,
        spaceCode: String,
        list: List<AppResource2>,
        failedResources: MutableList<FailedResource>
    ): AppResource2? {
        Logger.d("$sTag mapAndFilterToAppResource->start, ${resource.toJsonString()}")
        val agInfo = resource.getAGSdkAppInfo()
        if (agInfo == null) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    null,
                    "1021",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:agInfo=null")
            return null
        }
        val packageName = agInfo.appPackName
        // Compared against the accepted list passed in, so the first occurrence of a package wins
        // and later ones get 1007.
        val anyRepeat = list.any { it.packageName() == packageName }
        if (anyRepeat) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    null,
                    "1007",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:repeat business=${packageName}")
            return null
        }
        // display name and icon url are both taken from the operation resource
        val appName = resource.getDisplayName()
        val uriStr = resource.getImageUrl()
        Logger.i(sTag, "mapAndFilterToAppResource->packageName=$packageName appName=$appName, iconUri=%s", uriStr)
        // After this check packageName is known to be non-empty, which lets the later calls take
        // it as a String.
        if (packageName.isNullOrEmpty() || appName.isNullOrEmpty()) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "1001",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:null")
            return null
        }
        if (uriStr.isNullOrEmpty()) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "20029",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:$packageName, iconUri==nullOrEmpty")
            return null
        }
        if(!isApplistOpen){
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "20300",
                    resource
                )
            )
            return null
        }
        val installed = checkInstalled(packageName)
        if (installed) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "1017",
                    resource
                )
            )
            Logger.i(
                "$sTag mapAndFilterToAppResource->failed:packageName=$packageName appName=$appName has installed"
            )
            return null
        }
        // Only the result 200 counts as allowed. Any other value rejects the resource with 1018.
        val checkAppDownOrRecallAbility = resource.checkAppDownOrRecallAbility()
        if (checkAppDownOrRecallAbility != 200) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "1018",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:checkAppDownOrRecallAbility=$checkAppDownOrRecallAbility")
            return null
        }
        // Built before the bitmap load because loadBitmap reads the package name and logo url from
        // it, and the same object ends up in the returned AppResource.
        val businessInfo =
            createBusinessInfo(requestId, spaceCode, packageName, uriStr, resource)
        val bitmap = loadBitmap(businessInfo)
        if (bitmap == null) {
            failedResources.add(
                FailedResource(
                    requestId,
                    spaceCode,
                    packageName,
                    "20028",
                    resource
                )
            )
            Logger.i("$sTag mapAndFilterToAppResource->failed:bitmap=null")
            return null
        }
        Logger.d("$sTag mapAndFilterToAppResource->end")
        return createAppResource(appName, businessInfo)
    }

    /**
     * Produces a fixed-type entry (profileId 0, appType 0) carrying the ad business info. A
     * missing component name becomes an empty string.
     */
    private fun createAppResource(appName: String, businessInfo: AdBusinessInfo): AppResource {
        val packageName = businessInfo.getPackageName()
        val componentName = getComponentName(packageName)
        return AppResource(
            componentName ?: "",
            appName,
            packageName,
            profileId = 0,
            appType = 0,
            businessInfo = businessInfo
        )
    }

    /**
     * Asks the package manager for the package's launch intent and reads the component information
     * from it through AndroidUtil3.
     */
    private fun getComponentName(packageName: String): String? {
        val launchIntentForPackage =
            AppContext.getContext().packageManager.getLaunchIntentForPackage(packageName)
        return AndroidUtil3.getComponentInfo(launchIntentForPackage)
    }

    /**
     * Tags the entry as appType 3 with the hot-folder source type. Missing ad ids and a null
     * package become empty strings, and the deep link list starts empty.
     */
    private fun createBusinessInfo(
        requestId: String,
        spaceCode: String,
        packageName: String?,
        uriStr: String?,
        resource: OperationResource
    ) = AdBusinessInfo(
        requestId = requestId,
        packageName = packageName ?: "",
        deepLinkList = listOf(),
        logoUrl = uriStr,
        spaceCode = spaceCode,
        appType = 3,
        adId = resource.getBusinessInfo().adId ?: "",
        adRequestId = resource.getBusinessInfo().adRequestId ?: "",
        adUnitId = resource.getBusinessInfo().adUnitId ?: "",
        operationResource = resource,
        businessSourceType = "business_from_type_hot_folder"
    )

    private fun removeHotFolder(folderAppRelationMap: MutableMap<Int, FolderAppsCategory>) {
        folderAppRelationMap.remove(201)
    }

    /**
     * Open hook used both when there is no hot-folder data and when filtering leaves no apps. The
     * base version only drops map key 201.
     */
    open fun clearHotFolderData(
        folderAppRelationMap: MutableMap<Int, FolderAppsCategory>
    ) {
        removeHotFolder(folderAppRelationMap)
    }

    /**
     * Always replaces map entry 201 but adds 201 to allFolderIds only if it is absent, so repeated
     * calls never duplicate the id. Example: with ids [1,2], insertIndex 1 gives [1,201,2], while
     * null, a negative value or 5 gives [1,2,201].
     */
    open fun addToAllFolders(
        folder: FolderAppsCategory,
        folderAppRelationMap: MutableMap<Int, FolderAppsCategory>,
        hasChangedCache: Boolean,
        insertIndex: Int? = null
    ) {
        val allFolders = constructor.allFolderIds
        // 201 is the id of the hot app folder
        folderAppRelationMap[201] = folder
        if (!allFolders.contains(201)) {
            if (insertIndex == null || insertIndex >= allFolders.size || insertIndex < 0) {
                allFolders.add(201)
            } else {
                allFolders.add(insertIndex, 201)
            }
        }
    }

    /**
     * Re-checks an existing app list. An app whose stored operation resource passes again is
     * replaced by a freshly built entry. Otherwise it is kept only as an unfinished download. It
     * returns true if any app was dropped.
     */
    private suspend fun collectAppResource(
        isApplistOpen: Boolean,
        list: List<AppResource2>,
        result: MutableList<AppResource2>
    ): Boolean {
        Logger.d("$sTag collectAppResource2->start")
        var hasChangedCache = false

        val failedResources = mutableListOf<FailedResource>()
        for (app in list) {
            var resultApp: AppResource2? = null
            val operationResourceInfo = app.getRecord()
            if (operationResourceInfo != null) {
                val operationResource = operationResourceInfo.getOperationResource()
                if (operationResource == null) {
                    Logger.i("$sTag collectAppResource2 operationResource == null")
                } else {
                    resultApp = mapAndFilterToAppResource(
                        isApplistOpen,
                        operationResource,
                        operationResourceInfo.getRequestId(),
                        operationResourceInfo.getSpaceCode(),
                        result,
                        failedResources
                    )
                }
            }

            if (resultApp == null) {
                val installTime = app.getCreateTime()
                val ext = app.getExtra()
                Logger.i(
                    "$sTag collectAppResource2->app=${app.appName()} installTime=$installTime download=$ext"
                )
                // Dropped when there is no download extra, a positive create time or a download
                // status of 11 or more. Example: extra status 5 and create time 0 keeps the
                // original app, while status 11 drops it.
                resultApp = if (ext == null || installTime > 0 || ext.getStatus() >= 11) {
                    Logger.i("$sTag collectAppResource2->app=${app.appName()} is install success; download=${ext == null}")
                    null
                } else {
                    app
                }
            }
            if (resultApp != null) {
                val appName = resultApp.appName()
                val packageName = resultApp.packageName()
                Logger.d(
                    "$sTag collectAppResource2->add app=[$appName,$packageName]_" +
                            "${resultApp.getExtra()}"
                )
                result.add(resultApp)
            } else {
                // Any dropped app marks the cache as changed for the caller's addToAllFolders
                // call.
                hasChangedCache = true
            }
        }
        // Failures from the re-check are reported even when the original app was kept as a pending
        // download.
        trackerFilter(failedResources)
        Logger.d("$sTag collectAppResource2->end: hasChangedCache=$hasChangedCache")
        return hasChangedCache
    }

    private fun checkInstalled(packageName: String): Boolean {
        return AppUtils.isAppInstalled(packageName)
    }

    /**
     * Looks the bitmap up in the context's cache by package and logo url. If that bitmap is
     * invalid it loads from the url. Every success is stored back under SourceAnnotation(2), cache
     * hits included.
     */
    private suspend fun loadBitmap(businessInfo: AdBusinessInfo): Bitmap? {
        val bitmapCacheWrapper = constructor.bitmapCache
        var bitmap = bitmapCacheWrapper.loadBitmap(businessInfo.getPackageName(), businessInfo.getLogoUrl())
        val uriString = businessInfo.getLogoUrl()
        // The cache lookup above runs before this check. The caller has already rejected empty
        // urls with 20029, so this return covers only direct callers.
        if (uriString.isNullOrEmpty()) {
            Logger.i("$sTag loadBitmap->logoUrl=null")
            return null
        }
        if (AndroidUtil3.isBitmapInvalid(bitmap)) {
            bitmap = BitmapLoader.load(AppContext.getContext(), uriString)
        }
        if (bitmap == null) {
            Logger.i("$sTag loadBitmap->bitmap=null")
            return null
        }
        constructor.bitmapCache.storeBitmap(SourceAnnotation(2), businessInfo.getPackageName(), uriString, bitmap)
        return bitmap
    }

    /**
     * Sends, for each failure, one tracking event with a fixed event id plus a failed-exposure
     * report. Both carry the same ordered field map.
     */
    private fun trackerFilter(failedResources: MutableList<FailedResource>) {
        failedResources.forEach {
            val map = LinkedHashMap<String, String>()
            map["request_id"] = it.requestId
            map["space_code"] = it.spaceCode
            map["ad_id"] = it.resource.getBusinessInfo().adId ?: ""
            map["ad_unit_id"] = it.resource.getBusinessInfo().adUnitId ?: ""
            map["ad_request_id"] = it.resource.getBusinessInfo().adRequestId ?: ""
            map["app_pkg"] = it.packageName ?: ""
            map["error_code"] = it.errorCode
            map["source_type"] = "0"
            // Download-recommend resources are reported as 0 and all other resources as 1.
            map["ad_type"] =
                if (it.resource.isDownloadRecommend()) "0"
                else "1"
            map["app_size"] =
                if (it.resource.getBannerInfo().getBannerSize() == "XS") {
                    "1"
                } else {
                    "0"
                }
            Logger.d(sTag, "exposureFailedHaTrackEvent map=%s", map)
            ServiceContainer.getInstance().eventTracker?.trackEvent(
                0,
                "887801010007",
                map
            )
            // The code is re-encoded as a number and falls back to "0" when it does not parse.
            // Example: "20029" stays "20029".
            it.resource.reportFailedExposure(
                (NumberUtils.toIntSafely(it.errorCode) ?: 0).toString(),
                actionData = map
            )
        }
    }
}
