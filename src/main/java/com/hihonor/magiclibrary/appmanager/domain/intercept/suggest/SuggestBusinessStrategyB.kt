/*
 * Fills suggestion-folder booths with promoted business entries that come from a HOS ad module
 * result and from a brain suggestion list. handleAppResource runs the base strategy first, then
 * getHosBusiness copies the module result into this object's fields, then dealBusinessMaterial
 * filters both sources and places entries. The fields written by getHosBusiness (the business
 * list, the request flag, the fill limit, the booth configs and the logo range cache) are read by
 * every later step, so they must be loaded before dealBusinessMaterial runs. Placement either
 * refills booths whose cells are invalid or fills the configured fixed booths up to a limit, then
 * reports the entries that were not placed.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AdBannerInfo
import unnamed.AdBusinessInfo
import unnamed.AndroidUtil3
import unnamed.CellData
import unnamed.AppGlobals
import unnamed.AppResource
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.BitmapLoader
import unnamed.BusinessTrackUtil
import unnamed.BusinessValidCheckUtil
import unnamed.CheckBusinessValidParam
import unnamed.FillBoothsParam
import unnamed.FillBusinessParam
import unnamed.FolderAppDataModel
import unnamed.SourceAnnotation
import unnamed.SuggestBoothConfiguration
import unnamed.SuggestStrategyConstructor
import unnamed.SuggestStrategyParams

class SuggestBusinessStrategyB(constructor: SuggestStrategyConstructor) :
    BaseSuggestBusinessStrategy<SuggestStrategyConstructor>(constructor) {
    companion object {
        private const val TAG = "SuggestBusinessStrategyB"
        private const val CONFIG_BOOTHS_SIZE_ONE = 1
        private const val TAG_FILL_ANY_BOOTH = "fillAnyBooth"
        private const val TAG_FILL_DOWNLOAD_BOOTH = "fillDownloadBooth"
        private const val TAG_FILL_ACTIVITY_BOOTH = "fillActivityBooth"
    }

    /**
     * Raw HOS business list from the module result; it is only read through a copy, so filtering
     * never changes it.
     */
    private var hosSuggestBusiness: CopyOnWriteArrayList<AdBannerInfo>? = null
    private var isFromBusinessRequest: Boolean = false
    /**
     * Upper bound on filled cells from the module result; -1 means no limit was given, and
     * fixedBoothMaterial then derives one from the configs and the folder size.
     */
    private var maxAdFillNum: Int = -1
    /**
     * Booth configurations from the module result, replaced as a whole on each getHosBusiness
     * call; readers take a toList() snapshot before filtering.
     */
    private var fillConfig: CopyOnWriteArrayList<SuggestBoothConfiguration> =
        CopyOnWriteArrayList<SuggestBoothConfiguration>()
    /**
     * Passed unchanged into FillBusinessParam for activity booths.
     */
    private var logoEffectRangeCache: Pair<String, List<String>>? = null

    @JvmName("strategyConstructor")
    fun getConstructor(): SuggestStrategyConstructor {
        return constructor
    }

    override fun tag(): String {
        return TAG
    }

    override suspend fun handleAppResource(
        folderStrategyParams: SuggestStrategyParams,
        chain: AppStrategyChain<*, SuggestStrategyParams, *>?,
    ) {
        val startTime = System.currentTimeMillis()
        Logger.d(
            TAG,
            "handleAppResource B_Strategy start tag=${getConstructor().appResourceRequest.value} prepareSuggestAppData=%s",
            folderStrategyParams.prepareSuggestAppData.toString()
        )
        // The base handling runs first, so the folder data already holds its base content before
        // business entries are placed.
        super.handleAppResource(folderStrategyParams, chain)
        // Must run before dealBusinessMaterial, which reads the fields loaded here.
        getHosBusiness()
        dealBusinessMaterial(folderStrategyParams)

        setSuggestIsShowingBusiness("MODULE_B", folderStrategyParams)

        val duration = System.currentTimeMillis() - startTime
        Logger.i(
            TAG,
            "handleAppResource B_Strategy end duration=$duration tag=${getConstructor().appResourceRequest.value} prepareSuggestAppData=%s",
            folderStrategyParams.prepareSuggestAppData.toString()
        )
    }

    /**
     * True only for a config with exactly one booth and a banner of size "XXS"; an XXS banner
     * takes one booth, any other size takes two, so only this pairing fits a single booth.
     */
    private fun isSingleBoothAndBanner(
        business: AdBannerInfo,
        fixedConfigBooths: List<Int>,
    ): Boolean {
        return (fixedConfigBooths.size == CONFIG_BOOTHS_SIZE_ONE && business.getBannerSize() == "XXS")
    }

    /**
     * Places one business into the single booth of a config, either as a download entry or as an
     * activity entry for an installed local app, and returns whether the folder changed. Any other
     * tag, or a business that is not single-booth XXS, returns false. Failed download icons are
     * added to list, which callers treat as the invalid list.
     */
    private suspend fun fillBoothsWithBusiness(
        param: FillBoothsParam,
        fillTag: String,
        list: MutableList<AdBannerInfo>,
    ): Boolean {
        val business = param.business
        val appData = param.prepareSuggestAppData
        val fixedConfigBooths = param.fixedBooths
        val localAppResources = param.localAppResources

        Logger.d(TAG, "fillBoothsWithBusiness item ${business.getBannerUrl()}")
        if (isSingleBoothAndBanner(business, fixedConfigBooths)) {
            if (fillTag == TAG_FILL_DOWNLOAD_BOOTH) {
                val checkMaterial = checkDownloadMaterial(business, appData)
                if (!checkMaterial) {
                    Logger.d(TAG, "fillBoothsWithBusiness checkDownloadMaterial can not be used")
                    return false
                }
                val success = fillSingleDownLoadMaterial(business, fixedConfigBooths, appData, list)
                return success
            } else if (fillTag == TAG_FILL_ACTIVITY_BOOTH) {
                val checkResult = checkBusinessAndGetLocalApp(business, appData, localAppResources)
                if (checkResult == null) {
                    Logger.d(
                        TAG,
                        "fillBoothsWithBusiness checkBusinessAndGetLocalApp is null"
                    )
                    return false
                }
                // The target index is the last booth minus one because booths count from 1 and
                // folder indices from 0, e.g. booths [4] give index 3.
                val fillBusinessParam =
                    FillBusinessParam(
                        business,
                        checkResult,
                        appData,
                        2,
                        fixedConfigBooths.last() - 1,
                        isFromBusinessRequest,
                        logoEffectRangeCache,
                        list
                    )
                val success = fillSingleInstallAppMaterial(fillBusinessParam)
                return success
            }
        }
        return false
    }

    /**
     * Merges HOS and brain entries into one working list, then chooses the fill mode from the
     * request tag: the two option tags only refill invalid booths, any other tag fills fixed
     * booths and then reports unplaced entries.
     */
    private suspend fun dealBusinessMaterial(folderStrategyParams: SuggestStrategyParams) {
        val tag = getConstructor().appResourceRequest.value
        val isOptionTag = (tag == "downloadInstallYoYoSuggestAppResource" ||
                tag == "unInstallYoYoSuggestAppResource")
        Logger.d(TAG, "dealBusinessMaterial tag=$tag isOptionTag=$isOptionTag")
        // When both sources are empty the bitmap cache is cleared inside the check and nothing is
        // filled.
        val checkEmpty = checkAllBusinessIsEmpty()
        if (checkEmpty) {
            return
        }
        // Copies the HOS list so the removals below leave hosSuggestBusiness as it was.
        val newSuggestBusinessList = createNewBusinessMap(hosSuggestBusiness)
        val spaceCode = fillConfig.toList().firstOrNull { it.spaceCode.isNotEmpty() }?.spaceCode
        // Stops only when there are no HOS entries and no config carries a space code; without a
        // space code the brain entries could not be stamped later, so nothing could be placed.
        val canExecute = newSuggestBusinessList.isEmpty() && spaceCode.isNullOrEmpty()
        if (canExecute) {
            Logger.i(
                TAG,
                "dealBusinessMaterial newSuggestBusinessList & spaceCode isEmpty"
            )
            clearBitmapCache()
            return
        }
        Logger.d(
            TAG,
            "dealBusinessMaterial isFromBusinessRequest=$isFromBusinessRequest isFromBrainBusinessRequest=${isFromBrainBusinessRequest}"
        )
        // HOS filtering runs first, so its surviving entries stay ahead of the brain entries that
        // the next call appends to the same list.
        handleHosBusiness(newSuggestBusinessList)
        handleHosBusinessAndBrainBusiness(newSuggestBusinessList)
        if (isOptionTag) {
            fillInvalidBoothsBusiness(folderStrategyParams, newSuggestBusinessList)
        } else {
            fixedBoothMaterial(folderStrategyParams, newSuggestBusinessList)
            exposureMoreBoothConfigBusiness(
                folderStrategyParams.prepareSuggestAppData.getAllApps(),
                newSuggestBusinessList
            )
        }
    }

    /**
     * Appends the brain entries that pass validation to list, after the HOS entries, and stamps
     * each with the current space code. Each check passes the growing list as validBusinessList,
     * so a later brain entry is checked against the HOS and brain entries already accepted.
     */
    private fun handleHosBusinessAndBrainBusiness(list: CopyOnWriteArrayList<AdBannerInfo>) {
        val brainBusinessList = brainSuggestBusiness
        if (brainBusinessList.isNullOrEmpty()) {
            Logger.d(TAG, "handleHosBusinessAndBrainBusiness brainBusinessUnitApps isEmpty")
            removeBrainBitmapCache()
            return
        }
        // Only AdBusinessInfo entries take part; other types in the brain list are dropped without
        // a check.
        val brainBusinessUnitApps =
            brainSuggestBusiness?.filterIsInstance<AdBusinessInfo>() ?: emptyList()

        val hosBusinessBannerTitleList = list.map {
            it.getPackageName()
        }.toString()

        val brainBusinessPackageNameList = brainBusinessUnitApps.map {
            it.getPackageName()
        }.toString()

        Logger.d(
            TAG,
            "handleHosBusinessAndBrainBusiness start hosBusinessList=%s brainBusinessList=%s",
            hosBusinessBannerTitleList,
            brainBusinessPackageNameList
        )

        // 获取当前广告位spaceCodeNum
        val spaceCodeNum = getSpaceCodeNum(list)
        // Without a space code no brain entry is added, and the bitmap cleanup below is also
        // skipped.
        if (spaceCodeNum.isNullOrEmpty()) {
            Logger.d(TAG, "handleHosBusinessAndBrainBusiness lastElementSpaceCode isNullOrEmpty")
            return
        }
        val logoUrlList = arrayListOf<String>()
        val invalidBusiness = arrayListOf<AdBusinessInfo>()
        // 去除不符合条件的数据
        brainBusinessUnitApps.toList().forEach {
            it.setSpaceCode(spaceCodeNum)
            // The logo URL of every brain entry is collected, valid or not, and the whole set goes
            // to removeBrainBitmapCache below.
            it.getLogoUrl()?.let { logoUrl -> logoUrlList.add(logoUrl) }
            val param = CheckBusinessValidParam(
                checkBusiness = it,
                needTrack = true,
                validBusinessList = list,
                localInstallMainAppList = localAppResources
            )
            val checkEffectiveResult = BusinessValidCheckUtil.checkBusinessEffective(param)
            if (!checkEffectiveResult) {
                invalidBusiness.add(it)
            } else {
                list.add(it)
            }
        }
        removeSuggestModuleBrainCache(invalidBusiness, true)
        // 清除无效bitmap缓存
        removeBrainBitmapCache(logoUrlList)
        val str = list.map {
            it.getBannerUrl()
        }.toString()
        Logger.d(TAG, "handleHosBusinessAndBrainBusiness end hosBusinessList=%s", str)
    }

    /**
     * Builds a new list holding the same entries as the input, or an empty list for a null or
     * empty input, so later removals act only on the copy.
     */
    private fun createNewBusinessMap(
        list: List<AdBannerInfo>?,
    ): CopyOnWriteArrayList<AdBannerInfo> {
        val newMap = CopyOnWriteArrayList<AdBannerInfo>()
        if (!list.isNullOrEmpty()) {
            newMap.addAll(list)
        }
        val tempSuggestBusinessList = newMap.map {
            it.getBannerUrl()
        }.toString()
        Logger.d(TAG, "tempSuggestBusinessList=%s", tempSuggestBusinessList)
        return newMap
    }

    /**
     * Prefers the space code of the last entry in the working list; only when that entry is
     * missing or returns null does it use the first non-empty code from the configs. An empty code
     * on the last entry is returned as it stands, and the caller treats it like null.
     */
    private fun getSpaceCodeNum(list: CopyOnWriteArrayList<AdBannerInfo>): String? {
        val spaceConfig = fillConfig.toList().firstOrNull { it.spaceCode.isNotEmpty() }
        // 配置数据中获取spaceCodeNum
        val spaceCodeCache = spaceConfig?.spaceCode
        // 广告数据中获取最新spaceCodeNum，没有则使用配置数据
        val spaceCodeNum = list.lastOrNull()?.getSpaceCode() ?: spaceCodeCache
        return spaceCodeNum
    }

    /**
     * Used for the option tags: finds XXS booths whose current business cell is invalid, matches
     * each to a single-booth config and refills them in descending weight order. Invalid records
     * go into invalidList, whose bitmap caches are cleared on both the fill path and the no-fill
     * path.
     */
    private suspend fun fillInvalidBoothsBusiness(
        folderStrategyParams: SuggestStrategyParams,
        list: CopyOnWriteArrayList<AdBannerInfo>,
    ) {
        val appData = folderStrategyParams.prepareSuggestAppData
        val size = appData.maxSize
        Logger.d(
            TAG,
            "fillInvalidBoothsBusiness START folderSize=$size prepareSuggestAppData=%s",
            appData.toString()
        )

        val invalidList = ArrayList<AdBannerInfo>()
        val softPriorityConfig = getInvalidConfig(appData, invalidList)
        val invalidPackageList = invalidList.map {
            it.getPackageName()
        }

        // 如果出现软自采无效数据补位，需要同时删除新软自采数据里面的对应无效数据
        val filterList = list.filter {
            invalidPackageList.contains(it.getPackageName())
        }
        filterList.forEach {
            list.remove(it)
        }

        Logger.d(
            TAG,
            "fillInvalidBoothsBusiness softerInvalidConfig=$softPriorityConfig"
        )
        if (softPriorityConfig.isEmpty()) {
            // 移除b/b自有无效bitmap缓存
            removeSuggestModuleBCache(invalidList, false)
            // 移除无效脑补bitmap缓存
            removeSuggestModuleBrainCache(invalidList, false)
            Logger.d(
                TAG,
                "fillInvalidBoothsBusiness notFill END prepareSuggestAppData=%s",
                appData.toString()
            )
            return
        }
        for (item in softPriorityConfig) {
            // Recomputed on every pass, because a booth filled by the previous config changes
            // which local apps are still shown.
            val allLocalAppRes = getLocalAppsWithOutDisplayed(appData)
            handleFillBusinessMaterial(
                list = list,
                appData = appData,
                item = item,
                invalidList = invalidList,
                allLocalAppRes = allLocalAppRes
            )
        }
        // 移除b/b自有无效bitmap缓存
        removeSuggestModuleBCache(invalidList, false)

        // 移除无效脑补bitmap缓存
        removeSuggestModuleBrainCache(invalidList, false)
        Logger.d(
            TAG,
            "fillInvalidBoothsBusiness fill END prepareSuggestAppData=%s",
            appData.toString()
        )
    }

    /**
     * Walks every booth config in order and tries to fill it until the folder holds mAdFillNum
     * valid cells. Configs that are skipped or fail still count as passes, and any download whose
     * icon check fails ends up in invalidList for cache cleanup.
     */
    private suspend fun fixedBoothMaterial(
        folderStrategyParams: SuggestStrategyParams,
        list: CopyOnWriteArrayList<AdBannerInfo>,
    ) {
        val appData = folderStrategyParams.prepareSuggestAppData
        val fillConfig = fillConfig.toList()
        val fillableConfig = fillConfig.filter { it.fixedBooths.isNotEmpty() }
        val fillTotal = maxAdFillNum
        val boothLimit = appData.maxSize
        // 兜底配置处理
        val mAdFillNum = if (fillTotal == -1) minOf(fillableConfig.size, boothLimit) else fillTotal
        Logger.d(
            TAG,
            "fixedBoothMaterial START maxAdFillNum=$mAdFillNum folderSize=$boothLimit prepareSuggestAppData=%s",
            appData.toString()
        )
        val invalidList = arrayListOf<AdBannerInfo>()
        val allBusinessItem = list
        for (item in fillConfig) {
            // Counts every valid cell, not only business cells, so base apps already in the folder
            // also use up the limit.
            val hasSetBusinessCount = appData.getAllValidData().size
            Logger.d(
                TAG,
                "fixedBoothMaterial item hasSetBusinessCount=$hasSetBusinessCount maxAdFillNum=$mAdFillNum"
            )
            if (hasSetBusinessCount >= mAdFillNum) {
                break
            }
            val allLocalAppResources = localAppResources
            handleFillBusinessMaterial(
                list = allBusinessItem,
                appData = appData,
                item = item,
                invalidList = invalidList,
                allLocalAppRes = allLocalAppResources
            )
        }
        // 移除b-b自有无效bitmap缓存
        removeSuggestModuleBCache(invalidList, true)
        // 移除无效脑补bitmap缓存
        removeSuggestModuleBrainCache(invalidList, true)
        Logger.i(
            TAG,
            "fixedBoothMaterial END return prepareSuggestAppData=%s",
            appData.toString()
        )
    }

    /**
     * Lists the 1-based booth numbers held by valid business cells: an XXS record at index 0 gives
     * [1], and a larger record at index 3 gives [4, 5]. Invalid cells and cells without a record
     * add nothing.
     */
    private fun getHasUsedFixBoothList(appData: FolderAppDataModel): List<Int> {
        val hasUsedFixBoothList = arrayListOf<Int>()
        appData.getAllData().forEachIndexed { index, cell ->
            val business = cell.app.getRecord()
            if (business != null) {
                val isValid = cell.isValid
                Logger.d(
                    TAG,
                    "getHasUsedFixBoothList item index=$index isValid=$isValid ${business.getBannerUrl()}"
                )
                if (isValid) {
                    // 点位从1开始计数，XXS尺寸占一个点位，其他尺寸占两个点位
                    if (business.getBannerSize() == "XXS") {
                        hasUsedFixBoothList.addAll(listOf(index + 1))
                    } else {
                        hasUsedFixBoothList.addAll(listOf(index + 1, index + 2))
                    }
                }
            }
        }
        Logger.d(TAG, "getHasUsedFixBoothList all hasUsedFixBoothList=$hasUsedFixBoothList")
        return hasUsedFixBoothList
    }

    /**
     * Returns false, letting the config be filled, only when it has booths, every booth lies
     * within 1..folderSize and none is held by a valid business cell. For example, booths [9] in a
     * folder of 8 are skipped, and booths [4] are skipped when a larger banner sits at index 2,
     * since that banner holds booths 3 and 4.
     */
    private fun shouldSkipFixConfig(
        fixedBooths: List<Int>,
        appData: FolderAppDataModel,
        folderSize: Int,
    ): Boolean {
        val hasUsedFixBoothList = getHasUsedFixBoothList(appData)
        val outOfRangeBooths = fixedBooths.any { it < 1 || it > folderSize }
        var result = true
        if (fixedBooths.isNotEmpty()) {
            val hasUsedBooth = fixedBooths.any { hasUsedFixBoothList.contains(it) }
            if (!hasUsedBooth && !outOfRangeBooths) {
                result = false
            }
        }
        Logger.d(
            TAG,
            "shouldSkipFixConfig current result=$result fixedBooths=$fixedBooths hasUsedFixBoothList=$hasUsedFixBoothList outOfRangeBooths=$outOfRangeBooths"
        )
        return result
    }

    /**
     * A null config or a skipped config leaves the folder unchanged. Otherwise the promotion
     * targets pick the fill tag and the entries are tried in list order.
     */
    private suspend fun handleFillBusinessMaterial(
        list: CopyOnWriteArrayList<AdBannerInfo>,
        appData: FolderAppDataModel,
        item: SuggestBoothConfiguration?,
        invalidList: MutableList<AdBannerInfo>,
        allLocalAppRes: List<AppResource2>,
    ) {
        if (item == null) return
        val fixedBooths = item.fixedBooths
        val folderSize = appData.maxSize
        if (shouldSkipFixConfig(fixedBooths, appData, folderSize)) {
            return
        }
        val promoteTarget = item.promoteTarget
        // Target 0 alone picks download and target 2 alone picks activity; both, or neither, pick
        // the "any" tag, which is resolved per entry later.
        val fillTag = if (promoteTarget.contains(0) && !promoteTarget.contains(2)) {
            TAG_FILL_DOWNLOAD_BOOTH
        } else if (promoteTarget.contains(2) && !promoteTarget.contains(0)) {
            TAG_FILL_ACTIVITY_BOOTH
        } else {
            TAG_FILL_ANY_BOOTH
        }

        Logger.d(
            TAG,
            "handleFillBusinessMaterial current promoteTarget=$promoteTarget fixedBooths=$fixedBooths fillTag=$fillTag"
        )
        fillBoothByPromotionTarget(
            list = list,
            appData = appData,
            fixedBooths = fixedBooths,
            fillTag = fillTag,
            invalidList = invalidList,
            allLocalAppRes = allLocalAppRes
        )
    }

    /**
     * Checks the brain list and the current HOS list, and clears the bitmap cache only when both
     * are empty.
     */
    private fun checkAllBusinessIsEmpty(): Boolean {
        if (brainSuggestBusiness.isNullOrEmpty() && hosSuggestBusiness.isNullOrEmpty()) {
            Logger.d(TAG, "checkAllBusinessIsEmpty all data isNullOrEmpty")
            clearBitmapCache()
            return true
        }
        return false
    }

    /**
     * Turns the "any" tag into a concrete one for each entry: a banner titled
     * "suggest_download_business" is tried as a download, any other title as an activity. Other
     * tags pass through unchanged, so fillBoothsWithBusiness only ever sees the download or
     * activity tag.
     */
    private suspend fun dispatchFillTagFillBusiness(
        param: FillBoothsParam,
        fillTag: String,
        list: MutableList<AdBannerInfo>,
    ): Boolean {
        val business = param.business
        val fillBusinessResult: Boolean
        if (fillTag == TAG_FILL_ANY_BOOTH) {
            fillBusinessResult = if (business.getBannerTitle() == "suggest_download_business") {
                fillBoothsWithBusiness(param, TAG_FILL_DOWNLOAD_BOOTH, list)
            } else {
                fillBoothsWithBusiness(param, TAG_FILL_ACTIVITY_BOOTH, list)
            }
        } else {
            fillBusinessResult = fillBoothsWithBusiness(param, fillTag, list)
        }
        return fillBusinessResult
    }

    private suspend fun fillSingleDownLoadMaterial(
        business: AdBannerInfo,
        fixedBooths: List<Int>,
        appData: FolderAppDataModel,
        list: MutableList<AdBannerInfo>,
    ): Boolean {
        // The repository bitmap is tried first; only when it is invalid is the logo loaded from
        // its URL, and a null URL leaves the bitmap null for the check below.
        var bitmap = businessAppIconRepository.loadBitmap(business.getPackageName(), business.getLogoUrl())
        if (AndroidUtil3.isBitmapInvalid(bitmap)) {
            bitmap = business.getLogoUrl()?.let { BitmapLoader.load(AppGlobals.getContext(), it) }
        }
        val checkBusinessIcon = BusinessValidCheckUtil.checkBitmapValid(business, bitmap, isFromBusinessRequest)
        if (!checkBusinessIcon) {
            Logger.d(TAG, "fillSingleDownLoadMaterial checkBusinessIcon false")
            // An entry whose icon fails the check goes into the invalid list, so its cached
            // bitmaps are removed once filling ends.
            list.add(business)
            return false
        }
        val logoUrl = business.getLogoUrl()
        if (logoUrl != null) {
            // The checked bitmap is stored only when a logo URL exists, so a later fill can find
            // it in the repository.
            getConstructor().businessAppIconRepository.storeBitmap(SourceAnnotation(0), business.getPackageName(), logoUrl, bitmap)
        }
        val fillIndex = fixedBooths.last() - 1
        business.setAppIndex(fillIndex)
        business.setAppType(3)
        // The cast needs the entry to be an AdBusinessInfo; the index and type are set first so
        // that the AppResource carries them.
        val appResource = businessToAppResource(business as AdBusinessInfo)
        Logger.d(TAG, "fillSingleDownLoadMaterial result fillIndex=$fillIndex ${business.getBannerUrl()}")
        appData.replaceApp(fillIndex, appResource)
        return true
    }

    /**
     * Tries the entries in list order and stops at the first one that fills the booth, so at most
     * one entry is placed for each config. When none fits, the folder is left unchanged.
     */
    private suspend fun fillBoothByPromotionTarget(
        list: CopyOnWriteArrayList<AdBannerInfo>,
        appData: FolderAppDataModel,
        fixedBooths: List<Int>,
        fillTag: String,
        invalidList: MutableList<AdBannerInfo>,
        allLocalAppRes: List<AppResource2>,
    ) {
        Logger.d(TAG, "fillBoothByPromotionTarget START fillTag=$fillTag")
        for (business in list) {
            val param = FillBoothsParam(
                business = business,
                fixedBooths = fixedBooths,
                prepareSuggestAppData = appData,
                localAppResources = allLocalAppRes
            )
            val fillBusinessResult = dispatchFillTagFillBusiness(param, fillTag, invalidList)
            if (fillBusinessResult) {
                Logger.d(TAG, "fillBoothByPromotionTarget success ${business.getBannerUrl()}")
                break
            }
        }
        Logger.d(
            TAG,
            "fillBoothByPromotionTarget END fillTag=$fillTag prepareSuggestAppData=%s",
            appData.toString()
        )
    }

    /**
     * Adds the record of each invalid cell to invalidList and returns the single-booth configs
     * that match those cells, highest weight first. Cells that are not XXS, or that have no
     * matching config, add a record but no config.
     */
    private fun getInvalidConfig(
        appData: FolderAppDataModel,
        invalidList: MutableList<AdBannerInfo>,
    ): List<SuggestBoothConfiguration> {
        val invalidActivityPromotionSpace = appData.getAllInvalidData()
        val tempList = invalidActivityPromotionSpace.mapNotNull {
            it.app.getRecord()
        }

        invalidList.addAll(tempList)
        val invalidPackageList = invalidList.map {
            it.getBannerUrl()
        }.toString()

        Logger.d(TAG, "getInvalidConfig invalidPackageList=%s", invalidPackageList)
        val fillConfig = fillConfig.toList()
        val softPriorityConfig = arrayListOf<SuggestBoothConfiguration>()
        invalidActivityPromotionSpace.forEach {
            val config = getInvalidActivityPromotionSpots(it, appData, fillConfig)
            if (config != null) {
                softPriorityConfig.add(config)
            }
        }
        return softPriorityConfig.sortedByDescending {
            it.weight
        }
    }

    /**
     * Only an XXS record maps to a config: the cell index plus one gives the booth number, and
     * only a config with exactly that one booth matches, e.g. index 2 matches booths [3] but not
     * [3, 4].
     */
    private fun getInvalidActivityPromotionSpots(
        cell: CellData,
        appData: FolderAppDataModel,
        fillConfig: List<SuggestBoothConfiguration>,
    ): SuggestBoothConfiguration? {
        val invalidBusiness = cell.app.getRecord()
        invalidBusiness ?: return null
        Logger.d(TAG, "addInvalidConfig invalidBusiness item=${invalidBusiness.getBannerUrl()}")
        return if (invalidBusiness.getBannerSize() == "XXS") {
            val invalidIndex = appData.indexOfCell(cell)
            val boothIndex = invalidIndex + 1
            val fillConfig =
                fillConfig.firstOrNull { it.fixedBooths.size == 1 && it.fixedBooths.contains(
                    boothIndex
                ) }
            Logger.d(
                TAG,
                "fillInvalidBoothsBusiness single invalidIndex=$invalidIndex fillConfig=$fillConfig"
            )
            fillConfig
        } else {
            null
        }
    }

    /**
     * Removes the HOS entries that fail checkHosBusinessEffective from list, then clears the
     * module B cache for the removed entries. The logo URLs of all entries, valid or not, are
     * passed to removeHosBitmapCache.
     */
    private fun handleHosBusiness(list: CopyOnWriteArrayList<AdBannerInfo>) {
        // 获取移除合作方数据的icon集合
        val removeLogoUrlList = arrayListOf<String>()
        // 去除不符合条件的数据
        val invalidHosBusiness = arrayListOf<AdBannerInfo>()
        list.forEach { business ->
            business?.getLogoUrl()?.let {
                removeLogoUrlList.add(it)
            }
            // 单个异常的点位需要过滤待移除的无效数据，不影响其他正常点位。
            val allLocalAppResources = localAppResources
            val param = CheckBusinessValidParam(
                checkBusiness = business,
                needTrack = true,
                localInstallMainAppList = allLocalAppResources
            )
            val checkEffectiveResult =
                BusinessValidCheckUtil.checkHosBusinessEffective(param)
            if (!checkEffectiveResult) {
                // 不生效数据需要移除
                invalidHosBusiness.add(business)
            }
        }
        // Removal happens after the loop, so the list is not changed while it is being walked.
        list.removeAll(invalidHosBusiness.toSet())
        removeSuggestModuleBCache(invalidHosBusiness, true)
        removeHosBitmapCache(removeLogoUrlList)
        val hosBusinessList = list.map {
            it?.getPackageName()
        }.toString()
        Logger.i(TAG, "handleHosBusiness hosBusinessList=%s", hosBusinessList)
    }

    /**
     * Only the package name and the business are carried over; the other fields take fixed default
     * values.
     */
    private fun businessToAppResource(business: AdBusinessInfo): AppResource {

        return AppResource(
            componentName = "",
            appName = "",
            packageName = business.getPackageName(),
            profileId = 0,
            businessInfo = business
        )
    }

    /**
     * When the module or its result is null, every field falls back to its default (no list,
     * false, -1, an empty config list, no cache), so no stale values from an earlier request
     * remain.
     */
    private fun getHosBusiness() {

        val mModule = suggestHosAdModuleB

        val moduleResultB = mModule?.getModuleResult()

        hosSuggestBusiness = moduleResultB?.result
        isFromBusinessRequest = moduleResultB?.isFromBusinessRequest ?: false
        maxAdFillNum = moduleResultB?.maxAdFillNum ?: -1
        fillConfig = moduleResultB?.fillConfig ?: CopyOnWriteArrayList()
        logoEffectRangeCache = moduleResultB?.logoEffectRangeCache

        Logger.d(
            TAG,
            "getHosBusiness B_Strategy module=${moduleResultB.hashCode()} isFromBusinessRequest=$isFromBusinessRequest maxAdFillNum=$maxAdFillNum fillConfig=$fillConfig"
        )
    }

    /**
     * Looks for each entry that no folder app record matches by both package name and ad ID, and
     * reports an exposure failure for it. Brain-titled entries are reported only under a brain
     * request and all others only under a business request, so no entry is reported twice.
     */
    private fun exposureMoreBoothConfigBusiness(
        list: List<AppResource2>,
        allBusinessItem: CopyOnWriteArrayList<AdBannerInfo>,
    ) {
        Logger.d(
            TAG,
            "exposureMoreBoothConfigBusiness each new request report remain material"
        )
        allBusinessItem.forEach { business ->
            val item = list.firstOrNull { appResource ->
                appResource.getRecord()?.getPackageName() == business?.getPackageName() &&
                        appResource.getRecord()?.getAdId() == business?.getAdId()
            }

            if (item == null) {
                if (isFromBusinessRequest && business?.getBannerTitle() != "business_from_type_brain_ad") {
                    BusinessTrackUtil.trackExposureFailed(
                        business,
                        "1002"
                    )
                }
                if (isFromBrainBusinessRequest && business?.getBannerTitle() == "business_from_type_brain_ad") {
                    BusinessTrackUtil.trackExposureFailed(
                        business,
                        "1002"
                    )
                }
            }
        }
    }

    /**
     * Skips this strategy when it is invoked from "preLoadAppResource-all" or when the method is
     * "method_fill_replace_booth"; the tag is only logged.
     */
    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        val currentInvokeFrom = getConstructor().invokeFrom
        val tag = getConstructor().appResourceRequest.value
        val method = getConstructor().method
        val condition1 = (currentInvokeFrom == "preLoadAppResource-all")
        val condition2 = (method == "method_fill_replace_booth")
        val isSkip = condition1 || condition2
        Logger.d(
            TAG,
            "isSkipStrategy invokeFrom=$currentInvokeFrom tag=$tag method=$method isSkip=$isSkip"
        )
        return isSkip
    }
}
