/*
 * Orders the apps inside each folder, and the folders themselves, as one step of an initialize
 * strategy chain, working in place on the folder map carried by InitializeStrategyParams.
 * handleAppResource picks the path from the brain-suggest module result looked up at construction.
 * Without that result, apps are only sorted by install time. With it, apps are sorted by launch
 * count, and folders are either re-sorted or put back into the cached order. When the report
 * interval is exceeded, each folder's app list is also reconciled with the stored one, and folder
 * ordering writes the shared FolderSorter.isEnabled flag against constructor.folderOrderCache.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import android.annotation.SuppressLint
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainLocalFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AppResource2
import unnamed.AppSortStrategyConstructor
import unnamed.AppStrategyChain
import unnamed.FolderAppsCategory
import unnamed.FolderShowConfig
import unnamed.FolderSorter
import unnamed.InitializeStrategyParams

/**
 * 对文件夹及文件夹内的app进行排序
 */
class AppSortStrategy(override val constructor: AppSortStrategyConstructor) :
    AppStrategyChain<AppSortStrategyConstructor, InitializeStrategyParams, Any?>(constructor) {
    companion object {
        private const val TAG = "AppSortStrategy"
        /**
         * Prefix on the log lines of the brain-suggest path, so that they can be filtered
         * together.
         */
        const val FOLDER_BRAIN_SUGGEST_TAG = "FOLDER_BRAIN_SUGGEST"
    }

    /**
     * Resolved on first access, which happens while brainSuggestModuleResult below is being
     * initialised during construction.
     */
    private val moduleList: List<IModuleWithResult<*>> by lazy {
        constructor.totalModuleResult.moduleList
    }

    /**
     * Evaluated once, when the strategy is built, by matching each module's moduleName() against
     * the BrainLocalFolderAppModule class. It stays null if no module matches or if the match
     * cannot be cast, and a null result later sends handleAppResource to the default sort.
     */
    private val brainSuggestModuleResult: BrainSuggestModuleResult? = run {
        val brainLocalFolderAppModule =
            moduleList.find { it.moduleName() == BrainLocalFolderAppModule::class.java }
        if (brainLocalFolderAppModule != null) {
            (brainLocalFolderAppModule as? BrainLocalFolderAppModule)?.getModuleResult()
        } else {
            Logger.d(
                "Can not found module result: ${BrainLocalFolderAppModule::class.simpleName}"
            )
            null
        }
    }

    override fun tag(): String {
        return TAG
    }

    /**
     * 进行app排序
     */
    private fun appsSortWithWeight(folderAppRelationMap: Map<Int, FolderAppsCategory>) {
        // Each folder is sorted inside its own try, so an exception in one folder's comparator or
        // log is only logged and the remaining folders are still sorted.
        for (mutableEntry in folderAppRelationMap.values) {
            // appList有可能存在空，没有异常排序
            try {
                val appList = mutableEntry.apps
                appList.sortWith { o1, o2 ->
                    val appWeight1 = o1.getLaunchCount()
                    val usedTime1 = o1.getInstallTime()
                    val appWeight2 = o2.getLaunchCount()
                    val usedTime2 = o2.getInstallTime()
                    // Apps with a non-zero launch count come before apps with zero. Among non-zero
                    // counts the smaller count comes first, e.g. counts 3 and 5 give 3 then 5; a
                    // tie falls back to the newer install time, then to the session comparator.
                    // Two zero counts skip the count and go straight to install time.
                    when {
                        appWeight1 != 0 && appWeight2 != 0 -> (appWeight1.compareTo(appWeight2).takeIf { it != 0 }
                            ?: usedTime2.compareTo(usedTime1).takeIf { it != 0 }
                            ?: constructor.mSessionComparator.appComparator.compare(o1, o2))

                        appWeight1 != 0 -> -1
                        appWeight2 != 0 -> 1
                        else -> usedTime2.compareTo(usedTime1).takeIf { it != 0 }
                            ?: constructor.mSessionComparator.appComparator.compare(o1, o2)
                    }
                }
                Logger.d(
                    TAG,
                    "appsSortWithWeight folderName=${mutableEntry.folderName} app weight=%s",
                    mutableEntry.apps.map {
                        Pair(
                            it.appName(),
                            "packageName=${it.packageName()}  weight=${it.getLaunchCount()}"
                        )
                    }
                )
            } catch (exception: Exception) {
                Logger.i("$TAG handleAppResource sort error=$exception")
            }
        }
    }

    /**
     * 排序规则，时间戳倒序-> 默认比较器排序
     */
    @SuppressLint("NewApi")
    private fun defaultAppsSort(folderAppRelationMap: Map<Int, FolderAppsCategory>) {
        // Used only when brain suggest is off: launch counts are ignored here and only the install
        // time and the session comparator decide the order.
        for (entry in folderAppRelationMap) {
            // appList有可能存在空，没有异常排序
            try {
                val appList = entry.value.apps
                // Newer install time first; for example, times 200 and 100 put the 200 app ahead,
                // and equal times are decided by the session comparator.
                appList.sortWith { o1, o2 ->
                    if (o1.getInstallTime() == o2.getInstallTime()) {
                        constructor.mSessionComparator.appComparator.compare(o1, o2)
                    } else {
                        o2.getInstallTime().compareTo(o1.getInstallTime())
                    }
                }
                Logger.d(TAG,
                    "defaultAppsSort apps=%s",
                    entry.value.apps.map { yb ->
                        Pair(
                            yb.appName(),
                            "userId=${yb.getUserId()} usedTime=${yb.getInstallTime()} weight=${yb.getLaunchCount()} businessInfo=${yb.getRecord()}"
                        )
                    })
            } catch (e: Exception) {
                Logger.i("$TAG handleAppResource sort error=$e")
            }
        }
    }

    /**
     * 结合新旧app列表判断文件夹内需要的新增app
     */
    private fun diffApps(
        folderName: String, newApps: List<AppResource2>, oldApps: List<AppResource2>
    ): List<AppResource2> {
        Logger.d(
            TAG,
            "diffApps folderName=$folderName oldAppSize=${oldApps.size} newAppSize=${newApps.size} oldApps=%s newApps=%s",
            oldApps.map {
                Pair(
                    it.appName(),
                    "userId=${it.getUserId()} usedTime=${it.getInstallTime()} weight=${it.getLaunchCount()} businessInfo=${it.getRecord()}"
                )
            },
            newApps.map {
                Pair(
                    it.appName(),
                    "userId=${it.getUserId()} usedTime=${it.getInstallTime()} weight=${it.getLaunchCount()} businessInfo=${it.getRecord()}"
                )
            }
        )
        // 根据最大允许的数量，截取新的app列表
        val maxShowNum = FolderShowConfig.maxShowNum()
        Logger.d(
            TAG, "$FOLDER_BRAIN_SUGGEST_TAG maxShowNum=$maxShowNum"
        )
        // The new list is the one just sorted in appsSortWithWeight, and the old list is the
        // stored folder content from kw.foldersMap.
        val mNewApps = newApps.take(maxShowNum)
        val mOldApps = oldApps.take(maxShowNum)
        // 找出新app和旧的app相同的app
        val commonExistApps = mNewApps.filter { newApp ->
            mOldApps.map { it.getIntentAction() }.contains(newApp.getIntentAction())
        }
        Logger.d(
            TAG,
            "$FOLDER_BRAIN_SUGGEST_TAG commonExistApps.size=${commonExistApps.size} commonExistApps=%s",
            commonExistApps.map {
                Pair(
                    it.appName(),
                    "userId=${it.getUserId()} businessInfo=${it.getRecord()}"
                )
            }
        )
        // 如果旧的app和新的app没有相同的，则直接返回新的app
        if (commonExistApps.isEmpty()) {
            // Returns the full new list, tail included, so a folder with no shown app in common is
            // taken as sorted.
            return newApps
        }
        // 超出最大显示数量的其他app，追加在最后
        val sortedOtherList = newApps.filterNot {
            mNewApps.contains(it)
        }
        // Keyed by intent action; if two common apps share an action, the later one replaces the
        // earlier in the map.
        val newCommonExistApps = commonExistApps.associateBy {
            it.getIntentAction()
        }
        val remainingNewApps = mNewApps.filterNot {
            commonExistApps.contains(it)
        }
        Logger.d(
            TAG,
            "$FOLDER_BRAIN_SUGGEST_TAG remainingNewApps.size=${remainingNewApps.size}remainingNewApps=%s",
            remainingNewApps.map {
                Pair(
                    it.appName(), it.getUserId()
                )
            }
        )
        // 处理差异辅助列表
        val existApps = mutableListOf<AppResource2>()
        val diffResultApps = CopyOnWriteArrayList<AppResource2>()
        // Fills diffResultApps slot by slot in the old order. Example with maxShowNum 3, old
        // [A,B,C] and new [C,D,A,E]: the common apps are C and A, and the remaining app is D. B's
        // slot takes D, giving [A,D,C]; the tail E then gives [A,D,C,E].
        getDiffResultApps(
            mOldApps, newCommonExistApps, existApps, remainingNewApps, diffResultApps
        )
        // When the new top list is longer than the old one, fewer slots exist than remaining apps,
        // so the unused remaining apps are appended after the slots.
        if (mOldApps.size < mNewApps.size) {
            val additionalNewApps = remainingNewApps.filterNot { existApps.contains(it) }
            Logger.d(
                TAG, "$FOLDER_BRAIN_SUGGEST_TAG additionalNewApps=%s", additionalNewApps.map {
                    Pair(
                        it.appName(), it.getUserId()
                    )
                })
            diffResultApps.addAll(additionalNewApps)
        }
        if (sortedOtherList.isNotEmpty()) {
            diffResultApps.addAll(sortedOtherList)
        }
        Logger.d(
            TAG,
            "diffApps diffResultApps=%s",
            diffResultApps.map {
                Pair(
                    it.appName(),
                    "userId=${it.getUserId()} businessInfo=${it.getRecord()}"
                )
            }
        )
        return diffResultApps
    }

    private fun diffFolderApps(
        isColdStart: Boolean,
        foldersMap: Map<Int, FolderAppsCategory>,
        folderAppRelationMap: Map<Int, FolderAppsCategory>,
    ) {
        Logger.d(
            TAG,
            "$FOLDER_BRAIN_SUGGEST_TAG diffFolderApps isColdStart=$isColdStart foldersMap.size=${foldersMap.size}"
        )
        // A cold start or an empty stored folder map leaves every folder with its freshly sorted
        // app list.
        if (isColdStart || foldersMap.isEmpty()) {
            Logger.i(TAG, "diffFolderApps return")
            return
        }
        // Only folders whose id is also in the stored map and whose stored list is non-empty are
        // reconciled; new folders keep the weight order.
        folderAppRelationMap.forEach { (folderId, oldFolderApps) ->
            // 与上一次存储的文件夹列表进行判断，若存在，则需要过滤文件夹内部的新增app，否则不过滤
            val folderAppsCategory = foldersMap[folderId]
            folderAppsCategory?.let { folder ->
                if (folder.apps.isNotEmpty()) {
                    // 需要判断文件夹内部的app是否需要新增
                    val newApps = diffApps(oldFolderApps.folderName, oldFolderApps.apps, folder.apps)
                    Logger.d(
                        TAG, "$FOLDER_BRAIN_SUGGEST_TAG folderId=$folderId newApps=%s",
                        newApps.map {
                            Pair(
                                it.appName() + it.getUserId(), it.getLaunchCount()
                            )
                        })
                    // The folder's list is replaced with a new CopyOnWriteArrayList of the diff
                    // result rather than changed in place.
                    oldFolderApps.apps = CopyOnWriteArrayList(newApps)
                }
            }
        }
    }

    /**
     * 对文件夹进行排序
     */
    private fun folderSort(
        folderAppRelationMap: MutableMap<Int, FolderAppsCategory>, isSmartFolderSort: Boolean
    ) {
        // A snapshot of the current iteration order; when smart sorting is off, this unchanged
        // order is what checkFolderOrder compares with the cache.
        val folderList = folderAppRelationMap.values.toMutableList()
        // 判断是否需要智能排序，不需要的话，直接走文件夹顺序缓存
        if (!isSmartFolderSort) {
            checkFolderOrder(folderList)
            Logger.d(TAG, "isSmartFolderSort close")
            return
        }
        folderList.apply {
            // 对文件夹排序,先比较权重，再比较使用时间（由近及久），再按默认比较器比较
            sortWith { o1, o2 ->
                val appWeight1 = o1.calculateAverageWeight()
                val usedTime1 = o1.computeAllUsedTime()
                val appWeight2 = o2.calculateAverageWeight()
                val usedTime2 = o2.computeAllUsedTime()
                // Like the app comparator, but a folder's average weight of -1 marks it as having
                // none. Folders with a weight come first, and a smaller weight comes before a
                // larger one. Ties fall back to the more recent total used time, then to
                // FolderSorter.comparator.
                when {
                    appWeight1 != -1 && appWeight2 != -1 -> (
                            appWeight1.compareTo(appWeight2)
                                .takeIf { it != 0 } ?: usedTime2.compareTo(usedTime1)
                                .takeIf { it != 0 } ?: FolderSorter.comparator.compare(o1, o2))
                    appWeight1 != -1 -> -1
                    appWeight2 != -1 -> 1
                    else -> usedTime2.compareTo(usedTime1).takeIf { it != 0 }
                        ?: FolderSorter.comparator.compare(o1, o2)
                }
            }
            Logger.d(
                TAG, "$FOLDER_BRAIN_SUGGEST_TAG folderSort after folderList=%s", folderList
            )
            // The map is cleared and refilled in sorted order so that callers iterating it see the
            // new folder order.
            folderAppRelationMap.clear()
            folderList.forEach {
                Logger.d(
                    TAG,
                    "$FOLDER_BRAIN_SUGGEST_TAG folderList folderId=${it.id} folderName=${it.folderName}"
                )
                folderAppRelationMap[it.id] = it
            }
        }
        // Run after the rebuild so the flag reflects the sorted order against the cached order.
        checkFolderOrder(folderList)
    }

    /**
     * 获取差异列表
     */
    private fun getDiffResultApps(
        mOldApps: List<AppResource2>,
        newCommonExistApps: Map<String, AppResource2>,
        existApps: MutableList<AppResource2>,
        remainingNewApps: List<AppResource2>,
        diffResultApps: MutableList<AppResource2>,
    ) {
        // Each old app yields at most one entry: its matching new app, or else the first remaining
        // new app not yet used. Once every remaining app is used, a non-matching old app adds
        // nothing, so the result can be shorter than the old list.
        mOldApps.forEach { oldApp ->
            val mExistApp = newCommonExistApps[oldApp.getIntentAction()]
            if (mExistApp != null) {
                // 如果在新的app列表存在，加入到差异列表
                diffResultApps.add(mExistApp)
            } else {
                Logger.d(
                    TAG, "$FOLDER_BRAIN_SUGGEST_TAG appName=${oldApp.appName()} not in commonExistApps"
                )
                // 如果有差异，继续将差异添加到list
                if (!(existApps.size == remainingNewApps.size)) {
                    remainingNewApps.firstOrNull {
                        !(existApps.contains(it))
                    }?.let {
                        existApps.add(it)
                        diffResultApps.add(it)
                    }
                }
            }
        }
    }

    private fun handleBrainSuggestSort(
        kw: InitializeStrategyParams,
        folderAppRelationMap: MutableMap<Int, FolderAppsCategory>,
        isExceedInterval: Boolean,
    ) {
        val isSlideIn = kw.isSlideIn
        Logger.d(TAG, "handleBrainSuggestSort isExceedInterval=$isExceedInterval")
        // 先对所有文件夹内部应用排序
        appsSortWithWeight(folderAppRelationMap)
        // An empty cache has no stored order to restore, so the folders are sorted even when the
        // user did not slide in.
        if (isSlideIn || constructor.folderOrderCache.isEmpty()) {
            Logger.d(TAG, "handleBrainSuggestSort slide-in sort folder")
            // 若是滑入行为，需要重新排序
            folderSort(folderAppRelationMap, kw.isSmartFolderSort)
        } else {
            Logger.i(
                TAG,
                "$FOLDER_BRAIN_SUGGEST_TAG handleBrainSuggestSort  not isSlideIn, not need update folder order"
            )
            // Restoring the cached order means the folder order is not treated as changed, so the
            // flag is cleared here instead of through checkFolderOrder.
            FolderSorter.isEnabled = false
            handleNotSlideInFolders(folderAppRelationMap)
        }
        Logger.d(
            TAG,
            "handleBrainSuggestSort folderSort after folderAppRelationMap.size=${folderAppRelationMap.size} content=%s",
            folderAppRelationMap
        )
        // 满足该区间下的上报间隔才允许进行脑图数据差异化消除
        if (isExceedInterval) {
            // Stored folders are indexed by id so that diffFolderApps can look up each current
            // folder's earlier content.
            val foldersMap = if (kw.foldersMap.isEmpty()) {
                emptyMap()
            } else {
                kw.foldersMap.associateBy { it.id }
            }
            // Runs after all sorting, so the reconciled lists override the weight order for apps
            // already shown.
            diffFolderApps(
                kw.isColdStart, foldersMap, folderAppRelationMap
            )
        }
    }

    /**
     * 处理非滑入文件夹逻辑: 有新增的文件夹，写在最后，已有的文件夹根据之前的顺序排序
     */
    private fun handleNotSlideInFolders(folderAppRelationMap: MutableMap<Int, FolderAppsCategory>) {

        // The copy keeps the folders not yet placed; entries are removed from it as cached ids are
        // restored.
        val mutableFolderAppRelationMap = folderAppRelationMap.toMutableMap()

        // 需要将folderAppRelationMap 的顺序和之前缓存进行对比，保持一致
        folderAppRelationMap.clear()
        // Cached ids come first in cached order, and ids no longer present are only logged.
        // Example: cache [3,1] with folders {1,2,3} gives 3, 1, then new folder 2.
        constructor.folderOrderCache.forEach { folderId ->
            mutableFolderAppRelationMap.remove(folderId)?.let { folderApps ->
                folderAppRelationMap[folderId] = folderApps
            } ?: Logger.d(
                TAG, "handleNotSlideInFolders this folderId=$folderId not exist new folders"
            )
        }

        // Folders absent from the cache are appended after the cached ones, in the copy's
        // iteration order.
        if (mutableFolderAppRelationMap.isNotEmpty()) {
            mutableFolderAppRelationMap.forEach {
                folderAppRelationMap[it.key] = it.value
            }
        }

        Logger.d(
            TAG,
            "handleNotSlideInFolders end folderAppRelationMap=%s",
            folderAppRelationMap.entries.map {
                Pair(
                    it.key, it.value.folderName
                )
            })
    }

    /**
     * 检查文件夹顺序是否与缓存一致，并设置是否需要更新文件夹顺序
     *
     * @param folderList 排序后的文件夹列表
     */
    private fun checkFolderOrder(folderList: List<FolderAppsCategory>) {
        Logger.d(
            TAG,
            "$FOLDER_BRAIN_SUGGEST_TAG checkFolderOrder folderOrderCache.size=${constructor.folderOrderCache.size} folderList.size=${folderList.size}"
        )

        // 缓存不为空且数量一致时，逐个比较文件夹顺序
        if (constructor.folderOrderCache.isNotEmpty() && constructor.folderOrderCache.size == folderList.size) {
            for (index in 0 until constructor.folderOrderCache.size) {
                // The first position whose id differs is enough to mark the order as changed, so
                // the loop stops there.
                if (constructor.folderOrderCache[index] != folderList[index].id) {
                    // 如果不同，说明文件夹顺序发生了变化，需要更新文件夹顺序
                    FolderSorter.isEnabled = true
                    Logger.i(
                        TAG,
                        "$FOLDER_BRAIN_SUGGEST_TAG folderOrderCache and folderList have different order at index $index, need update folder order"
                    )
                    return
                }
            }
            // 若没有更改，则不需要更新
            FolderSorter.isEnabled = false
            Logger.i(
                TAG,
                "$FOLDER_BRAIN_SUGGEST_TAG folderOrderCache and folderList have the same order, not need update folder order"
            )
            return
        }
        FolderSorter.isEnabled = true
        Logger.i(
            TAG,
            "$FOLDER_BRAIN_SUGGEST_TAG folderOrderCache is empty or folderOrderCache and folderList have different sizes, need update folder order."
        )
    }


    override suspend fun handleAppResource(
        kw: InitializeStrategyParams,
        pg: AppStrategyChain<*, InitializeStrategyParams, *>?
    ) {
        val folderAppRelationMap = kw.folderAppRelationMap
        // A missing module result counts as both flags false, which leads to the default sort.
        val isOpenBrainSuggest = brainSuggestModuleResult?.isOpenBrainSuggest ?: false
        val isExceedInterval = brainSuggestModuleResult?.isExceedInterval ?: false
        Logger.i(
            "RUN_STRATEGY",
            "$TAG handleAppResource dealId=${kw.dealId} isOpenBrainSuggest=${isOpenBrainSuggest} isExceedInterval=$isExceedInterval isSmartFolderSort=${kw.isSmartFolderSort} folderAppRelationMap.size=${folderAppRelationMap.size} content=%s",
            folderAppRelationMap
        )
        // The exceeded-interval flag only matters when brain suggest is open; the two open
        // branches differ only in whether the stored folder lists are reconciled.
        when {
            // 允许上报脑图行为，且在脑图数据上报时间区间内才允许进行脑图差异化判断
            isOpenBrainSuggest && isExceedInterval -> handleBrainSuggestSort(
                kw, folderAppRelationMap, true
            )

            // 若是允许上报数据，但未到上报时间区间，则不会进行脑图数据的差异化消除，但是其他排序规则一样
            isOpenBrainSuggest -> handleBrainSuggestSort(kw, folderAppRelationMap, false)
            // 不允许上报数据
            else -> {
                Logger.d(TAG, "handleAppResource default apps sort")
                defaultAppsSort(folderAppRelationMap)
            }
        }

    }


}
