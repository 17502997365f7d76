/*
 * Decides whether expand-folder recommendation ads may load for a dimension and, if so, turns the
 * repository's card map into recommended app resources. The public load method checks, in order,
 * for a blank folder id, the account and device state from isAllowedLoadHosAd, a non-empty config
 * list and the global switch. It then reuses or rebuilds the cached space info and refresh
 * interval, depending on whether the configs changed. A per-dimension refresh window decides
 * whether the repository is queried at all. Each returned operation is filtered by
 * checkSourceInfoValid, which reports a failure code for every rejected item, and the batch's
 * logos are preloaded only when something survives. All caches are keyed by the dimension string.
 */
package unnamed

import javax.inject.Provider
import android.graphics.Bitmap
import android.text.format.DateUtils
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 扩展文件夹 Hos 广告推荐用例
 */
class ExpandFolderHosAdUseCase {

    /**
     * 获取Bitmap缓存器
     */
    private val bitmapCache by lazy(CacheSupplier)

    /**
     * 隐藏应用拦截器
     */
    private val hiddenAppChecker by lazy(HiddenAppCheckerSupplier)

    /**
     * Hos 广告资源仓库
     */
    lateinit var hosAdRepository: Provider<CardDataSource2>

    /**
     * 各推荐类型上次加载时间
     */
    private val lastLoadTimes = ConcurrentHashMap<String, Long>()

    /**
     * 命中acs配置的缓存
     */
    private var configCache = ConcurrentHashMap<String, CopyOnWriteArrayList<ConfigItem2>?>()

    /**
     * 请求卡片需要拼参数
     */
    private val spaceInfoListCache = ConcurrentHashMap<String, CopyOnWriteArrayList<HosAdSpaceInfo>?>()

    /**
     * 该唯一键刷新最小间隔
     */
    private var intervalCache = ConcurrentHashMap<String, Long>()

    /**
     * 加载扩展文件夹推荐广告资源
     */
    @Suppress("LongParameterList")
    suspend fun loadExpandFolderRecommendAdResources(
        bitmapSource: Int,
        dimension: String,
        folderId: String,
        localAppsProvider: () -> Set<String>
    ): List<AppResource>? {
        Logger.d(TAG, "loadExpandFolderRecommendAdResources recommendType=$dimension uniqueId=$folderId")

        // An empty list means there is nothing to show this time, because of a blank id or an
        // unexpired refresh window. Null means loading is disallowed, unconfigured or switched
        // off, the query returned nothing, or no item survived, so callers can tell the two cases
        // apart.
        if (folderId.isBlank()) {
            Logger.e(TAG, "loadExpandFolderRecommendAdResources blank uniqueId")
            return arrayListOf()
        }

        // 实现分别获取状态
        if (!isAllowedLoadHosAd()) {
            // Even when loading is disallowed, the image cache is asked to preload an empty list
            // for this source, the same as when the card map comes back null.
            bitmapCache.preloadImages(SourceAnnotation(FolderTypeChecker.sourceOf(bitmapSource)), emptyList())
            return null
        }

        // Configs are fetched from the repository on every call, and a null or empty result ends
        // the load before any cache is touched.
        val configItem = getHosConfig(dimension)
        if (configItem.isNullOrEmpty()) {
            return null
        }

        // cachedConfigs is the list stored for this dimension before this call, or null on the
        // first call, which hasConfigsChanged counts as a change because the new list is non-null
        // here.
        val cachedConfigs = configCache[dimension]
        val configsChanged = hasConfigsChanged(configItem, cachedConfigs)

        if (configsChanged) {
            // An existing cached list is refilled in place, so the same CopyOnWriteArrayList
            // object stays in the map, and a new copy is put only the first time. This update
            // happens before the switch check, so it runs even when the switch is off.
            cachedConfigs?.apply {
                clear()
                addAll(configItem)
            } ?: configCache.put(
                dimension,
                CopyOnWriteArrayList(configItem)
            )
        }

        // After a refill, cachedConfigs shows the new contents; after a first-time put it is still
        // null.
        Logger.d(TAG, "loadExpandFolderRecommendAdResources hasConfigsChanged=$configsChanged configCache=$cachedConfigs")

        // 获取开关状态
        val isSwitchOn = checkSwitchStatus()

        if (!isSwitchOn) {
            return null
        }

        val cacheSpaceInfo = spaceInfoListCache[dimension]
        val cacheInterval = intervalCache[dimension]

        Logger.d(TAG, "loadExpandFolderRecommendAdResources spaceInfoListCache=$cacheSpaceInfo intervalCache=$cacheInterval")

        // Space info is rebuilt from the configs whenever they changed. Otherwise it is read from
        // the cache, with a rebuild when the dimension has no entry yet. getSpaceInfoList writes
        // the cache as well.
        val hosAdSpaceInfoList: List<HosAdSpaceInfo> = if (configsChanged) {
            getSpaceInfoList(configItem, dimension)
        } else {
            spaceInfoListCache[dimension] ?: getSpaceInfoList(configItem, dimension)
        }

        // 判断是否符合 acs 配置的频控时间条件
        val isAllowedLoadTime = isAllowedRefreshTime(dimension, configItem, configsChanged)

        Logger.i(TAG, "loadExpandFolderRecommendAdResources isAllowedRefreshTime recommendType=$dimension isAllowed=$isAllowedLoadTime")

        // The refresh window is checked and recorded before the repository query, so an allowed
        // call starts a new window even if queryCardMap then returns null or every item is
        // rejected.
        return if (!isAllowedLoadTime) {
            arrayListOf()
        } else {
            // The returned map is read with the dimension as key inside loadedRecommendAdResource.
            val cardMap = hosAdRepository.get().queryCardMap(folderId, hosAdSpaceInfoList)
            if (cardMap != null) {
                loadedRecommendAdResource(bitmapSource, dimension, cardMap, localAppsProvider)
            } else {
                bitmapCache.preloadImages(SourceAnnotation(FolderTypeChecker.sourceOf(bitmapSource)), emptyList())
                null
            }
        }
    }

    /**
     * 解析 Hos 广告数据并生成推荐应用资源
     */
    @Suppress("LongParameterList")
    private suspend fun loadedRecommendAdResource(
        bitmapSource: Int,
        dimension: String,
        data: Map<String, HosHotFolderAdResourcesData>,
        localAppsProvider: () -> Set<String>
    ): List<AppResource>? {
        // The local app set is taken once per load and shared by every item's check.
        val localApps = localAppsProvider()
        val results = ArrayList<AppResource>()
        // A missing entry for the dimension, or null data inside it, leaves results empty, so the
        // method returns null.
        val hosAdData = data[dimension]
        Logger.d(TAG, "loadedRecommendAdResource hosAdData for localApps=${localApps.size} folderAreaCodeInfo=$hosAdData")

        // logoList gathers the image URL of every operation, including those later rejected, and
        // is handed to preloadImages only when at least one resource survives.
        val logoList = ArrayList<String>()
        hosAdData?.data?.let { data ->
            data.forEach { (spaceCode, agGroupResourceModels) ->
                Logger.d(TAG, "loadedRecommendAdResource adData item spaceCode=$spaceCode size=${agGroupResourceModels.size}")
                // 收集操作位信息
                val operations = ArrayList<OperationResource>()
                // All resources of every group under one space code are flattened into a single
                // list, and a group with null resources adds nothing.
                agGroupResourceModels.forEach { agGroupResourceModel ->
                    operations.addAll(agGroupResourceModel.resources ?: arrayListOf())
                }
                // 过滤应用信息
                operations.forEach { item ->
                    val packageName = item.agSdkAppInfo?.appPackName
                    val appName = item.display
                    val logoUrl = item.image
                    logoUrl?.let { logoList.add(it) }

                    Logger.d(TAG, "loadedRecommendAdResource->packageName=$packageName appName=$appName iconUri=$logoUrl")

                    // The business info is built before validation, so failure reports carry the
                    // request id, space code, package and logo of the rejected item.
                    val businessInfo = createRequestInfo(
                        RequestInfoParams(hosAdData.requestId, spaceCode, packageName, logoUrl,
                            item)
                    )

                    // results itself is passed in, so the duplicate check sees the resources
                    // accepted so far in this batch and the first item with a given package wins.
                    // Example: two operations for package p under different space codes yield one
                    // resource, and the second is reported with 1007.
                    if (checkSourceInfoValid(AdLoadParams(
                            item,
                            packageName,
                            appName,
                            businessInfo,
                            results,
                            localApps,
                            bitmapSource
                        ))
                    ) {
                        val appResource = createAdResource(businessInfo, appName, bitmapSource)

                        results.add(appResource)
                    }
                }
            }
        }

        Logger.i(TAG, "loadedRecommendAdResource size=${results.size} suggestBizInfoMap=%s",
            results.map { "${it.appName()}-${it.packageName()}" to it.businessSummary?.summary })

        // Null rather than an empty list signals that no item was usable, and the caller passes it
        // straight through.
        return if (results.isNotEmpty()) {
            bitmapCache.preloadImages(SourceAnnotation(FolderTypeChecker.sourceOf(bitmapSource)), logoList)
            results
        } else {
            null
        }
    }

    /**
     * 检查条件是否符合加载要求
     */
    @Suppress("ReturnCount")
    private suspend fun checkSourceInfoValid(
        adLoadParams: AdLoadParams
    ): Boolean {
        val packageName = adLoadParams.packageName

        // Checks run in a fixed order and stop at the first failure, each reporting the item's
        // business info with its own code: empty package or app name 1001, duplicate in the batch
        // 1007, local package or hidden-app match 20013, checker result other than 200 1018, no
        // bitmap 20028.
        if (packageName.isNullOrEmpty()) {
            Logger.i(
                TAG,
                "loadedRecommendAdResource->failed: packageName or appName is empty"
            )
            HomeBusinessTrackerUtil.reportExposureFailed(
                listOf(adLoadParams.businessInfo),
                "1001"
            )
            return false
        }

        val appName = adLoadParams.appName

        if (appName.isNullOrEmpty()) {
            Logger.i(
                TAG,
                "loadedRecommendAdResource->failed: packageName or appName is empty"
            )
            HomeBusinessTrackerUtil.reportExposureFailed(
                listOf(adLoadParams.businessInfo),
                "1001"
            )
            return false
        }

        // This compares against resources already accepted in this batch, not against installed
        // apps.
        val anyMatch = adLoadParams.appList.any { it.packageName() == packageName }

        if (anyMatch) {
            Logger.i(
                TAG,
                "loadedRecommendAdResource->failed: app=$appName packageName=$packageName has exist"
            )
            HomeBusinessTrackerUtil.reportExposureFailed(
                listOf(adLoadParams.businessInfo),
                "1007"
            )
            return false
        }

        // localPackageNames is the set taken from localAppsProvider, and hiddenAppChecker is
        // created by HiddenAppCheckerSupplier on its first access.
        if (adLoadParams.localPackageNames.contains(packageName) || hiddenAppChecker.matches(packageName)) {
            Logger.i(
                TAG,
                "loadedRecommendAdResource->failed: packageName in localPackageNames or hide -> $packageName"
            )
            HomeBusinessTrackerUtil.reportExposureFailed(
                listOf(adLoadParams.businessInfo),
                "20013"
            )
            return false
        }

        // Only a result of exactly 200 passes; any other value rejects the item.
        val checkAppDownOrRecallAbility = adLoadParams.appDownChecker.checkAppDownOrRecallAbility()

        if (checkAppDownOrRecallAbility != 200) {
            Logger.i(
                TAG,
                "loadedRecommendAdResource->failed :checkAppDownOrRecallAbility=$checkAppDownOrRecallAbility"
            )
            HomeBusinessTrackerUtil.reportExposureFailed(listOf(adLoadParams.businessInfo), "1018")
            return false
        }

        // Bitmap loading comes last, so only items that passed every cheaper check can trigger a
        // download. The bitmap is used only to test for null, but loadBitmap also registers it
        // with the image cache.
        val loadBitmap = loadBitmap(adLoadParams.businessInfo, adLoadParams.bitmapSource)

        if (loadBitmap == null) {
            Logger.i(TAG, "loadedRecommendAdResource->failed: appName=$appName bitmap is Invalid")
            HomeBusinessTrackerUtil.reportExposureFailed(
                listOf(adLoadParams.businessInfo),
                "20028"
            )
            return false
        }

        return true
    }

    /**
     * 获取对应推荐类型的 Hos 配置
     */
    private suspend fun getHosConfig(dimension: String): List<ConfigItem2>? {
        // The Provider's get() is called on each access, and hosAdRepository must be assigned
        // before the first load, otherwise the lateinit access throws.
        return hosAdRepository.get().getHosAdAppConfigs(dimension).apply {
            Logger.d(TAG, "getHosConfig=$this")
        }
    }

    /**
     * 判断 acs 配置是否有变化
     */
    private fun hasConfigsChanged(newConfig: List<ConfigItem2>?, cachedConfig: List<ConfigItem2>?): Boolean {
        Logger.d(
            TAG,
            "hasConfigsChanged newConfigs=$newConfig cachedConfigs=$cachedConfig"
        )
        // Example: null and null gives false, null against [a] gives true, and sizes 2 and 3 give
        // true. Equal sizes fall through to list equality, which compares elements pairwise in
        // order with equals, so [a, b] against [b, a] counts as changed.
        if (newConfig == null && cachedConfig == null) return false
        if (newConfig == null || cachedConfig == null) return true
        if (newConfig.size != cachedConfig.size) return true

        return newConfig != cachedConfig
    }

    /**
     * 获取空间信息
     */
    private fun getSpaceInfoList(configItem: List<ConfigItem2>?, dimension: String): List<HosAdSpaceInfo> {
        // A null config list returns an empty list and leaves the cache untouched.
        configItem ?: return emptyList()

        val arrayList = arrayListOf<HosAdSpaceInfo>()
        // Gives one space info per config item, in config order, with duplicates kept.
        val newSpaceInfoList = configItem.map {
            it.spaceInfo
        }

        arrayList.addAll(newSpaceInfoList)

        // 已存在该 key
        spaceInfoListCache[dimension]?.apply {
            clear()
            addAll(arrayList)
        } ?: spaceInfoListCache.put(
            dimension,
            CopyOnWriteArrayList(arrayList)
        )

        Logger.d(TAG, "getSpaceInfoList size=${arrayList.size}, content=$arrayList")
        // The caller receives this local ArrayList, which is separate from the copy held in
        // spaceInfoListCache.
        return arrayList
    }

    /**
     * 判断是否符合 acs 配置的频控时间条件
     */
    private fun isAllowedRefreshTime(dimension: String, configItem: List<ConfigItem2>?, configsChanged: Boolean): Boolean {
        // The interval follows the same rule as space info: rebuilt on a config change, otherwise
        // taken from the cache, otherwise rebuilt. getAdRefreshInterval writes intervalCache.
        val interval = if (configsChanged) {
            getAdRefreshInterval(configItem, dimension)
        } else {
            intervalCache[dimension] ?: getAdRefreshInterval(configItem, dimension)
        }

        val currentTime = System.currentTimeMillis()
        Logger.d(TAG, "isAllowedRefreshTime interval=$interval recommendType=$dimension lastLoadTime=${lastLoadTimes[dimension].toString()}")

        // With no recorded load, the last time counts as 0, so the first call for a dimension
        // passes. Example: with interval 120000 and a last load at 1000000, a call at 1100000
        // gives 100000 and is refused. A call at 1130000 passes, and 1130000 becomes the new last
        // load.
        val timeSinceLastLoad = currentTime - (lastLoadTimes[dimension] ?: 0L)
        Logger.d(TAG, "isAllowedRefreshTime recommendType=$dimension interval=$timeSinceLastLoad")

        // A negative difference, as after the clock is set back, is also allowed. Without it, a
        // stored time ahead of the clock would block loads until the clock caught up. Only allowed
        // calls update lastLoadTimes.
        return if (timeSinceLastLoad >= interval || timeSinceLastLoad < 0) {
            lastLoadTimes[dimension] = currentTime
            true
        } else {
            false
        }
    }

    /**
     * 获取刷新最小间隔时间
     */
    private fun getAdRefreshInterval(configList: List<ConfigItem2>?, dimension: String): Long {
        // A null list yields one minute without caching it.
        configList ?: return DateUtils.MINUTE_IN_MILLIS

        // The smallest interval wins, and null entries are skipped. Example: [300, 120]
        // gives 120000 ms. With no usable value the default of one minute is cached.
        val interval = configList.mapNotNull { it.interval }.minOrNull()

        // 配置间隔按秒换算为毫秒
        val millis = if (interval != null) interval * 1000L else DateUtils.MINUTE_IN_MILLIS

        intervalCache[dimension] = millis
        Logger.d(TAG, "getAdRefreshInterval minInterval=$millis")

        return millis
    }

    /**
     * 判断对应的行为是否被acs请求---开关功能
     */
    private fun checkSwitchStatus(): Boolean {
        // The value is read from the shared HosAdSwitchManager on every call, so a change takes
        // effect on the next load.
        val switchStatus = HosAdSwitchManager.instance.config.isEnabled
        Logger.d(TAG, "checkSwitchStatus isAllowedLoadHosAd switchStatus=$switchStatus")
        return switchStatus
    }

    /**
     * 判断签约等状态是否允许加载 Hos 广告
     */
    private fun isAllowedLoadHosAd(): Boolean {
        // A null library config blocks loading. Otherwise the checks run in order and the first
        // failure returns false: querySignStatus and isRecommendSwitchOn must be true, while
        // isChild, isEnabled, isLaunched and isLoggedIn must all be false.
        val libraryConfig = LibraryConfigManager.instance.getLibraryConfig()

        if (libraryConfig != null) {

            // 判断签约
            if (!libraryConfig.querySignStatus()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: not sign")
                return false
            }

            // 判断推荐开关
            if (!libraryConfig.isRecommendSwitchOn()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: switch off recommend")
                return false
            }

            // 判断是否是儿童
            if (libraryConfig.isChild()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: is child")
                return false
            }

            // 判断是否是青少年
            if (libraryConfig.isEnabled()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: is teenage")
                return false
            }

            // 健康使用手机
            if (libraryConfig.isLaunched()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: healthy phone")
                return false
            }

            // 区分区域
            if (libraryConfig.isLoggedIn()) {
                Logger.e(TAG, "isAllowedLoadHosAd false: Country error")
                return false
            }
        } else {
            Logger.e(TAG, "isAllowedLoadHosAd false: not get config")
            return false
        }
        return true
    }

    @Suppress("LongParameterList")
    private suspend fun loadBitmap(
        businessInfo: BusinessInfo,
        bitmapSource: Int
    ): Bitmap? {
        // A missing or empty logo URL returns null without touching the cache, and the caller
        // reports it as 20028.
        val logoUrl = businessInfo.getLogoUrl()

        if (logoUrl.isNullOrEmpty()) {
            Logger.i(TAG, "loadBitmap->logoUrl=null")
            return null
        }
        // The cache is looked up by space code and logo URL together.
        val cachedBitmap = bitmapCache.loadBitmap(businessInfo.getSpaceCode(), logoUrl)
        // A cached bitmap is reused unless AndroidUtil3 marks it invalid; otherwise it is
        // downloaded again.
        val bitmap = if (!AndroidUtil3.isBitmapInvalid(cachedBitmap)) {
            cachedBitmap
        } else {
            BitmapDownloader.loadBitmap(AppGlobals.context, logoUrl)
        }
        // A null bitmap from either path ends the load without registering anything with the
        // cache.
        if (bitmap == null) {
            Logger.i(TAG, "loadBitmap->bitmap=null")
            return null
        }
        // A usable bitmap is given to the cache under the same space code and URL used for the
        // lookup, tagged with the source annotation derived from bitmapSource.
        bitmapCache.showImage(
            SourceAnnotation(FolderTypeChecker.sourceOf(bitmapSource)),
            businessInfo.getSpaceCode(),
            logoUrl,
            bitmap
        )
        return bitmap
    }

    /**
     * 创建广告资源对象
     */
    private fun createAdResource(
        businessInfo: AdBusinessInfo,
        appName: String?,
        bitmapSource: Int
    ): AppResource {
        // iconUri receives the business info's space code and position receives bitmapSource,
        // while count and the two flags are always 0.
        return RecommendAppResource(
            packageName = businessInfo.getPackageName(),
            appName = appName.orEmpty(),
            iconUri = businessInfo.getSpaceCode(),
            description = null,
            count = 0,
            isRecommendApp = 0,
            appShowFlag = 0,
            position = bitmapSource,
            businessInfo = businessInfo
        )
    }

    /**
     * 创建请求信息对象
     */
    private fun createRequestInfo(
        params: RequestInfoParams,
    ): AdBusinessInfo {
        // A missing package name and missing ad ids become empty strings, the deep link list is
        // always empty, and businessSourceType is the fixed folder recommend string.
        return AdBusinessInfo(
            requestId = params.getRequestId(),
            packageName = params.packageName.orEmpty(),
            deepLinkList = emptyList(),
            logoUrl = params.getLogoUrl(),
            spaceCode = params.getSpaceCode(),
            appType = 3,
            adId = params.getOperationResource().businessInfo.adId.orEmpty(),
            adRequestId = params.getOperationResource().businessInfo.adRequestId.orEmpty(),
            adUnitId = params.getOperationResource().businessInfo.adUnitId.orEmpty(),
            operationResource = params.getOperationResource(),
            businessSourceType = "business_from_type_folder_recommend",
        )
    }

    companion object {
        private const val TAG = "ExpandFolderHosAdUseCase"
    }
}
