/*
 * Places matched business apps into folder app lists during initialization and reports tracking
 * events about them. handleAppResource reads the configuration list from the HosAdAppModuleA
 * result. For each configuration whose folder exists, it matches the business apps against the
 * folder's apps by package name and groups the matches by space code. It then fills slots in two
 * passes: free replacement up to maxAdNum at each match's own folder position, then at most one
 * app per fixed booth from spaceInfoMap, with alreadyUsedBusiness shared by both passes so no
 * package is placed twice. When tracking is on, unmatched apps are reported per folder, and
 * matched but unplaced apps are cached in matchUnUsedBusinessApps, then reported and cleared once
 * all configurations are done.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.hos.HosAdAppModuleA
import com.hihonor.magiclibrary.appmanager.domain.module.result.InitializeHosAdModuleResult
import com.hihonor.servicecore.utils.Logger
import unnamed.AdBusinessInfo
import unnamed.AppResource2
import unnamed.BusinessCardSource
import unnamed.BusinessConfiguration
import unnamed.FixedBoothDataParam
import unnamed.FolderAppsCategory
import unnamed.InitializeStrategyParams
import unnamed.AppStrategyChain
import unnamed.BusinessTrackUtil
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Works as an initialization strategy: the folder lists arrive in
 * InitializeStrategyParams.folderAppRelationMap and are changed in place by writing copies of
 * entries back into them.
 */
class BusinessAppStrategy(constructor: BusinessCardSource) :
    BaseBusinessAppStrategy<BusinessCardSource>(constructor) {

    override fun tag(): String {
        return "BusinessAppStrategy"
    }
    override val constructor = constructor

    override var sTAG: String = "BusinessAppStrategy"

    /**
     * Set at the start of each handleAppResource run that has configurations, and read by every
     * tracking branch of that run. It is true only for slide-in runs whose module result asks for
     * tracking, and it keeps its last value between runs.
     */
    private var currentNeedTrackEvent: Boolean = false

    /**
     * Maps folder id to apps that matched but were not placed. saveFolderUnUsedBusinessApps fills
     * it, trackEventUnUsedBusinessApps empties it, and a later folder with the same id overwrites
     * the earlier entry.
     */
    private val matchUnUsedBusinessApps: ConcurrentHashMap<Int, List<AdBusinessInfo>> = ConcurrentHashMap()

    /**
     * Records businessApp as matched under its own space code and stores the folder position of
     * app as its app index. The spaceCode argument is only used in the failure report. A second
     * app with the same package under the same space code is not added and, when tracking, is
     * reported with code 1007.
     */
    private fun checkAlreadyMatchBusinessApp(
        alreadyMatchBusiness: MutableMap<String, CopyOnWriteArrayList<AdBusinessInfo>>,
        businessApp: AdBusinessInfo,
        spaceCode: String,
        folderAppsCategory: FolderAppsCategory,
        app: AppResource2
    ) {
        Logger.d("BusinessAppStrategy","checkAlreadyMatchBusinessApp pkgName=${businessApp.getPackageName()}")
        val alreadyMatchBusinessApps = alreadyMatchBusiness[businessApp.getSpaceCode()]
        // 当前广告位第一次匹配广告
        if (alreadyMatchBusinessApps == null) {
            // app was found in this same list, so indexOf returns its first equal position, e.g. 2
            // for the third entry; the replacement pass later writes into that index.
            val indexOf = folderAppsCategory.apps.indexOf(app)
            Logger.d("BusinessAppStrategy", "ad=${businessApp.getPackageName()} in folder position=$indexOf")
            businessApp.setAppIndex(indexOf)
            alreadyMatchBusiness[businessApp.getSpaceCode()] = CopyOnWriteArrayList(listOf(businessApp))
        } else if (alreadyMatchBusinessApps.isEmpty()) {
            // An existing but empty list is handled like a first match, except that the existing
            // list is reused.
            Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy ${businessApp.getSpaceCode()} is empty")
            val indexOf = folderAppsCategory.apps.indexOf(app)
            Logger.d("BusinessAppStrategy", "ad=${businessApp.getPackageName()} in folder position=$indexOf")
            businessApp.setAppIndex(indexOf)
            alreadyMatchBusinessApps.add(businessApp)
        } else {
            // Duplicates are checked by package name within this space code's list only, so the
            // same package under another space code is kept separately.
            val alreadyMatchBusiness = alreadyMatchBusinessApps.firstOrNull {
                it.getPackageName() == businessApp.getPackageName()
            }
            if (alreadyMatchBusiness != null) {
                Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy this businessApp is already match, spaceCode=${businessApp.getSpaceCode()}")
                if (currentNeedTrackEvent) {
                    BusinessTrackUtil.trackExposureFailed(businessApp, "1007", spaceCode)
                }
            } else {
                Logger.d("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy alreadyMatchBusiness not exist this businessApp" +
                        "=${businessApp.getPackageName()}, need add alreadyMatchBusiness")
                val indexOf = folderAppsCategory.apps.indexOf(app)
                Logger.d("BusinessAppStrategy", "ad=${businessApp.getPackageName()} in folder position=$indexOf")
                businessApp.setAppIndex(indexOf)
                alreadyMatchBusinessApps.add(businessApp)
            }
        }
    }

    /**
     * Called only when tracking is on. If the folder matched nothing, every configured app is
     * reported; otherwise only the apps collected as unmatched are reported, so matched apps never
     * appear here.
     */
    private fun handleNoMatchBusinessApps(
        alreadyMatchBusiness: MutableMap<String, CopyOnWriteArrayList<AdBusinessInfo>>,
        businessApps: List<AdBusinessInfo>?,
        noMatchBusinessApps: List<AdBusinessInfo>
    ) {
        Logger.d("BusinessAppStrategy", "handleNoMatchBusinessApps alreadyMatchBusiness.size=${alreadyMatchBusiness.size}")
        // 没有任何业务应用匹配时，全部按未匹配上报
        if (alreadyMatchBusiness.isEmpty() && !businessApps.isNullOrEmpty()) {
            Logger.i("BusinessAppStrategy", "alreadyMatchBusiness is null, all busApps no match")
            BusinessTrackUtil.trackNoMatchBusinessApps(businessApps)
            return
        }
        Logger.d("BusinessAppStrategy",
            "handleNoMatchBusinessApps end noMatchBusinessApps.size=${noMatchBusinessApps.size} noMatchBusinessApps=%s",
            noMatchBusinessApps)
        BusinessTrackUtil.trackNoMatchBusinessApps(noMatchBusinessApps)
    }

    /**
     * Compares by package name only, so a package placed under one space code counts as used for
     * every other space code too.
     */
    private fun isAlreadyUsedBusinessApp(businessApp: AdBusinessInfo, alreadyUsedBusiness: List<AdBusinessInfo>): Boolean {
        val alreadyUsedTask = alreadyUsedBusiness.firstOrNull { it.getPackageName() == businessApp.getPackageName() }
        alreadyUsedTask?.let {
            Logger.i("BusinessAppStrategy","isAlreadyUsedBusinessApp this businessApp=${businessApp.getPackageName()} " +
                    "spaceCode=${businessApp.getSpaceCode()} already used")
        }
        return alreadyUsedTask != null
    }

    /**
     * Each configured app is matched to the first folder app with the same package, app type 0 and
     * a non-zero create time. Matches go through checkAlreadyMatchBusinessApp and the rest go into
     * noMatchBusinessApps. A null or empty app list returns with both collections unchanged.
     */
    private fun matchBusinessAppInFolder(
        businessSummary2: BusinessConfiguration,
        folderAppsCategory: FolderAppsCategory,
        alreadyMatchBusiness: MutableMap<String, CopyOnWriteArrayList<AdBusinessInfo>>,
        noMatchBusinessApps: MutableList<AdBusinessInfo>
    ) {
        val businessApps = businessSummary2.businessApps?.takeIf {
            it.isNotEmpty()
        } ?: return
        businessApps.forEach { businessApp ->
            val appResource = folderAppsCategory.apps.firstOrNull {
                businessApp.getPackageName() == it.packageName() && it.getAppType() == 0 && 0L != it.getCreateTime()
            }
            // 判断业务应用是否已经安装并且加载过了（createTime !=0）
            appResource?.let {
                checkAlreadyMatchBusinessApp(alreadyMatchBusiness, businessApp,
                    businessSummary2.spaceInfo, folderAppsCategory, it)
            } ?: run {
                Logger.d("BUSINESS_CATEGORY_FOLDER", "BusinessAppStrategy folderId=${businessSummary2.getFolderId()} "
                        + "businessApp=${businessApp} local app is installed, but ad not match local app")
                noMatchBusinessApps.add(businessApp)
            }
        }
    }

    /**
     * Flattens the remaining list of every space code into one new list and stores it under
     * folderId. An empty list is stored too, replacing any earlier entry for that folder.
     */
    private fun saveFolderUnUsedBusinessApps(
        folderId: Int,
        alreadyMatchBusiness: Map<String, CopyOnWriteArrayList<AdBusinessInfo>>
    ) {
        val folderUnUsedTasksCopy: MutableList<AdBusinessInfo> = ArrayList()
        alreadyMatchBusiness.entries.forEach {
            val remainingApps = it.value
            Logger.d("BusinessAppStrategy","remain matchBusinessApps spaceCode=${it.key} " +
                    "busApps=${remainingApps.size}")
            if (remainingApps.isNotEmpty()) {
                folderUnUsedTasksCopy.addAll(remainingApps)
            }
        }
        matchUnUsedBusinessApps[folderId] = folderUnUsedTasksCopy
    }

    // 查找未使用的展示位展示的业务应用
    private fun saveMatchUnUsedBusinessApps(
        folderId: Int,
        alreadyMatchBusiness: Map<String, CopyOnWriteArrayList<AdBusinessInfo>>,
        alreadyUsedBusiness: List<AdBusinessInfo>
    ) {
        Logger.d("BusinessAppStrategy","saveMatchUnUsedBusinessApps " +
                "folderId=$folderId  matchBusinessApps.size=${alreadyMatchBusiness.size} " +
                "alreadyUsedBusiness.size=${alreadyUsedBusiness.size}")
        // toMutableMap copies only the map. The values are the same CopyOnWriteArrayList objects,
        // so the removals below also remove from the lists in the caller's alreadyMatchBusiness.
        val folderMatchTasksCopy = alreadyMatchBusiness.toMutableMap()
        alreadyUsedBusiness.forEach {
            Logger.d("BusinessAppStrategy","used app pkgName=${it.getPackageName()} spaceCode=${it.getSpaceCode()}")
            // A used app is removed by package name, and only from the list of its own space code;
            // a missing list is skipped.
            val matchTasks = folderMatchTasksCopy[it.getSpaceCode()]
            matchTasks?.removeAll { matchTask -> matchTask.getPackageName() == it.getPackageName() }
        }
        // 获取到当前文件夹的未使用应用，并且进行缓存，为后续数据上报使用
        saveFolderUnUsedBusinessApps(folderId, folderMatchTasksCopy)
    }

    /**
     * Reports the cached leftovers of every folder in one call, then clears the cache so the next
     * tracking run starts empty.
     */
    private fun trackEventUnUsedBusinessApps() {
        Logger.i("BusinessAppStrategy",
            "trackEventUnUsedBusinessApps matchUnUsedBusinessApps.size=${matchUnUsedBusinessApps.size} matchUnUsedBusinessApps=%s",
            matchUnUsedBusinessApps)
        BusinessTrackUtil.trackUnUsedBusinessApps(matchUnUsedBusinessApps)
        matchUnUsedBusinessApps.clear()
    }

    /**
     * Free replacement for the configuration's own space code. In match order, each matched app
     * replaces the folder entry at its recorded index with a copy that carries the business
     * record. Each placed app is added to alreadyUsedBusiness so the booth pass skips it.
     */
    private suspend fun handleReplacePackageLogic(
        alreadyMatchBusiness: Map<String, CopyOnWriteArrayList<AdBusinessInfo>>,
        folderAppsCategory: FolderAppsCategory,
        businessSummary2: BusinessConfiguration,
        alreadyUsedBusiness: MutableList<AdBusinessInfo>,
        logoEffectPair: Pair<String, List<String>?>? = null
    ) {
        val replacePkgNum = businessSummary2.maxAdNum
        val spaceCode = businessSummary2.spaceInfo
        Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy handleReplacePackageLogic replacePackageNum=$replacePkgNum spaceCode=$spaceCode")
        val busApps = alreadyMatchBusiness[spaceCode]
        if (busApps.isNullOrEmpty()) {
            Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy handleReplacePackageLogic this spaceCode no businessApps")
            return
        }
        val userAppSize = busApps.size
        for (businessApp in busApps) {
            // Stops once maxAdNum apps are placed, but only when there are more matches than
            // maxAdNum. Example: maxAdNum 2 with 3 matches stops after the second placement; with
            // 2 matches the loop simply ends.
            if (replacePkgNum < userAppSize && alreadyUsedBusiness.size >= replacePkgNum) {
                Logger.d("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy replacePackage end")
                break
            }
            val matchAppIndex = businessApp.getAppIndex()
            Logger.i("BusinessAppStrategy replacePkg pkgName=${businessApp.getPackageName()} " +
                    "matchAppIndex=$matchAppIndex")
            // businessAppMaxLocation comes from the base class; with a value of 4, only indexes 0
            // to 3 may be replaced.
            if (matchAppIndex > businessAppMaxLocation - 1) {
                Logger.i("BusinessAppStrategy this businessApp=${businessApp.getPackageName()} " +
                        "match position is $matchAppIndex, more than ${businessAppMaxLocation - 1}")
                continue
            }
            val alreadyUsedTask = alreadyUsedBusiness.firstOrNull {
                it.getPackageName() == businessApp.getPackageName()
            }
            if (alreadyUsedTask != null) {
                Logger.i("BusinessAppStrategy this businessApp=${businessApp.getPackageName()} " +
                        "spaceCode=${businessApp.getSpaceCode()} already used")
                continue
            }
            Logger.d("BusinessAppStrategy businessApp=${businessApp.getPackageName()} not exist alreadyUsedBusiness.")
            var app: AppResource2? = null
            // The folder entry is copied rather than edited, so the record and any cleared logo
            // URL exist only on the copy. recordExposure(1) runs before the bitmap step, so it
            // happens even when that step returns false.
            val iconReady = folderAppsCategory.apps.getOrNull(matchAppIndex) ?.let {
                app = it.copy()
                businessApp.recordExposure(1)
                app?.setRecord(businessApp)
                // When checkNeedUseBusinessMaterial rejects the material for this logoEffectPair,
                // the record on the copy keeps no logo URL.
                if (!checkNeedUseBusinessMaterial(businessApp, logoEffectPair)) {
                    app?.getRecord()?.clearLogoUrl()
                }
                dealWithBusinessBitmap(businessApp, logoEffectPair, businessSummary2.spaceInfo, currentNeedTrackEvent)
            }
            // When dealWithBusinessBitmap returns false, the slot keeps its original entry and the
            // app is not marked used.
            if (iconReady == false) continue
            // The write below needs apps to be a CopyOnWriteArrayList at runtime, or the cast
            // throws ClassCastException. Writing into that list is how the caller sees the change.
            Logger.d("BusinessAppStrategy", "copyAppResource==> appName=${app?.appName()} businessInfo=${app?.getRecord()}")
            (folderAppsCategory.apps as CopyOnWriteArrayList<AppResource2?>)[matchAppIndex] = app
            alreadyUsedBusiness.add(businessApp)
            // Builds a per-entry summary for the log only; the list is not changed.
            val appLog = folderAppsCategory.apps.map {
                Pair(it.appName(),
                    "business：pkgName=${it.getRecord()?.getPackageName()} " +
                            "position=${it.getRecord()?.getAppIndex()} " +
                            "url=${it.getRecord()?.getBannerUrl()} " +
                            "weight=${it.getLaunchCount()}")
            }
            Logger.i("BUSINESS_CATEGORY_FOLDER", "BusinessAppStrategy replacePkg after apps=%s", appLog)
        }
    }

    /**
     * Fixed booth pass: fixedBoothsMap maps a booth's space code to a 1-based folder position. For
     * each booth that has no business app yet, the first unused match with a usable index goes to
     * handleBusinessAppFill. spaceCode is the configuration's own space code and is only passed on
     * inside FixedBoothDataParam.
     */
    private suspend fun handleFixedBoothLogic(spaceCode: String,
                                              alreadyMatchBusiness: Map<String, CopyOnWriteArrayList<AdBusinessInfo>>,
                                              folderAppsCategory: FolderAppsCategory,
                                              fixedBoothsMap: Map<String, Int>,
                                              alreadyUsedBusiness: List<AdBusinessInfo>,
                                              logoEffectPair: Pair<String, List<String>>? = null) {
        // Captured once before the loop, so fills for earlier booths do not change the bound
        // checked below.
        val appSize = folderAppsCategory.apps.size
        val fixedBoothSize = fixedBoothsMap.size
        for ((boothSpaceCode, fixedBoothPosition) in fixedBoothsMap) {
            Logger.i("BusinessAppStrategy handleFixedBoothLogic spaceCode=$boothSpaceCode fixedBoothPosition=$fixedBoothPosition")

            // The position is 1-based, so booth position 3 is checked at index 2.
            if (isExistBusinessApp(folderAppsCategory.apps, fixedBoothPosition - 1)) {
                // 当前位置已经存在了业务应用了，直接跳过
                continue
            }

            val businessApps = alreadyMatchBusiness[boothSpaceCode]

            if (businessApps.isNullOrEmpty()) {
                Logger.i("BUSINESS_CATEGORY_FOLDER", "BusinessAppStrategy handleFixedBoothLogic this spaceCode no businessApps")
                continue
            }

            Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy handleFixedBoothLogic alreadyUsedBusiness=$alreadyUsedBusiness")
            for (businessApp in businessApps) {
                if (isAlreadyUsedBusinessApp(businessApp, alreadyUsedBusiness)) {
                    // 当前业务应用已经使用过了，直接跳过到下一个
                    continue
                }

                Logger.d("BusinessAppStrategy", "oldMatchPosition=${businessApp.getAppIndex()}")
                // With more than one booth, the stored index is refreshed from
                // findBusinessAppPosition before use, and a null or negative result skips the app.
                // With a single booth, the index saved during matching is used as is.
                if (fixedBoothSize > 1) {
                    val oldMatchPosition = findBusinessAppPosition(folderAppsCategory.apps, businessApp)
                    if (oldMatchPosition == null || oldMatchPosition < 0) {
                        continue
                    }
                    businessApp.setAppIndex(oldMatchPosition)
                }

                val matchAppIndex = businessApp.getAppIndex()
                Logger.i("BUSINESS_CATEGORY_FOLDER","BusinessAppStrategy handleFixedBoothLogic businessApp matchAppIndex=$matchAppIndex")

                // An index past the last entry, e.g. 6 in a folder of 6 apps, goes to
                // handleTrackEvent with the tracking flag and the app is skipped.
                if (matchAppIndex > appSize - 1) {
                    Logger.d("BUSINESS_CATEGORY_FOLDER", "BusinessAppStrategy appIndex > (appSize -1) error")
                    handleTrackEvent(businessApp, currentNeedTrackEvent)
                    continue
                }

                Logger.d("BusinessAppStrategy", "fixedBoothPosition=$fixedBoothPosition appSize=$appSize")
                val fixedBoothDataParam = FixedBoothDataParam(folderAppsCategory, matchAppIndex, businessApp,
                    logoEffectPair, spaceCode, fixedBoothPosition, alreadyUsedBusiness, appSize)
                handleBusinessAppFill(fixedBoothDataParam, currentNeedTrackEvent)
                // Breaks after the first app handed to the fill, whatever the fill does, so each
                // booth gets at most one app.
                break
            }
        }
    }

    /**
     * Configurations are processed in list order, each with its own alreadyMatchBusiness and
     * alreadyUsedBusiness. Used packages therefore carry from the replacement pass to the booth
     * pass of one configuration, but not across configurations.
     */
    override suspend fun handleAppResource(
        params: InitializeStrategyParams,
        chain: AppStrategyChain<*, InitializeStrategyParams, *>?
    ) {
        val hosAdAppModule: IModuleWithResult<*>? = getModuleList()
            .find { it.moduleName() == HosAdAppModuleA::class.java }
        // A missing module is only logged. The safe cast then yields null, businessConfigurations
        // is null, and the method returns before touching any folder.
        if (hosAdAppModule == null) {
            Logger.d("Can not found module result: ${HosAdAppModuleA::class.simpleName}")
        }
        val initializeHosAdModuleResult = (hosAdAppModule as? HosAdAppModuleA)?.getModuleResult()
        Logger.d("RUN_STRATEGY BusinessAppStrategy handleAppResource dealId=${params.dealId} initializeHosAdModuleResult=$initializeHosAdModuleResult")

        // folderId: 文件夹类型
        val folderAppRelationMap = params.folderAppRelationMap
        val businessConfigurations = initializeHosAdModuleResult?.adResult // 业务应用到展示位的映射关系
        val isNeedTrackEvent = initializeHosAdModuleResult?.isNeedTrackEvent ?: false
        Logger.i("BusinessAppStrategy businessConfigurations.size=${businessConfigurations?.size} " +
                "businessAppMaxLocation=$businessAppMaxLocation matchUnUsedBusinessApps.size=${matchUnUsedBusinessApps.size} " +
                "isSlideIn=${params.isSlideIn} " +
                "isNeedTrackEvent=$isNeedTrackEvent")
        if (businessConfigurations.isNullOrEmpty()) {
            Logger.d("BUSINESS_CATEGORY_FOLDER", "BusinessAppStrategy businessConfigurations is null")
            return
        } else {
            // Decided once before the loop, so all folders in one run agree on tracking.
            currentNeedTrackEvent = isNeedFirstTrackEvent(params.isSlideIn, initializeHosAdModuleResult)
            Logger.i("BusinessAppStrategy", "currentNeedTrackEvent=$currentNeedTrackEvent")
            businessConfigurations.forEach ab@ { businessSummary2 ->
                Logger.d("BusinessAppStrategy", "folderId=${businessSummary2.getFolderId()} config=$businessSummary2")
                // return@ab moves on to the next configuration; it does not end the method.
                val folderAppsCategory: FolderAppsCategory = folderAppRelationMap[businessSummary2.getFolderId()] ?: run {
                    Logger.i("BUSINESS_CATEGORY_FOLDER", "this folder is not exist or businessApps is null")
                    return@ab
                }

                // businessApps 为空则忽略
                val businessApps = businessSummary2.businessApps
                if (businessApps.isNullOrEmpty()) {
                    Logger.i("BUSINESS_CATEGORY_FOLDER", "this folder is not exist or businessApps is null")
                    return@ab
                }

                // 如果自由替换的包名数量和固定展示位的数量都为0，那么跳过
                if (businessSummary2.maxAdNum == 0 && businessSummary2.spaceInfoMap.isNullOrEmpty()) {
                    Logger.i("BUSINESS_CATEGORY_FOLDER", "this folder=${businessSummary2.getFolderId()} replacePackageNum is 0 and fixedBoothsMap is null")
                    return@ab
                }
                Logger.d("BusinessAppStrategy", "folderType=${businessSummary2.getFolderId()} apps=${folderAppsCategory.apps.size}")
                // Map<广告位，匹配到的业务应用>
                val alreadyMatchBusiness: MutableMap<String, CopyOnWriteArrayList<AdBusinessInfo>> = mutableMapOf()
                val noMatchBusinessApps = mutableListOf<AdBusinessInfo>()
                matchBusinessAppInFolder(businessSummary2, folderAppsCategory, alreadyMatchBusiness, noMatchBusinessApps)
                Logger.i("BUSINESS_CATEGORY_FOLDER",
                    "BusinessAppStrategy folderId=${businessSummary2.getFolderId()} alreadyMatchBusiness=$alreadyMatchBusiness")
                // Unmatched apps are reported before the empty check below, so a folder with no
                // matches still gets its no-match report.
                if (currentNeedTrackEvent) {
                    handleNoMatchBusinessApps(alreadyMatchBusiness, businessSummary2.businessApps, noMatchBusinessApps)
                }
                // 当前文件夹没有匹配到业务应用，直接跳过
                if (alreadyMatchBusiness.isEmpty()) {
                    return@ab
                }
                // 已经使用过的业务应用，再后续填充中跳过
                val alreadyUsedBusiness= mutableListOf<AdBusinessInfo>()
                // A maxAdNum of 0 turns off free replacement, but the booth pass can still run.
                if (businessSummary2.maxAdNum != 0) {
                    // 进行广告位填充当前文件夹中
                    handleReplacePackageLogic(
                        alreadyMatchBusiness,
                        folderAppsCategory,
                        businessSummary2,
                        alreadyUsedBusiness,
                        initializeHosAdModuleResult?.logoEffectRangeCache
                    )
                }
                // With no booths and tracking on, leftovers are cached right after the replacement
                // pass and the configuration ends here. With no booths and tracking off, the
                // checks below do nothing.
                if (businessSummary2.spaceInfoMap.isNullOrEmpty() && currentNeedTrackEvent) {
                    Logger.i("BUSINESS_CATEGORY_FOLDER",
                        "BusinessAppStrategy fixedBoothsList is null, not need handle fixedBoot")
                    saveMatchUnUsedBusinessApps(businessSummary2.getFolderId(), alreadyMatchBusiness, alreadyUsedBusiness)
                    return@ab
                }
                if (!businessSummary2.spaceInfoMap.isNullOrEmpty()) {
                    // The !! holds because the condition above has just checked that spaceInfoMap
                    // is not empty.
                    handleFixedBoothLogic(spaceCode = businessSummary2.spaceInfo,
                        alreadyMatchBusiness, folderAppsCategory,
                        businessSummary2.spaceInfoMap!!, alreadyUsedBusiness, initializeHosAdModuleResult?.logoEffectRangeCache)
                }
                if (currentNeedTrackEvent) {
                    // Runs after both passes, so only apps that neither pass placed stay in the
                    // cache.
                    saveMatchUnUsedBusinessApps(businessSummary2.getFolderId(), alreadyMatchBusiness, alreadyUsedBusiness)
                }
            }
        }

        // Runs once after all configurations, so one report covers every folder cached during this
        // run.
        if (currentNeedTrackEvent) {
            trackEventUnUsedBusinessApps()
        }
    }

    /**
     * Returns true only when isSlideIn is true and the module result asks for tracking; a null
     * result or a run that is not a slide-in gives false.
     */
    private fun isNeedFirstTrackEvent(isSlideIn: Boolean, initializeHosAdModuleResult: InitializeHosAdModuleResult?): Boolean {
        val isNeedFirstTrack = initializeHosAdModuleResult?.isNeedTrackEvent ?: false
        return if (isSlideIn) {
            isNeedFirstTrack
        } else {
            false
        }
    }

    companion object {
        private const val FIXED_BOOT_CONFIG_DEFAULT_NUM = 1
        private const val FOLDER_DEFAULT_INDEX = 0
        private const val REPLACE_PACKAGE_DEFAULT_NUM = 0
        private const val TAG = "BusinessAppStrategy"
    }
}
