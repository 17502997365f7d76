/*
 * Places business (ad) apps into fixed positions of home-page folders during initialization.
 * handleAppResource reads the cached results of the HosAdAppModuleB and
 * BrainSuggestFolderAppModule modules found in moduleList and picks the first configuration that
 * has a fixed folder position. It then merges valid brain entries into a copy of the primary ad
 * list and drops ads the suggest folder already shows. Each configuration then passes through
 * processConfigs and handleFolderFixedBoots into handleBusinessAppFill. One alreadyUsedAd list is
 * shared across all configurations of a run and caps fills at homePageAdMaxNum, and
 * currentNeedTrackEvent is set once per run before any fill or tracking reads it.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainSuggestFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdAppModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleA
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdSuggestModuleB
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseSuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeHosAdModuleResultB
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.BusinessConfiguration
import unnamed.AdBannerInfo
import unnamed.AdBusinessInfo
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.BusinessAppStrategyBConstructor
import unnamed.CheckBusinessValidParam
import unnamed.BusinessTrackUtil
import unnamed.BusinessValidCheckUtil
import unnamed.LibraryConfigManager
import unnamed.FixedBoothDataParam
import unnamed.FolderAppsCategory
import unnamed.InitializeStrategyParams
import unnamed.SourceAnnotation

/**
 * The generic argument ties the base strategy to BusinessAppStrategyBConstructor, which is also
 * kept in the overriding constructor property.
 */
class BusinessAppStrategyB(constructor: BusinessAppStrategyBConstructor) :
    BaseBusinessAppStrategy<BusinessAppStrategyBConstructor>(
        constructor
    ) {
    companion object {
        private const val TAG = "BusinessAppStrategyB"
    }

    /**
     * sTAG and tag() both report the same TAG constant.
     */
    override var sTAG: String = TAG

    override val constructor: BusinessAppStrategyBConstructor = constructor

    override fun tag(): String {
        return TAG
    }

    /**
     * Get module result of [HosAdAppModuleB].
     */
    private val moduleResultB: InitializeHosAdModuleResultB? by lazy {
        // Runs once per instance, on first access. Kotlin's lazy caches the result, including
        // null, so a module added to moduleList later is not seen. A missing module only logs and
        // yields null, which makes homePageAdMaxNum 0 and stops handleAppResource early.
        val module = moduleList.find { it.moduleName() == HosAdAppModuleB::class.java }
        if (module == null) {
            Logger.d("Can not found module result: ${HosAdAppModuleB::class.simpleName}")
        }
        (module as? HosAdAppModuleB)?.getModuleResult()
    }

    /**
     * Get module result of [BrainSuggestFolderAppModule].
     */
    private val brainResult: BrainSuggestModuleResult? by lazy {
        // Same one-time lookup as moduleResultB. A null result means no brain entries are merged,
        // and the brain request flag reads as false in checkAndAddBrainBusiness and
        // checkRemainBusinessTrack.
        val module = moduleList.find { it.moduleName() == BrainSuggestFolderAppModule::class.java }
        if (module == null) {
            Logger.d("Can not found module result: ${BrainSuggestFolderAppModule::class.simpleName}")
        }
        (module as? BrainSuggestFolderAppModule)?.getModuleResult()
    }

    /**
     * Flag of first track home page business check config.
     */
    private var currentNeedTrackEvent = false

    /**
     * Order matters here. The track flag is set before brain merging and filtering, and the list
     * passed to handleAd is the filtered one, so ads removed by filterSuggestUsedAd are neither
     * filled nor tracked with 1002. The keys of kw.folderAppRelationMap are folder IDs, matched
     * against config.getFolderId().
     */
    override suspend fun handleAppResource(
        kw: InitializeStrategyParams,
        pg: AppStrategyChain<*, InitializeStrategyParams, *>?
    ) {
        Logger.d("RUN_STRATEGY $TAG handleAppResource dealId=${kw.dealId} moduleResultB=$moduleResultB")
        val config = moduleResultB?.moduleResult?.adResult
        val primaryAdList = moduleResultB?.adList
        // A missing module result gives 0 here, and isNeedHandleBusiness treats 0 as nothing to
        // place.
        val homePageAdMaxNum = moduleResultB?.homePageAdMaxNum ?: 0
        val brainBusinessList = brainResult?.businessAppInfo
        // When brain data is empty, checkAndAddBrainBusiness returns before its own cache cleanup,
        // so the cache is cleared here instead, with no package names.
        if (brainBusinessList.isNullOrEmpty()) {
            Logger.d(TAG, "handleAppResource brainBusinessAppList isNullOrEmpty")
            // Clear management center cache bitmap of brain source
            removeInvalidBitmapCache(SourceAnnotation(16), emptyList())
        }
        // Null when config is null or when no entry has both a non-empty space code and a
        // non-empty position list; handleAppResource then stops at the next check.
        val adPosition = getValidAdPosition(config)
        Logger.d(
            TAG,
            "handleAppResource adPosition=$adPosition homePageAdMaxNum=$homePageAdMaxNum " +
                    "adList=${primaryAdList?.map { it.getBannerUrl() }} brainBusinessAppList.size=${brainBusinessList?.size}"
        )
        if (!isNeedHandleBusiness(adPosition, primaryAdList, homePageAdMaxNum, brainBusinessList)) {
            return
        }
        // Computed before any fill, so handleFolderFixedBoots and checkRemainBusinessTrack of this
        // run read the same value.
        currentNeedTrackEvent = isNeedFirstTrackEvent(kw.isSlideIn)
        Logger.i("$TAG currentNeedTrackEvent=$currentNeedTrackEvent")
        // A fresh list, so the brain entries appended next do not enter moduleResultB's own
        // adList.
        val newAdList = createNewAdList(primaryAdList)
        checkAndAddBrainBusiness(adPosition, newAdList, brainBusinessList)
        // Wrapped again in a CopyOnWriteArrayList because handleAd and checkRemainBusinessTrack
        // take that type; the latter iterates it on an IO coroutine.
        val filterAfterAdList = CopyOnWriteArrayList(filterSuggestUsedAd(newAdList))
        Logger.d(TAG, "filterAfterAdList.size=${filterAfterAdList.size} filterAfterAdList=%s", filterAfterAdList)
        handleAd(config ?: CopyOnWriteArrayList(), homePageAdMaxNum, kw.folderAppRelationMap, filterAfterAdList)
    }

    /**
     * Check if is from brain with config and track home page business check config.
     */
    private fun isNeedFirstTrackEvent(isSlideIn: Boolean): Boolean {
        // Example: isSlideIn=false gives false whatever the module says, and isSlideIn=true with
        // no module result also gives false.
        val needBtrackEvent = moduleResultB?.moduleResult?.isNeedTrackEvent ?: false
        if (!isSlideIn) return false
        return needBtrackEvent
    }

    /**
     * Whether is needed to handle business.
     */
    private fun isNeedHandleBusiness(
        adPosition: Pair<String, List<String>>?,
        primaryAdList: List<AdBusinessInfo>?,
        homePageAdMaxNum: Int?,
        brainBusinessAppList: List<AdBannerInfo>?,
    ): Boolean {
        val spaceCode = adPosition?.first
        val positions = adPosition?.second
        // Example: adPosition ("S1", ["2","5"]) with homePageAdMaxNum 2, an empty primary list and
        // one brain entry passes both checks and returns true. The same input with
        // homePageAdMaxNum 0 returns false.
        if (spaceCode.isNullOrEmpty()
            || positions.isNullOrEmpty()
            || (homePageAdMaxNum != null && homePageAdMaxNum == 0)
        ) {
            Logger.d(TAG, "isNotNeedHandleBusiness false config is null")
            return false
        }
        if (primaryAdList.isNullOrEmpty() && brainBusinessAppList.isNullOrEmpty()) {
            Logger.d(TAG, "isNotNeedHandleBusiness false adList and brainBusinessAppList isNullOrEmpty")
            return false
        }
        Logger.d(TAG, "isNotNeedHandleBusiness true")
        return true
    }

    /**
     * Always returns a new mutable list, empty for null or empty input, so callers may append to
     * it.
     */
    private fun createNewAdList(primaryAdList: List<AdBusinessInfo>?): CopyOnWriteArrayList<AdBusinessInfo> {
        val newAdList = CopyOnWriteArrayList<AdBusinessInfo>()
        if (primaryAdList.isNullOrEmpty()) {
            return newAdList
        }
        newAdList.addAll(primaryAdList)
        return newAdList
    }

    /**
     * Get the first valid ad position of the config list.
     * @param adConfigList adConfigList
     * @return Pair<spaceCode, List<position-index-String>> or null
     */
    private fun getValidAdPosition(adConfigList: CopyOnWriteArrayList<BusinessConfiguration>?): Pair<String, List<String>>? {
        if (adConfigList == null) {
            return null
        }
        // Example: fixedFolder values ("", ["1"]), ("S1", null) and ("S2", ["3"]) yield ("S2",
        // ["3"]). The first two fail the empty-space-code and empty-positions tests. orEmpty only
        // satisfies the type, since the matched entry's list is non-empty.
        return adConfigList.find {
            it.fixedFolder?.let { og ->
                og.first.isNotEmpty() && !og.second.isNullOrEmpty()
            } == true
        }?.fixedFolder?.let { Pair(it.first, it.second.orEmpty()) }
    }

    /**
     * Handle app resource of ad.
     * Each config is processed until the number of used ads reaches the home page limit.
     */
    private suspend fun handleAd(
        adConfig: CopyOnWriteArrayList<BusinessConfiguration>,
        homePageAdMaxNum: Int,
        folderAppMap: Map<Int, FolderAppsCategory>,
        businessAppList: CopyOnWriteArrayList<AdBusinessInfo>
    ) {
        // Configurations are handled in list order and share one alreadyUsedAd list, so earlier
        // configurations get first claim on the homePageAdMaxNum slots.
        if (adConfig.isEmpty()) {
            return
        }
        val alreadyUsedAd = ArrayList<AdBusinessInfo>()
        // For each BusinessConfiguration,
        // retrieve match business apps
        // fixed app's configured position will be captured
        for (config in adConfig) {
            // The limit is checked before each configuration. Unused ads are tracked with 1002
            // only when the limit is reached here, not when the loop ends with slots still free.
            if (alreadyUsedAd.size >= homePageAdMaxNum) {
                checkRemainBusinessTrack(businessAppList, alreadyUsedAd)
                Logger.i(TAG, "handleAd alreadyUsedAd num=${alreadyUsedAd.size} homePageAdMaxNum=$homePageAdMaxNum")
                break
            }
            processConfigs(config, folderAppMap, businessAppList, alreadyUsedAd)
        }
    }

    /**
     * Handle the fixed ad, replace app at specific position.
     * @param folderAppsCategory folderAppsCategory
     * @param matchBusinessApps matchBusinessApps
     * @param fixedBoots fixedBoots, fixed position from config
     * @param alreadyUsedAd alreadyUsedAd, already handled business app
     */
    private suspend fun handleFolderFixedBoots(
        folderAppsCategory: FolderAppsCategory,
        matchBusinessApps: List<AdBusinessInfo>,
        fixedBoots: List<String>?,
        alreadyUsedAd: MutableList<AdBusinessInfo>,
        sourceName: String?
    ) {
        Logger.d(
            "$TAG handleFolderFixedBoots folderId=${folderAppsCategory.getFolderId()} " +
                    "folderName=${folderAppsCategory.folderName} fixedBoots=$fixedBoots"
        )
        // Read from moduleResultB again. With no module result it is 0, so the first check in the
        // loop returns at once.
        val homePageAdMaxNum = moduleResultB?.homePageAdMaxNum ?: 0
        // Working copy: each filled match is removed, so the next position takes the next match in
        // folder order. Skipped positions consume no match.
        val cloneAdList = matchBusinessApps.toMutableList()
        // fixedBoots are 1-based position strings. Example: ["2","5"] with matches X at folder
        // index 3 and Y at index 7. Position "2" checks index 1, then fills with X at index 3.
        // Position "5" checks index 4, then looks Y up again and fills at the index it finds.
        fixedBoots?.forEachIndexed { index, s ->
            if (alreadyUsedAd.size >= homePageAdMaxNum) {
                Logger.i(
                    TAG,
                    "handleFolderFixedBoots " +
                            "alreadyUsedAd num=${alreadyUsedAd.size} homePageAdMaxNum=$homePageAdMaxNum"
                )
                // A plain return inside the inline forEachIndexed leaves handleFolderFixedBoots
                // entirely, so no later position of this folder is tried. The
                // return@forEachIndexed lines only skip one position.
                return
            }
            val fixedBoot = NumberUtils.toIntSafely(s)
            if (fixedBoot == null) {
                Logger.i(TAG, "handleAppFixedBoot fixedBoot=$s is null")
                return@forEachIndexed
            }
            // fixedBoot - 1 turns the 1-based configured position into a list index. A position
            // that already holds a business app is left alone.
            if (folderAppsCategory.appList.isExistBusinessApp(fixedBoot - 1)) {
                Logger.d(TAG, "index=${fixedBoot - 1} existed ad")
                return@forEachIndexed
            }

            // When no matches are left, the whole method ends, not just this position.
            val businessApp = cloneAdList.getOrNull(0) ?: return
            Logger.d(TAG, "waiting use businessApp=${businessApp.getBannerUrl()}")
            // The first position uses the index set in getMatchBusinessApps. Later positions look
            // the app up again in the current folder list, and the position is skipped if the app
            // is not found or the index is out of range.
            if (index != 0) {
                val newMatchPosition = folderAppsCategory.appList.findBusinessAppPosition(businessApp)
                Logger.d(TAG, "handleAppFixedBoot newMatchPosition=$newMatchPosition")
                if (newMatchPosition == null || !folderAppsCategory.appList.indices.contains(newMatchPosition)) {
                    Logger.d(TAG, "newMatchPosition=$newMatchPosition")
                    return@forEachIndexed
                }
                businessApp.setAppIndex(newMatchPosition)
            }
            val operationPosition = businessApp.getAppIndex()
            val logoEffectRangeCache = moduleResultB?.moduleResult?.logoEffectRangeCache
            val folderAppsSize = folderAppsCategory.appList.size
            // This class never adds to alreadyUsedAd itself. The list reaches
            // handleBusinessAppFill only through this parameter object, and the limit checks then
            // read its size.
            val fixedBoothDataParam = FixedBoothDataParam(
                folderAppsCategory,
                operationPosition,
                businessApp,
                logoEffectRangeCache,
                sourceName.orEmpty(),
                fixedBoot,
                alreadyUsedAd,
                folderAppsSize
            )
            handleBusinessAppFill(
                fixedBoothDataParam,
                currentNeedTrackEvent
            )
            cloneAdList.remove(businessApp)
        }
    }

    /**
     * Get matching business apps from apps and business apps list.
     * Setting index attribute of [AdBusinessInfo] instance of the working business apps.
     * @param apps apps
     * @param businessAppList businessAppList
     * @return List<AdBusinessInfo>
     */
    private fun getMatchBusinessApps(
        apps: List<AppResource2>,
        businessAppList: CopyOnWriteArrayList<AdBusinessInfo>
    ): List<AdBusinessInfo> {
        val matchApps = ArrayList<AdBusinessInfo>()
        Logger.d(TAG, "getMatchBusinessApps apps=%s", apps.map { it.packageName() })
        Logger.d(TAG, "getMatchBusinessApps businessAppList=%s", businessAppList.map { it.getSpaceCode() })
        // Only apps with type 0 and a non-zero create time are considered. For each, the first
        // business entry with the same package is taken, and its app index is set to the app's
        // folder position, which changes the shared AdBusinessInfo. Example: apps [p0, a, b] with
        // business entries for b and a give [a(index 1), b(index 2)], in folder order. A package
        // that occurs twice in the folder adds the same entry twice, holding the later index.
        apps.forEachIndexed { index, app ->
            if (app.getAppType() == 0 && 0L != app.getCreateTime()) {
                businessAppList.firstOrNull { app.packageName() == it.getPackageName() }?.let {
                    it.setAppIndex(index)
                    matchApps.add(it)
                }
            }
        }
        return matchApps
    }

    /**
     * Check if config position has ad or not.
     */
    private suspend fun processConfigs(
        config: BusinessConfiguration,
        folderAppsCategories: Map<Int, FolderAppsCategory>,
        businessAppList: CopyOnWriteArrayList<AdBusinessInfo>,
        alreadyUsedAd: MutableList<AdBusinessInfo>
    ) {
        // fixedFolder.second holds the position strings; fixedFolder.first is passed on as the
        // source name.
        val fixedPositionList = config.fixedFolder?.second
        Logger.d(TAG, "processConfigs fixedPositions=$fixedPositionList")
        // Check config's position is fixed or not, if not present, ignore it then.
        if (fixedPositionList.isNullOrEmpty()) {
            return
        }
        // A folder ID missing from the map, or a folder with no matching business apps, only logs
        // and leaves alreadyUsedAd unchanged.
        folderAppsCategories[config.getFolderId()]?.let { folderAppsCategory ->
            getMatchBusinessApps(folderAppsCategory.appList, businessAppList).takeUnless { it.isEmpty() }
                ?.let { matchBusinessApps ->
                    Logger.d(
                        TAG,
                        "folderId=${config.getFolderId()} matchBusinessApps=%s",
                        matchBusinessApps
                    )
                    handleFolderFixedBoots(
                        folderAppsCategory,
                        matchBusinessApps,
                        fixedPositionList,
                        alreadyUsedAd,
                        config.fixedFolder?.first
                    )
                } ?: run {
                Logger.d(TAG, "folderId=${config.getFolderId()} matchBusinessApps is null")
            }
        } ?: run {
            Logger.d(TAG, "config.getFolderId()=${config.getFolderId()} is null")
        }
    }

    /**
     * Add the brain module's business data to primary ad list.
     * Only business that passes the validity check is added.
     * @param og AdPosition
     * @param primaryAdList primary ad list for home page
     * @param brainBusinessAppList business list of brain source
     */
    private fun checkAndAddBrainBusiness(
        og: Pair<String, List<String>>?,
        primaryAdList: CopyOnWriteArrayList<AdBusinessInfo>,
        brainBusinessAppList: List<AdBannerInfo>?,
    ) {
        if (brainBusinessAppList.isNullOrEmpty()) {
            Logger.d(TAG, "checkAndAddBrainBusiness brainBusinessList isNullOrEmpty")
            return
        }
        val spaceCode = og?.first ?: ""
        val isFromBrainBusinessRequest = brainResult?.isFromBrainBusinessRequest ?: false
        // Example: a primary list ending in an ad with space code "S2" and config space code "S1"
        // gives "S2" to every brain entry; an empty primary list gives "S1".
        val lastElementSpaceCode = primaryAdList.lastOrNull()?.getSpaceCode() ?: spaceCode

        Logger.d(
            TAG,
            "checkAndAddBrainBusiness start config spaceCode=$spaceCode lastElementSpaceCode=$lastElementSpaceCode" +
                    " isFromBrainBusinessRequest=$isFromBrainBusinessRequest" +
                    " newAdList=${primaryAdList.map { it.getSpaceCode() }} brainBusinessList=${brainBusinessAppList.map { it.getSpaceCode() }}"
        )
        val bitmapPackageNames = mutableListOf<String>()
        // Iterates a copy of the brain list. Entries that are not AdBusinessInfo are skipped
        // entirely: they are neither added nor kept in the bitmap list. primaryAdList grows as
        // entries pass, so each check sees the brain entries accepted before it.
        brainBusinessAppList.toMutableList().forEach {
            if (it is AdBusinessInfo) {
                it.setSpaceCode(lastElementSpaceCode) // brain source use last valid position.
                bitmapPackageNames.add(it.getPackageName())
                if (BusinessValidCheckUtil.checkBusinessEffective(
                        CheckBusinessValidParam(
                            it,
                            isFromBrainBusinessRequest,
                            primaryAdList
                        )
                    )
                ) {
                    primaryAdList.add(it)
                }
            }
        }
        // This passes the package names of every brain entry of type AdBusinessInfo, including ones
        // that failed the validity check and were not added.
        removeInvalidBitmapCache(SourceAnnotation(16), bitmapPackageNames)
        Logger.i(TAG, "checkAndAddBrainBusiness end newAdList=${primaryAdList.map { it.getSpaceCode() }}")
        Logger.d(TAG, "checkAndAddBrainBusiness end newAdList=${primaryAdList.map { it.getBannerUrl() }}")
    }

    private fun filterSuggestUsedAd(adList: List<AdBusinessInfo>): List<AdBusinessInfo> {
        Logger.d(TAG, "filterSuggestUsedAd adList=%s", adList.map { it.getBannerUrl() })
        if (adList.isEmpty()) {
            return emptyList()
        }
        // A config version of 1 selects HosAdSuggestModuleB's cache; any other value selects
        // HosAdSuggestModuleA's.
        val suggestStrategy = LibraryConfigManager.instance.libraryHosConfigRepository.getConfigVersion()
        Logger.d(TAG, "filterSuggestUsedAd suggestStrategy=$suggestStrategy")
        val module: BaseSuggestHosAdAppModule? = if (suggestStrategy == 1) {
            val result = moduleList.find { it.moduleName() == HosAdSuggestModuleB::class.java }
            if (result == null) {
                Logger.d("Can not found module result: ${HosAdSuggestModuleB::class.simpleName}")
            }
            result as? HosAdSuggestModuleB
        } else {
            val result = moduleList.find { it.moduleName() == HosAdSuggestModuleA::class.java }
            if (result == null) {
                Logger.d("Can not found module result: ${HosAdSuggestModuleA::class.simpleName}")
            }
            result as? HosAdSuggestModuleA
        }
        // Null when the module, its cache or the cached value is missing. The key set is then
        // empty and nothing is filtered.
        val suggestedBusiness: List<AdBannerInfo>? =
            module?.suggestShowingDataCache?.get()?.mapNotNull { yb -> yb.getRecord() }
        val deduplicateBusiness = suggestedBusiness ?: emptyList()
        // Ads are matched on the pair of space code and ad ID. Example: ads a(S1, 10) and b(S1,
        // 11) with a suggested record (S1, 11) return [a] and track b with 1008.
        val suggestKeys: Set<Pair<String?, String?>> = deduplicateBusiness.map { it.getSpaceCode() to it.getAdId() }.toSet()
        val isDeduplicate = moduleResultB?.isNeedDeduplicateWithSuggestFolder ?: false
        Logger.d(TAG, "filterSuggestUsedAd isDeduplicate=$isDeduplicate suggestKeys=$suggestKeys")
        // With deduplication off, the list is returned unchanged and no 1008 event is sent, even
        // if keys match.
        if (isDeduplicate) {
            val suggestUnUsed =
                adList.filter { (it.getSpaceCode() to it.getAdId()) !in suggestKeys }
            // find suggest+ad business which is already used
            val suggestAlreadyUsedAd: List<AdBusinessInfo> =
                adList.minus(suggestUnUsed.toSet())
            trackEventSuggestAlreadyUsedAd(suggestAlreadyUsedAd)
            Logger.d(TAG, "filterSuggestUsedAd suggestUnUsed=%s", suggestUnUsed.map { it.getBannerUrl() })
            return suggestUnUsed
        }
        return adList
    }

    /**
     * Track event 1008 for each ad already used by the suggest folder.
     * @param suggestAlreadyUsedAd suggestAlreadyUsedAd
     */
    private fun trackEventSuggestAlreadyUsedAd(suggestAlreadyUsedAd: List<AdBusinessInfo>) {
        Logger.d(TAG, "trackEventSuggestAlreadyUsedAd suggestAlreadyUsed=%s", suggestAlreadyUsedAd.map { it.getBannerUrl() })
        suggestAlreadyUsedAd.forEach {
            BusinessTrackUtil.trackExposureFailed(it, "1008")
        }
    }

    /**
     * Track event 1002 for each ad of the primary list that was not used.
     * @param primaryAdList primary ad list of home page
     * @param alreadyUsedAd already used ad of home page
     */
    private fun checkRemainBusinessTrack(
        primaryAdList: CopyOnWriteArrayList<AdBusinessInfo>?,
        alreadyUsedAd: List<AdBusinessInfo>
    ) {
        // primaryAdList here is the filtered list from handleAppResource, with brain entries
        // included.
        if (primaryAdList.isNullOrEmpty()) return
        val isFromBrainReq = brainResult?.isFromBrainBusinessRequest ?: false
        // Tracking runs in a separate coroutine on the IO dispatcher, and this method does not
        // wait for it. The brain flag and currentNeedTrackEvent are read once, before the launch,
        // so a later handleAppResource call that changes the flag does not affect this batch.
        val needTrackEvent = currentNeedTrackEvent
        CoroutineScope(Dispatchers.IO).launch {
            for (businessApp in primaryAdList) {
                // An ad counts as used when any used ad shares its space code, not only when it is
                // the same object. Brain entries carry the last primary space code, so when an ad
                // with space code S2 was used, a brain entry given S2 is not tracked.
                val matched = alreadyUsedAd.find { it.getSpaceCode() == businessApp.getSpaceCode() }
                // Non-brain ads are tracked when this run's track flag was set. Brain ads (source
                // type business_from_type_brain_ad) are tracked when the brain result came from a
                // brain request. Each unused ad is tracked at most once, because the two
                // source-type tests exclude each other.
                if (matched == null && needTrackEvent
                    && businessApp.getBusinessSourceType() != "business_from_type_brain_ad"
                ) {
                    BusinessTrackUtil.trackExposureFailed(businessApp, "1002")
                }
                if (matched == null && isFromBrainReq
                    && businessApp.getBusinessSourceType() == "business_from_type_brain_ad"
                ) {
                    BusinessTrackUtil.trackExposureFailed(businessApp, "1002")
                }
            }
        }
    }
}
