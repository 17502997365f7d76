/*
 * Fills the recent-add part of the suggestion folder, which is the cells of
 * params.prepareSuggestAppData from index brainMinPresentationNum up to maxSize. isSkipStrategy
 * loads the recent-add list from SuggestLocalAppStrategy into recentAddAppResources, and that
 * field is only set there, so handleAppResource relies on it having run first. handleAppResource
 * takes that slice and counts cells whose record type is 2 or 3. It gathers candidates from valid
 * cells, recent-add apps and displayed apps, drops duplicates by intent action or package name,
 * writes them into non-fixed cells and appends any leftovers. getDisplayedRecentData also stores
 * displayedRecentAddApps, which checkAppBusiness reads later in the same pass.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.suggest

import com.hihonor.servicecore.utils.Logger
import unnamed.AppResource2
import unnamed.AppStrategyChain
import unnamed.CellData
import unnamed.getStrategy
import unnamed.RecentAddStrategyConstructor
import unnamed.SuggestFolderDataUtil
import unnamed.SuggestStrategyParams

class SuggestRecentAddAppStrategy constructor(override val constructor: RecentAddStrategyConstructor) :
    AppStrategyChain<RecentAddStrategyConstructor, SuggestStrategyParams, List<AppResource2>>(constructor = constructor) {

    companion object {
        private const val TAG: String = "SuggestRecentAddAppStrategy"
        /**
         * Compared in fillRecentAddApp with the number of type-2 or type-3 cells in the slice: 0
         * leads to handleNoFixedBootApp and 1 leads to handleHasFixedBootApp.
         */
        const val FIXED_BOOT_APP_NUM_DEFAULT: Int = 0
        const val FIXED_BOOT_APP_NUM: Int = 1
        /**
         * Exact number of createTime-0 apps that lets reversedDownloadApp reverse a list.
         */
        const val DOWNLOAD_APP_SIZE: Int = 1
    }


    /**
     * Slice of params.displayedApps from brainMinPresentationNum to maxSize, set in
     * getDisplayedRecentData and read by checkAppBusiness; it keeps its old value when
     * displayedApps is empty.
     */
    private var displayedRecentAddApps: List<AppResource2> = emptyList()

    /**
     * Read through duplicateRecentAddApps while candidates are gathered.
     */
    private var recentAddAppResources: List<AppResource2> = emptyList()

    /**
     * Returns true, so the strategy is skipped, when the local strategy has no recent-add data;
     * invalid cells are still cleared in that case, as handleAppResource would do at its end.
     */
    override fun isSkipStrategy(folderStrategyParams: SuggestStrategyParams): Boolean {
        val strategyResultLocalData: List<AppResource2> = folderStrategyParams
            .getStrategy<SuggestLocalAppStrategy>("method_suggest_local_init_data")
            .getStrategyResult("strategy_result_recent_add_data")
        recentAddAppResources = strategyResultLocalData
        val isEmpty = strategyResultLocalData.isEmpty()
        if (isEmpty) {
            checkAppCellDataList(folderStrategyParams)
        }
        Logger.d(
            TAG, "isSkipStrategy recentAddAppResources.isEmpty=${isEmpty}"
        )
        return strategyResultLocalData.isEmpty()
    }


    override suspend fun handleAppResource(
        params: SuggestStrategyParams,
        pg: AppStrategyChain<*, SuggestStrategyParams, *>?
    ) {
        Logger.d(
            TAG,
            "handleAppResource tag=${constructor.tag.value} prepareSuggestAppData=${params.prepareSuggestAppData.describe()}"
        )
        // clearInvalid runs after filling, so it sees the cells as this pass left them.
        fillRecentAddApp(params)

        checkAppCellDataList(params)
    }

    override fun tag(): String = TAG

    private fun checkAppCellDataList(params: SuggestStrategyParams) {
        params.prepareSuggestAppData.clearInvalid()
    }

    private fun addLatestRecentAddApps(
        params: SuggestStrategyParams,
        result: MutableList<AppResource2>,
        newRecentAddApps: List<AppResource2>
    ) {
        // Snapshot of intent actions before this step; new apps are checked against it, not
        // against result as it grows.
        val latestAppListUserDas = result.map { it.getIntentAction() }
        // Apps with a non-zero createTime are added by intent action, while createTime-0 apps go
        // through processDownloadApp, which matches by package name instead.
        val notZeroNewAppListUserDas = newRecentAddApps.filter { it.getCreateTime() != 0L }
        val isHasZeroNewAppListUserDas = newRecentAddApps.filter { it.getCreateTime() == 0L }
        //筛选添加非重复的最近应用数据
        val duplicateApps = notZeroNewAppListUserDas.filter {
            !latestAppListUserDas.contains(it.getIntentAction())
        }
        result.addAll(duplicateApps)
        //添加下载应用
        val strategyResult: List<AppResource2> = params
            .getStrategy<SuggestLocalAppStrategy>("method_suggest_local_init_data")
            .getStrategyResult("strategy_result_local_data")
        isHasZeroNewAppListUserDas.forEach {
            processDownloadApp(it, result, strategyResult)
        }

    }

    private fun processDownloadApp(
        appInfo: AppResource2,
        result: MutableList<AppResource2>,
        dataList: List<AppResource2>
    ) {
        // Skips the app when any entry already in result has the same package name.
        val hasDownloadApp = result.any { it.packageName() == appInfo.packageName() }
        if (hasDownloadApp) {
            Logger.d(TAG, "addLatestRecentAddApps find download app=${appInfo.appName()}")
            return
        }
        // The entry from dataList is added, not appInfo itself; if no entry shares the package
        // name, nothing is added.
        val foundAppInfo = dataList.find { it.packageName() == appInfo.packageName() }
        foundAppInfo?.let {
            result.add(it)
        }
    }

    private fun fillRecentAddApp(params: SuggestStrategyParams) {
        Logger.i(
            TAG,
            "fillRecentAddApp recentAddAppResources.size=${recentAddAppResources.size} content=%s",
            recentAddAppResources
                .map { Pair(it.appName(), "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}") }
        )
        //1,从当前桌面获取最近新增的应用,获取预置应用状态应用
        val prepareRecentData = getPrepareRecentData(params)
        //2,当前是否有预置型应用
        val fixedBootApps = getFixedBootApps(prepareRecentData)

        // Branches are checked in order, so if recentAddMinPresentationNum is 0 or 1 the first two
        // branches take those counts. Example: with recentAddMinPresentationNum 3, three fixed
        // cells only log a skip, and two fixed cells reach else; neither writes any app.
        when (fixedBootApps.size) {
            FIXED_BOOT_APP_NUM_DEFAULT -> {
                //处理没有预置应用类型的情况
                handleNoFixedBootApp(
                    params = params,
                    prepareRecentData = prepareRecentData
                )
            }

            FIXED_BOOT_APP_NUM -> {
                //处理存在预置应用类型的情况
                handleHasFixedBootApp(
                    params,
                    prepareRecentData,
                    fixedBootApps
                )
            }

            params.recentAddMinPresentationNum -> {
                //桌面中都是预置应用的情况
                Logger.i("$TAG fillRecentAddApp skip isAllFixedBootApp")
            }

            else -> {
                Logger.i("$TAG fillRecentAddApp skip fixedBootAppNum error")
            }
        }
        Logger.d(
            TAG,
            "fillRecentAddApp end prepareSuggestAppData=%s",
            params.prepareSuggestAppData.toString()
        )
    }

    private fun handleNoFixedBootApp(
        params: SuggestStrategyParams,
        prepareRecentData: List<CellData>
    ) {
        Logger.d("$TAG handleNoFixedBootApp start")
        val latestAndNewRecentAppList = getLatestAndNewRecentData(prepareRecentData, params)

        if (latestAndNewRecentAppList.isEmpty()) {
            Logger.i("$TAG handleNoFixedBootApp skip latestAndNewRecentAppList isEmpty")
        } else {
            val sortedDescending = SuggestFolderDataUtil
                .sortByInstallTime(latestAndNewRecentAppList)
            // At most recentAddMinPresentationNum sorted apps are kept and the rest are dropped,
            // unlike in handleHasFixedBootApp.
            val maxAppSizeNum = params.recentAddMinPresentationNum
            val recentAddAppList = sortedDescending.take(maxAppSizeNum).toMutableList()
            Logger.d(
                TAG, "handleNoFixedBootApp finalRecentAddApps=%s",
                recentAddAppList
                    .map { "${it.appName()}, ${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}" }
            )
            if (recentAddAppList.isEmpty()) {
                return
            }
            val sortedRecentApps = recentAddAppList.reversedDownloadApp().toMutableList()
            Logger.d(
                TAG, "fillRecentAddApp sortedRecentApps=%s",
                sortedRecentApps.map { Pair(it.appName(), it.packageName()) }
            )
            fillPrepareSuggestAppData(
                prepareRecentData, sortedRecentApps,
                params
            )
        }
    }

    private fun List<AppResource2>.reversedDownloadApp(): List<AppResource2> {
        // Reverses only when exactly one app has createTime 0 and that app is not first. Example:
        // [A(500), B(0), C(300)] becomes [C, B, A], while [B(0), A(500)] or a list with two zero
        // entries stays as it is. Because fillPrepareSuggestAppData takes apps from the end,
        // reversing changes which app lands in the first free cell.
        val isNoDownloadApp = this.filter { it.getCreateTime() == 0L }
        val firstOrNull = this.firstOrNull()?.getCreateTime() == 0L
        return if (isNoDownloadApp.size == DOWNLOAD_APP_SIZE && !firstOrNull) {
            this.reversed()
        } else {
            this
        }
    }

    private fun fillPrepareSuggestAppData(
        prepareRecentData: List<CellData>,
        fillApps: MutableList<AppResource2>,
        params: SuggestStrategyParams
    ) {
        // prepareRecentData starts at brainMinPresentationNum (see getPrepareRecentData), so index
        // plus this value is the real slot.
        val maxPresentationNum = params.brainMinPresentationNum
        // Example: brainMinPresentationNum 4, types [1, 2, null], fillApps [X, Y, Z]: slot 4 gets
        // Z, slot 5 stays fixed, slot 6 gets Y, and [X] is left for addAppCellData.
        prepareRecentData.forEachIndexed { index, cellData ->
            val type = cellData.app.getRecord()?.getAppType()
            //预置位置不能修改
            if (type != 2 && type != 3) {
                // Apps are taken from the end of fillApps and removed from it. Once fillApps is
                // empty, the remaining cells are left unchanged. A null record or type counts as
                // replaceable.
                fillApps.lastOrNull()?.let {
                    Logger.i(TAG, "fillPrepareSuggestAppData replace app=${it.appName()}")
                    params.prepareSuggestAppData.replaceApp(
                        (index + maxPresentationNum), it.checkAppBusiness()
                    )
                    fillApps.removeLast()
                }
            } else {
                Logger.i(
                    "$TAG handleHasFixedBootApp " +
                            "app=${cellData.app.appName()} is fixedBootApp, index=$index"
                )
            }
        }
        // Whatever fillApps still holds after all non-fixed cells are used is appended here.
        addAppCellData(params, fillApps)
    }

    /**
     * This applies only to the two resource tags checked below. It copies the record of a
     * displayed type-1 app with the same intentAction onto this AppResource2, changing it in place, so
     * the app keeps the record it was shown with.
     */
    private fun AppResource2.checkAppBusiness(): AppResource2 {
        if (
            (constructor.tag.value == "unInstallYoYoSuggestAppResource" ||
                    constructor.tag.value == "downloadInstallYoYoSuggestAppResource")
            && displayedRecentAddApps.isNotEmpty()
        ) {
            val newPutAppCache =
                displayedRecentAddApps.firstOrNull { it.getRecord()?.getAppType() == 1 && it.getIntentAction() == this.getIntentAction() }
            if (newPutAppCache != null) {
                this.setRecord(newPutAppCache.getRecord())
            }
            Logger.d(
                "SuggestRecentAddAppStrategy checkAppBusiness end app=${this.appName()}" +
                        " business=${this.getRecord()?.getBannerUrl()}"
            )
            return this
        }
        return this
    }

    private fun addAppCellData(params: SuggestStrategyParams, apps: List<AppResource2>) {
        //桌面目前数据
        val maxNumAppCellList = params.prepareSuggestAppData.maxSize
        val currentMaxNum = params.prepareSuggestAppData.getTotalSize()
        Logger.d(
            TAG, "addAppCellData maxNumAppCellList=$maxNumAppCellList " +
                    "currentMaxNum=$currentMaxNum targetApps=%s",
            apps.map { Pair(it.appName(), it.packageName()) }
        )
        // Appends only when there is room. The free-slot count is passed with the apps, each
        // wrapped as a valid cell. Example: maxSize 8 and total 6 pass 2, while total 8 adds
        // nothing.
        if (currentMaxNum < maxNumAppCellList) {
            params.prepareSuggestAppData.addApps(
                (maxNumAppCellList - currentMaxNum),
                apps.map { CellData(it, valid = true) }
            )
        }
    }

    private fun handleHasFixedBootApp(
        params: SuggestStrategyParams,
        prepareRecentData: List<CellData>,
        fixedBootList: List<String>
    ) {
        val latestAndNewRecentAppList = getLatestAndNewRecentData(prepareRecentData, params)
        // Drops candidates whose intent action belongs to a fixed cell, so no fixed app is also
        // placed into another cell.
        val noContainsFixedBootList = latestAndNewRecentAppList.filterNot { appInfo ->
            fixedBootList.contains(element = appInfo.getIntentAction())
        }

        // No take limit and no reversal here: every remaining app is offered, and leftovers are
        // appended by addAppCellData.
        fillPrepareSuggestAppData(
            prepareRecentData,
            SuggestFolderDataUtil.sortByInstallTime(noContainsFixedBootList).toMutableList(),
            params
        )
    }

    private fun getFixedBootApps(prepareRecentData: List<CellData>): List<String> {
        if (prepareRecentData.isEmpty()) {
            return emptyList()
        }
        // A cell with a null record counts as not fixed.
        return prepareRecentData.filter { appWrapper ->
            appWrapper.app.getRecord()?.let { record ->
                record.getAppType() == 2 || record.getAppType() == 3
            } ?: false
        }.map { it.app.getIntentAction() }.also {
            Logger.d(TAG, "getFixedBootApps fixedBootList=%s", it)
        }
    }


    private fun getPrepareRecentData(params: SuggestStrategyParams):
            List<CellData> {
        val prepareApps = params.prepareSuggestAppData
            .getAllData()
        Logger.d(
            TAG, "getPrepareRecentData prepareApps.size=${prepareApps.size}" +
                    " prepareApps=%s",
            prepareApps.map { Pair(it.app.appName(), "${it.isValid}, ${it.app.getCreateTime()}") }
        )
        // Example with maxSize 8 and brainMinPresentationNum 4: 10 cells give indices 4 to 7, 6
        // cells give subData(4, 6), and 3 cells give an empty list. The leading
        // brainMinPresentationNum cells are never part of the slice.
        return when {
            prepareApps.size >= params.prepareSuggestAppData.maxSize -> {
                prepareApps.subList(
                    params.brainMinPresentationNum,
                    params.prepareSuggestAppData.maxSize
                )
            }

            prepareApps.size < params.brainMinPresentationNum -> {
                emptyList()
            }

            else -> {
                params.prepareSuggestAppData.subData(
                    params.brainMinPresentationNum,
                    prepareApps.size
                )
            }
        }
    }

    //新安装应用 最近应用 更新 添加
    private fun getLatestAndNewRecentData(
        prepareRecentData: List<CellData>,
        params: SuggestStrategyParams
    ): List<AppResource2> {
        //桌面上最新的应用数据
        val latestAppListUserDas = params.prepareSuggestAppData
            .getAppIds()
            .take(params.brainMinPresentationNum)

        //获得最近新增的应用
        val displayedApps = getDisplayedRecentData(params)
        //筛选出不重复的新安装应用数据
        val newRecentAddApps = displayedApps
            .filterNot { app ->
                latestAppListUserDas.contains(app.getIntentAction())
            }
        //重复的新安装应用
        val duplicateRecentAddApps = latestAppListUserDas.duplicateRecentAddApps()
        // Candidates are checked by intent action against the first brainMinPresentationNum ids of
        // prepareSuggestAppData: displayed apps outside them become newRecentAddApps, and
        // recentAddAppResources outside them are passed as duplicateApps.
        return getAllRecentAddApps(params, duplicateRecentAddApps, newRecentAddApps, prepareRecentData)
    }

    /**
     * 重复安装应用
     */
    private fun List<String?>.duplicateRecentAddApps(): List<AppResource2> {
        // Keeps recent-add apps whose intent action is not in the receiver list, so apps already
        // in the leading cells are left out.
        val duplicateAppList = recentAddAppResources
            .filterNot { app ->
                this.contains(element = app.getIntentAction())
            }.also { result ->
                Logger.d(
                    TAG, "duplicateRecentAddApps recentAdd result=%s",
                    result.map {
                        Pair(
                            "${it.appName()}, ${it.packageName()}",
                            "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}"
                        )
                    }
                )
            }
        return duplicateAppList
    }

    private fun getAllRecentAddApps(
        params: SuggestStrategyParams,
        duplicateApps: List<AppResource2>,
        newRecentAddApps: List<AppResource2>,
        prepareRecentData: List<CellData> = emptyList()
    ): List<AppResource2> {
        // Result order: apps from valid cells of the slice first, then recent-add apps not already
        // among them, then whatever addLatestRecentAddApps appends. Callers sort by install time
        // afterwards.
        val allRecentAdd = mutableListOf<AppResource2>()
        val matchingApps = prepareRecentData.filter { it.isValid }
        val todoDesktopAppInfo = matchingApps.map { it.app }
        allRecentAdd.addAll(elements = todoDesktopAppInfo)
        allRecentAdd.addAll(
            duplicateApps.filter { app -> todoDesktopAppInfo.none { it.getIntentAction() == app.getIntentAction() } }
        )
        Logger.d(
            TAG, "getAllRecentAddApps add newRecentAdd end=%s",
            allRecentAdd
                .map {
                    Pair(
                        "${it.appName()}, ${it.packageName()}",
                        "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}"
                    )
                }
        )
        addLatestRecentAddApps(
            params = params,
            result = allRecentAdd,
            newRecentAddApps = newRecentAddApps
        )
        Logger.d(
            TAG, "getAllRecentAddApps end=%s", allRecentAdd
                .map {
                    Pair(
                        "${it.appName()}, ${it.packageName()}",
                        "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}"
                    )
                }
        )
        return allRecentAdd
    }

    private fun getDisplayedRecentData(params: SuggestStrategyParams): List<AppResource2> {
        val displayedApps = params.displayedApps
        Logger.d(
            TAG, "getDisplayedRecentData displayedApps.size=${displayedApps.size}" +
                    " displayedApps=%s", displayedApps
                .map { Pair(it.appName(), it.getCreateTime()) }
        )
        // An empty displayedApps returns at once and leaves displayedRecentAddApps as it was.
        return if (displayedApps.isNotEmpty()) {
            val maxSize = displayedApps.size
            // The slice is only taken when displayedApps fills every cell. Example: with maxSize 8
            // and brainMinPresentationNum 4, 7 displayed apps give an empty list, so nothing is
            // returned.
            displayedRecentAddApps = when {
                displayedApps.size >= params.prepareSuggestAppData.maxSize ->
                    displayedApps.subList(
                        params.brainMinPresentationNum,
                        params.prepareSuggestAppData.maxSize
                    )

                else -> {
                    emptyList()
                }
            }
            //得到无效的缓存数据
            val invalidApps = getInvalidAppCacheKeys(params, constructor.tag.value)
            // Removes fixed types 2 and 3 and any intent action named in the tag-specific invalid
            // list.
            val validApps = displayedRecentAddApps.filterNot {
                val business = it.getRecord()?.getAppType()
                business == 2 || business == 3 ||
                        invalidApps.contains(it.getIntentAction())
            }
            Logger.d(
                TAG, "getDisplayedRecentData maxSize=$maxSize" +
                        " result=%s",
                validApps
                    .map { Pair("${it.appName()}, ${it.packageName()}", "${it.getCreateTime()}, ${it.getExtra()?.getStartTime()}") }
            )
            validApps
        } else {
            emptyList()
        }
    }

    private fun getInvalidAppCacheKeys(
        params: SuggestStrategyParams,
        tag: String
    ): List<String> {
        // Only these two tags have an invalid list; any other tag gets none, so
        // getDisplayedRecentData filters by type alone.
        val invalidApps: List<AppResource2> = when (tag) {
            "unInstallYoYoSuggestAppResource" -> {
                params.getStrategy<SuggestFolderUnInstallOrDownloadDataStrategy>()
                    .getStrategyResult("get_uninstall_recent_add_app_list")
            }

            "downloadInstallYoYoSuggestAppResource" -> {
                params.getStrategy<SuggestFolderUnInstallOrDownloadDataStrategy>()
                    .getStrategyResult("get_download_recent_add_app_list")
            }

            else -> emptyList()
        }
        Logger.d(TAG, "getInvalidAppCacheKeys invalidApps=%s",
            invalidApps.map { Pair(it.appName(), it.getCreateTime()) })
        return invalidApps.map { it.getIntentAction() }
    }


}
