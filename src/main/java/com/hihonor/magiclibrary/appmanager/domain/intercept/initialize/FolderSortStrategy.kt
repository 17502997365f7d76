/*
 * Builds the folder order used at initialization and writes it into params.folderAppsCategoryList
 * as one step of an AppStrategyChain. handleAppResource first picks a base order: the cached order
 * when smart sort is off, the map's own order when brain suggestion is open, or otherwise either
 * the cached order or a fresh sort by total used time. dealWithRecommendFolder then places
 * recommended folders at fixed rows and fills the gaps with the rest.
 * constructor.folderOrderCache, a mutable list of folder ids, is read and rewritten by several
 * methods and persisted through AppResourceRefreshUtils. lastRecommendFoldSort is kept between
 * calls so that an unchanged recommendation set skips reordering.
 */
package com.hihonor.magiclibrary.appmanager.domain.intercept.initialize

import com.hihonor.magiclibrary.appconfig.data.hos.Folder
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.brain.BrainLocalFolderAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.servicecore.utils.Logger

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.math.max

import unnamed.AppResourceRefreshUtils
import unnamed.AppStrategyChain
import unnamed.DateFormatHelper
import unnamed.FolderAppsCategory
import unnamed.FolderSortStrategy2
import unnamed.FolderSorter
import unnamed.InitializeStrategyParams
import unnamed.addIfAbsent

/**
 * 文件夹排序拦截.
 *
 */
internal class FolderSortStrategy(override val constructor: FolderSortStrategy2) :
    AppStrategyChain<FolderSortStrategy2, InitializeStrategyParams, Any>(
        constructor
    ) {

    companion object {
        private const val TAG = "FolderSortStrategy"

        /**
         * Recommended rows are 1-based and valid from 1 through 13 inclusive; filterInvalidFolder
         * turns them into 0-based indexes 0 through 12.
         */
        private const val RECOMMEND_MIN_POSITION = 1

        private const val RECOMMEND_MAX_POSITION = 13
    }

    /**
     * Read once per instance on first use, with null turned into an empty string; a save made
     * later in this instance's life (see originalFolderOrderRuler) is not seen here.
     */
    private val folderOrderRefreshLastDate by lazy {
        (AppResourceRefreshUtils.getFolderOrderUpdateDate() ?: "").also {
            Logger.d(TAG, "folderOrderRefreshLastDate=$it")
        }
    }

    /// <editor-fold desc="Smart Folder Sequencer">

    /**
     * 用于存储上次推荐样式文件夹的排序信息。
     *
     * 其键是文件夹 ID，其值表示文件夹的固定排序位置。
     * 该信息用于判断是否需要重新排序。
     */
    private var lastRecommendFoldSort: MutableMap<Int, Int> = LinkedHashMap()

    /**
     * Set once in init; it stays false when no matching module is found or the found module is not
     * a BrainLocalFolderAppModule.
     */
    private var isOpenBrainSuggest = false

    /**
     * Lazy, but first read inside init, so it is resolved during construction from the constructor
     * argument.
     */
    private val moduleList: List<IModuleWithResult<*>>
            by lazy { constructor.totalModuleResult.moduleList }

    init {
        // Modules are matched by moduleName() being the BrainLocalFolderAppModule class, not by
        // instance type.
        val moduleWithResult = moduleList.find {
            it.moduleName() == BrainLocalFolderAppModule::class.java
        }
        if (moduleWithResult == null) {
            Logger.d(
                "Can not found module result: ${BrainLocalFolderAppModule::class.simpleName}"
            )
        }
        // The safe cast yields null for a missing or differently typed module, which leads to
        // isOpenBrainSuggest = false.
        val localFolderAppModule = moduleWithResult as? BrainLocalFolderAppModule
        val brainSuggestModuleResult: BrainSuggestModuleResult? =
            localFolderAppModule?.getModuleResult()
        isOpenBrainSuggest = brainSuggestModuleResult?.isOpenBrainSuggest ?: false
    }

    /**
     * 处理文件夹重排.
     */
    private fun dealWithRecommendFolder(
        folderPositionItems: List<Pair<Folder, Int?>>?,
        folders: List<FolderAppsCategory>,
        isRefreshFolderOrder: Boolean,
    ): List<FolderAppsCategory> {
        //1. 将有效数据过滤出
        val fixedPositions = filterInvalidFolder(folderPositionItems)
        Logger.d(
            "DATA_MODULE",
            "FolderSortStrategy isNeedReordering=%s, fixedPositions=%s",
            isRefreshFolderOrder,
            fixedPositions
        )
        //2. 如果不需要重排则直接返回原列表
        if (!judgeNeedReordering(fixedPositions, isRefreshFolderOrder)) {
            //需要保存当前数据Order
            saveFolderOrderCache(folders)
            // No reorder: the base order is returned as is, and saveFolderOrderCache still records
            // it.
            return folders
        }
        //3. beginSize 为当前最大值
        val beginSize = fixedPositions.maxByOrNull { it.value }?.value ?: -1
        //4. size 为当前需要生成的数据的大小
        val size = max(fixedPositions.size, beginSize + 1) + folders.size
        //5. 生成空列表，默认填充 null
        val result = ArrayList<FolderAppsCategory?>(size)
        // Slots are pre-filled with null so fixed indexes can be assigned directly. Example:
        // fixedPositions {10:0, 20:2} and folders with ids [1, 10, 5, 20]: beginSize 2, size
        // max(2, 3) + 4 = 7; 10 goes to slot 0 and 20 to slot 2.
        repeat(size) {
            result.add(null)
        }
        //6. 构建新排列
        val otherFolders = mutableListOf<FolderAppsCategory>()
        folders.forEach { folder ->
            //6.1 判断是否为推荐数据,不是推荐数据则直接进入其他列表
            if (!fixedPositions.containsKey(folder.id)) {
                // Folders without a recommended row keep their base-order sequence in
                // otherFolders.
                otherFolders.add(folder)
            } else {
                //6.2 是推荐数据则直接放进固定算好的位置
                val position = fixedPositions[folder.id]
                if (position == null) {
                    otherFolders.add(folder)
                } else if (position < result.size) {
                    result[position] = folder
                } else {
                    otherFolders.add(folder)
                }
            }
        }
        //7.0 填充操作
        val pair = { folderAppsCategory: FolderAppsCategory ->
            Pair(folderAppsCategory.id, folderAppsCategory.folderName)
        }
        Logger.d("DATA_MODULE", "FolderSortStrategy otherFolders=%s", otherFolders.map { pair(it) })
        // index only moves forward, so otherFolders fill the empty slots left to right in their
        // own order. Continuing the example: 1 goes to slot 1 and 5 to slot 3, giving [10, 1, 20,
        // 5].
        var index = 0
        otherFolders.forEach {
            //找到下一个空位
            while (index < result.size && result[index] != null) {
                index++
            }
            if (index < result.size) {
                result[index] = it
            }
        }
        //8. 去null操作
        val finalResult = result.filterNotNull().toList()
        //9. 保存文件夹顺序到cache中
        if (finalResult.isNotEmpty()) {
            saveFolderOrderCache(finalResult)
        }
        //10. 输出
        Logger.d("DATA_MODULE", "FolderSortStrategy finalResult=%s", finalResult.map { pair(it) })
        // Empty slots are removed, so a recommended row is a target, not a guarantee. Example: one
        // folder fixed at index 12 among four folders ends up at index 3 once the unused slots are
        // dropped. A recommended id whose folder is absent leaves its slot null.
        return finalResult
    }

    /**
     * 过滤无效的文件夹；
     * 返回用于排序的文件夹顺序数据；
     */
    private fun filterInvalidFolder(folderPositionItems: List<Pair<Folder, Int?>>?): MutableMap<Int, Int> {
        // The first entry wins for both a folder id and a row. Example: [(7, row 2), (8, row 2),
        // (7, row 5)] gives {7: 1}; 8 loses its row and the second 7 is ignored.
        val fixedPositions = mutableMapOf<Int, Int>()
        //每一个位置、文件夹都只能够有一个；重复就舍弃后面的
        folderPositionItems?.forEach {
            val folder = it.first
            val position = it.second //这里的 position 意味着是多推荐多少排。比如在第二排，则给的数据为2
            val folderId = folder.folderId
            // Entries whose folder has no folderId are skipped without a log.
            if (folderId != null) {
                //判断推荐位置是否有效
                if (position != null
                    && position <= RECOMMEND_MAX_POSITION && position >= RECOMMEND_MIN_POSITION
                ) {
                    // 判断重复
                    if (fixedPositions[folderId] != null) {
                        Logger.d("DATA_MODULE", "FolderSortStrategy the folder %s already has position", folderId)
                        return@forEach
                    }
                    // 判断重复
                    if (fixedPositions.values.contains(position - 1)) {
                        // Stored values are already 0-based, hence the check on position - 1.
                        Logger.d("DATA_MODULE", "FolderSortStrategy the position %s already has folder", position)
                        return@forEach
                    }
                    //key -> folderId; value -> position - 1，其中 -1 是因为我们需要将其转化为数组索引。
                    fixedPositions[folderId] = position - 1
                } else {
                    // A null position or a row outside 1..13 drops the entry.
                    Logger.d("DATA_MODULE", "FolderSortStrategy the position is illegal")
                }
            }
        }
        return fixedPositions
    }
    /// </editor-fold>

    /**
     * 对文件夹排序，并将结果写入 folderAppsCategoryList.
     */
    override suspend fun handleAppResource(
        params: InitializeStrategyParams,
        chain: AppStrategyChain<*, InitializeStrategyParams, *>?,
    ) {
        val folderAppRelationMap = params.folderAppRelationMap
        // Starts from FolderSorter.isEnabled(); the base-order callbacks can only set it to true,
        // except in the brain-closed branch, which resets it to false first.
        var isRefreshFolderOrder = FolderSorter.isEnabled()
        val from = constructor.invokeFrom
        Logger.d(
            TAG,
            "isRefreshFolderOrder=$isRefreshFolderOrder dealId=${params.dealId} from=$from" +
                    " isOpenBrainSuggest=$isOpenBrainSuggest" +
                    " isSmartFolderSort=${params.isSmartFolderSort}" +
                    " folderOrderCache=%s folderAppRelationMap=%s",
            constructor.folderOrderCache,
            folderAppRelationMap,
        )
        // Exactly one base order is chosen here, and its result feeds dealWithRecommendFolder.
        val groupFolderAppsCategory = if (!params.isSmartFolderSort) {
            // 普通文件夹排序规则（按缓存顺序）
            handleCommonFolderOrder(folderAppRelationMap) {
                // handleCommonFolderOrder reports true only when the folder set differs from the
                // cache.
                isRefreshFolderOrder = it
            }
        } else {
            if (isOpenBrainSuggest) {
                Logger.i(TAG, "brainSuggest is open, use new folder order ruler")
                // The map's own iteration order is used, with no sort and no cache.
                folderAppRelationMap.values.toList()
            } else {
                Logger.i(TAG, "brainSuggest is close, use original folder order ruler")
                // Reset so that only originalFolderOrderRuler decides whether a refresh happened
                // in this branch.
                isRefreshFolderOrder = false
                originalFolderOrderRuler(from, folderAppRelationMap) {
                    isRefreshFolderOrder = it
                }
            }
        }
        //需要获取当前推荐的文件夹以及位置
        val folderPositionItems = getRecommendFolderList()
        // Recommendations come from constructor.libraryGeneralConfigRepository.entries after the
        // base order is built.
        Logger.d(
            "DATA_MODULE",
            "FolderSortStrategy folderPositionItems.size=${folderPositionItems?.size.toString()}" +
                    " folderPositionItems=%s", folderPositionItems
        )
        //1. 得到重排列表
        val resultFolders = dealWithRecommendFolder(
            folderPositionItems,
            groupFolderAppsCategory,
            isRefreshFolderOrder
        )
        //2. 存储到进入容器
        params.folderAppsCategoryList.addAll(resultFolders)
    }

    private fun getRecommendFolderList(): List<Pair<Folder, Int?>>? {
        // Null when entries is not a List, which dealWithRecommendFolder treats as having no
        // recommendations.
        return constructor.libraryGeneralConfigRepository.entries as? List<Pair<Folder, Int?>>
    }

    override fun tag() = TAG

    /**
     * 原始文件夹排序规则.
     *
     * @param invokeFrom 调用该方法者名称，用于日志输出.
     * @param folderAppRelationMap 文件夹及其应用列表.
     * @param updateRefreshStatus 更新刷新状态.
     * @return [FolderAppsCategory]列表.
     */
    private fun originalFolderOrderRuler(
        invokeFrom: String?,
        folderAppRelationMap: Map<Int, FolderAppsCategory>,
        updateRefreshStatus: (isRefreshFolderOrder: Boolean) -> Unit,
    ): List<FolderAppsCategory> {
        // The cache is reused only when the recent-used refresh date matches the stored one and
        // the folder order was already refreshed today; otherwise all folders are re-sorted.
        val folders: List<FolderAppsCategory>
        /** 最近使用应用顺序未刷新且文件夹顺序今天已刷新过时，沿用缓存顺序：
         1. 上一次进图缓存的文件夹顺序(格式:1|2|3|)
         2. 最后添加进缓存数量 小于 当前文件夹数量，按时间重新排序全部文件夹
         3. 否则以缓存为基础将在缓存中不存在的文件夹排在文件夹列表的尾部
         */
        if (constructor.recentUsedRefreshLastDate ==
            AppResourceRefreshUtils.getAppRecentUsedTimeUpdateDate() &&
            DateFormatHelper.formatCurrentDate() == folderOrderRefreshLastDate
        ) {
            Logger.i(
                TAG, "invokeFrom=$invokeFrom use oldCache order folderOrderCache=%s",
                constructor.folderOrderCache
            )
            // May still re-sort or add folders depending on how the cache size compares with the
            // map size.
            folders = handleCurrentDayFolderOrder(folderAppRelationMap, updateRefreshStatus)
            Logger.d(
                "DATA_MODULE",
                "FolderSortStrategy folders.size=${folders.size} foldersOrder=%s",
                folders.map { Pair(it.id, it.folderName) }
            )
        } else {
            Logger.i(
                TAG,
                "invokeFrom=$invokeFrom refresh folder order"
            )
            // Higher computeAllUsedTime comes first, and ties go to the smaller id. Example: ids 3
            // (50), 1 (50) and 2 (80) sort as 2, 1, 3.
            folders = folderAppRelationMap
                .values
                .sortedWith { category1, category2 ->
                    if (category1.computeAllUsedTime() == category2.computeAllUsedTime()) {
                        category1.id.compareTo(category2.id)
                    } else {
                        category2.computeAllUsedTime().compareTo(category1.computeAllUsedTime())
                    }
                }
                .toList()
            // Marks a refresh and stores today's date, so later instances take the cached branch
            // for the rest of the day.
            updateRefreshStatus.invoke(true)
            //更新完成后，重置上次刷新文件夹时间
            AppResourceRefreshUtils.saveFolderOrderUpdateDate()
            Logger.i(
                "DATA_MODULE",
                "FolderSortStrategy folders.size=${folders.size} folders=%s",
                folders
            )
        }
        return folders
    }

    /**
     * 按缓存顺序处理文件夹.
     *
     * @param folderAppRelationMap 文件夹及其应用列表.
     * @param updateRefreshStatus 更新刷新状态.
     * @return 排序后的文件夹列表.
     */
    private fun handleCommonFolderOrder(
        folderAppRelationMap: Map<Int, FolderAppsCategory>,
        updateRefreshStatus: (isRefreshFolderOrder: Boolean) -> Unit,
    ): List<FolderAppsCategory> {
        //用于保存需要添加进缓冲中的文件夹数据信息
        val folders = mutableListOf<FolderAppsCategory>()
        //创建一个可以remove的map对象
        val tempFolderMap = folderAppRelationMap.toMutableMap()
        // Cached ids with no folder in the map are collected here so they can be dropped from the
        // cache.
        val needRemoveFolderOrder = mutableListOf<Int>()
        //这里的角标不需要记录,因为我们需要遍历的是上次缓存下来的,不能影响我们,
        // 我们不能根据folders[index]去找tempFolderMap中是否存在对应的type
        constructor.folderOrderCache.forEach { type ->
            tempFolderMap.remove(type)?.let {
                // remove takes the folder out of tempFolderMap, so only folders not in the cache
                // are left for addNewFolder.
                folders.add(it)
            } ?: kotlin.run {
                Logger.d(
                    TAG,
                    "handleCommonFolderOrder need remove folderType=$type"
                )
                // Each stale id is recorded and also reported to
                // AppResourceRefreshUtils.updateFolderOrder with false.
                needRemoveFolderOrder.add(type).run {
                    AppResourceRefreshUtils.updateFolderOrder(type, false)
                }
            }
        }
        Logger.d(
            TAG,
            "handleCommonFolderOrder needRemoveFolderOrder=%s tempFolderMap=%s",
            needRemoveFolderOrder,
            tempFolderMap
        )
        //添加新增文件夹和移除删除的文件夹
        if (addNewFolder(tempFolderMap, folders) || removeFolderOrderCache(needRemoveFolderOrder)) {
            // 两种情况都需要标记为已刷新
            updateRefreshStatus.invoke(true)
        }
        // The result is the cached folders in cache order, followed by new folders in map order.
        // With ||, removeFolderOrderCache is not called when addNewFolder already returned true.
        return folders
    }

    /**
     * 添加文件夹顺序.
     *
     * @param folderAppRelationMap 文件夹及其应用列表.
     * @param updateRefreshStatus 更新刷新状态.
     * @return 排序后的文件夹列表.
     */
    private fun handleAddFolderOrder(
        folderAppRelationMap: Map<Int, FolderAppsCategory>,
        updateRefreshStatus: (
            isRefreshFolderOrder: Boolean,
        ) -> Unit,
    ): List<FolderAppsCategory> {
        // Ignores the cache and sorts every folder as in the refresh branch of
        // originalFolderOrderRuler, but does not save the refresh date.
        val folders = folderAppRelationMap
            .values
            .toMutableList()
            .sortedWith { category1, category2 ->
                if (category1.computeAllUsedTime() == category2.computeAllUsedTime()) {
                    category1.id.compareTo(category2.id)
                } else {
                    category2.computeAllUsedTime().compareTo(category1.computeAllUsedTime())
                }
            }
            .toList()
        // Always reports a refresh.
        updateRefreshStatus.invoke(true)
        return folders
    }

    /**
     * 移除文件夹缓存排序中存在但是需要移除的元素.
     * @param needRemoveFolderOrder 需要移除的数据.
     * @return 是否有移除.
     */
    private fun removeFolderOrderCache(needRemoveFolderOrder: MutableList<Int>) =
        if (needRemoveFolderOrder.isEmpty()) {
            false
        } else {
            // Returns true whenever the list is non-empty, whether or not removeAll changed the
            // cache.
            constructor.folderOrderCache.removeAll(needRemoveFolderOrder.toSet())
            true
        }

    /**
     * 保存文件夹排序到缓存中.
     *
     * @param folders 排序后的文件夹列表.
     */
    private fun saveFolderOrderCache(
        folders: List<FolderAppsCategory>,
    ) {
        Logger.d(TAG, "saveFolderOrderCache folders.size=${folders.size}")
        var saveFolderOrderResult = ""
        // The in-memory cache is cleared and rebuilt to match folders, even when nothing is
        // persisted afterwards.
        val cache = constructor.folderOrderCache
        cache.clear()
        folders.forEach {
            // Ids are compared by equality, and each id for which addIfAbsent returns true is
            // appended as "id|". For example, accepted ids 4 then 2 give "4|2|".
            if (cache.addIfAbsent(it.id) { cachedType, newType ->
                    cachedType == newType
                }) {
                //为了更容易看懂日志
                saveFolderOrderResult += (it.id.toString() + "|")
            }
        }
        // An empty folder list clears the in-memory cache but leaves the persisted order
        // untouched.
        if (!saveFolderOrderResult.isBlank()) {
            Logger.i(
                "DATA_MODULE",
                "FolderSortStrategy saveFolderOrderResult=%s",
                saveFolderOrderResult
            )
            AppResourceRefreshUtils.saveFolderOrder(saveFolderOrderResult)
        }
    }

    /**
     * 非新一天处理文件夹顺序时.
     *
     * @param folderAppRelationMap 文件夹及其应用列表.
     * @param updateRefreshStatus 更新刷新状态.
     * @return 排序后的文件夹列表.
     */
    private fun handleCurrentDayFolderOrder(
        folderAppRelationMap: Map<Int, FolderAppsCategory>,
        updateRefreshStatus: (isRefreshFolderOrder: Boolean) -> Unit,
    ): List<FolderAppsCategory> {
        val folderOrderCache = constructor.folderOrderCache
        // With no cache, folders are sorted by ascending id and reported as refreshed.
        val folders = if (folderOrderCache.isEmpty()) {
            Logger.i(
                "FolderSortStrategy handleCurrentDayFolderOrder folderOrderCache or MMKVCache is null"
            )
            folderAppRelationMap
                .values
                .sortedWith { category1, category2 ->
                    category1.id.compareTo(category2.id)
                }
                .toList()
                //初始化调用
                .also { updateRefreshStatus.invoke(true) }
        } else {
            // The action depends on how the map size compares with the cached id count.
            val needPostFoldersNum = folderAppRelationMap.size
            val lastFolderNum = folderOrderCache.size
            Logger.d(
                "FolderSortStrategy handleCurrentDayFolderOrder needPostFoldersNum=" + needPostFoldersNum +
                        " lastFolderNum=" + lastFolderNum
            )
            when {
                // More cached ids than folders means some were removed: keep the cache order and
                // drop stale ids.
                lastFolderNum > needPostFoldersNum -> {
                    //建文件夹,删除文件夹对比上一次缓存不对的情况都在这里处理
                    handleCommonFolderOrder(folderAppRelationMap, updateRefreshStatus)
                }

                // Fewer cached ids than folders means folders were added: re-sort everything by
                // used time.
                lastFolderNum < needPostFoldersNum -> {
                    //新增文件夹
                    handleAddFolderOrder(folderAppRelationMap, updateRefreshStatus)
                }

                else -> {
                    handleCommonFolderOrder(folderAppRelationMap, updateRefreshStatus)
                }
            }
        }
        return folders
    }

    /**
     * 添加新增的文件夹信息到列表中.
     *
     * @param tempFolderMap 一个待处理的文件夹数据.
     * @param folders 需要被放入的文件夹目录.
     * @return 没有新增时：false；有新增时：true.
     */
    private fun addNewFolder(
        tempFolderMap: MutableMap<Int, FolderAppsCategory>,
        folders: MutableList<FolderAppsCategory>,
    ): Boolean {
        // Whatever is left in tempFolderMap was not in the cache and is appended in map iteration
        // order.
        return if (tempFolderMap.isEmpty()) {
            false
        } else {
            tempFolderMap.forEach {
                folders.add(it.value)
            }
            true
        }
    }

    /**
     * 判断是否需要重新排序
     * @param fixedPositions 固定推荐文件夹配置顺序.
     * @param needRefreshResource 是否需要刷新资源.
     * @return 是否需要重新排序.
     */
    private fun judgeNeedReordering(
        fixedPositions: MutableMap<Int, Int>,
        needRefreshResource: Boolean,
    ): Boolean {
        // 不需要刷新order，并且相同则不需要重排
        if (!needRefreshResource && fixedPositions == lastRecommendFoldSort) {
            Logger.d("DATA_MODULE", "FolderSortStrategy not need reordering")
            // Skipped only when no refresh is requested and the valid recommendations equal the
            // last ones.
            return false
        }
        //记录最后一次进入
        lastRecommendFoldSort = fixedPositions
        // lastRecommendFoldSort is updated even when the new map is empty, so a later empty set
        // with no refresh also returns false at the first check.
        if (fixedPositions.isEmpty()) {
            // With no valid recommendations the base order is kept as is.
            Logger.d("DATA_MODULE", "FolderSortStrategy fixedPositions is empty")
            return false
        }
        return true
    }
}
