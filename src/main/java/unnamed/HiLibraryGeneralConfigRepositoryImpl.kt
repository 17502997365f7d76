/*
 * Serves the resource library's server-driven settings by reading keyed strings from
 * GeneralConfigCache, parsing them once and keeping the results in atomic in-memory fields, where
 * -1, null or empty means not loaded yet. Each getter returns its field when it is loaded;
 * otherwise it reads GeneralConfigCache.getConfig, falls back to a default and stores the result.
 * refresh() launches an IO coroutine that requests configs and then runs one check per key. Each
 * check reparses a value whose server version beats the local one, or resets the field when the
 * key is absent. updateConfig() applies one pushed key the same way before writing it into
 * GeneralConfigCache.
 */
package unnamed

import com.hihonor.magiclibrary.appconfig.data.hos.AdFillStrategyBean
import com.hihonor.magiclibrary.appconfig.data.hos.Folder
import com.hihonor.magiclibrary.appconfig.data.hos.FolderIndustryMapInfo
import com.hihonor.magiclibrary.appconfig.data.hos.FolderLayoutConfigBean
import com.hihonor.magiclibrary.appconfig.data.hos.HiLibraryConfigItemBean
import com.hihonor.magiclibrary.appconfig.data.hos.IconReplaceStrategyBean
import com.hihonor.magiclibrary.appconfig.data.hos.InvokeAdConfigModel
import com.hihonor.magiclibrary.appconfig.data.hos.LayoutSwitchConfigBean
import com.hihonor.magiclibrary.appconfig.data.hos.ResourceLibFolderPositionConfig
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * 通用配置的仓库接口的实现
 */
class HiLibraryGeneralConfigRepositoryImpl : CardStateSource {
    /**
     * Config keys looked up in GeneralConfigCache, with the defaults used when a value is missing
     * or unusable. Every check and update method compares keys by string equality, so these
     * strings must match the keys in the config list exactly.
     */
    companion object {
        private const val TAG = "HiLibraryGeneralConfigRepositoryImpl->"

        /**
         * 广告图标替换策略的配置key
         */
        private const val DEFAULT_AD_ICON_REPLACE_STRATEGY = "resourcelib_adv_icon_replace_strategy"

        /**
         * 移除部分热门应用的频控间隔配置key
         */
        private const val HOT_APP_FREQ_CTRL_INTERVAL = "resourcelib_remove_hotapp_freqctrl_interval"

        /**
         * 服务端下发的文件夹排序配置key
         */
        private const val RESOURCE_LIB_FOLDER_SORT_KEY = "resourcelib_folder_position_config"

        /**
         * 调用广告的配置key
         */
        private const val AD_INVOKE_CONFIG_KEY = "resourceLib_invoke_ad_config"

        /**
         * 分类文件夹广告填充策略的配置key
         */
        private const val AD_FILL_STRATEGY_KEY = "resourceLib_classifyFolders_ad_fill_strategy"

        /**
         * 分类文件夹广告填充策略的默认值
         */
        private const val CLASSIFY_FOLDERS_AD_FILL_STRATEGY_DEFAULT = 0

        /**
         * 分类文件夹布局配置key
         */
        private const val CLASSIFY_FOLDERS_LAYOUT_CONFIG_KEY =
            "resourceLib_classify_folders_layout_config"

        /**
         * 查询应用建议广告的开关key
         */
        private const val AD_QUERY_APP_ADVICE_AD_SWITCH = "resourceLib_query_appAdvice_ad_switch"

        /**
         * 分类文件夹布局切换开关key
         */
        private const val CLASSIFY_ENABLE_LAYOUT_SWITCH_KEY = "resourceLib_enable_layout_switch"

        /**
         * 用户应用行业查询间隔(小时)的配置key
         */
        private const val FOLDER_REQUEST_INDUSTRY_QUERY_KEY =
            "userAppIndustryQueryInterval"

        /**
         * 行业查询间隔默认24小时
         */
        private const val DEFAULT_INDUSTRY_QUERY_INTERVAL = 24

        /**
         * MMKV中保存元服务文件夹和行业对应关系的key
         */
        private const val FOLDER_INDUSTRY_MAP_KEY = "resourcelibFolderIndustryMap"

        /**
         * 行业识别结果分页查询接口最多返回的数据总大小
         */
        private const val USER_APP_INDUSTRY_QUERY_PAGE_SIZE =
            "userAppIndustryQueryPageSize"
        /**
         * Used by getUserAppIndustryQueryPageSize when the configured size is missing, unparsable,
         * zero or negative.
         */
        private const val DEFAULT_USER_APP_INDUSTRY_QUERY_PAGE_SIZE = 100
        /**
         * Key for a count of hours; getSuggestAppFolderMaxShowTimeInterval turns it into
         * milliseconds with HOUR_IN_MILLIS.
         */
        private const val RECENT_ADD_APP_ID_INTERVAL =
            "resourceLib_recommend_recentAdd_maxShowTime"

        /**
         * 默认24小时
         */
        private const val MAX_SHOW_TIME_DEFAULT = 24
        /**
         * Milliseconds in one hour (60 × 60 × 1000), the multiplier that turns the hour-based
         * settings into durations.
         */
        private const val HOUR_IN_MILLIS = 3600000L
        /**
         * brainBusinessState must equal exactly this value for isSupportBrainApps to return true.
         * Any other parsed number means unsupported, and so does the 0 stored for an unparsable
         * value.
         */
        private const val IS_SUPPORT_BRAIN_BUSINESS = 1
        private const val QUERY_BRAIN_RECO_SWITCH = "resourcelib_query_brain_reco_switch"
        /**
         * Compared with the raw config string, so only the exact text "1" turns the switch on;
         * strings such as " 1" or "01" do not.
         */
        private const val SWITCH_ON = "1"

        /**
         * 默认调用广告时间为0
         */
        private const val DEFAULT_DATE = "0"
        /**
         * Key for the brain recommendation query interval; DEFAULT_QUERY_MAX_INTERVAL below is
         * returned when the value is missing or unparsable.
         */
        private const val FOLDER_REQUEST_BRAIN_RECO_INTERVAL =
            "resourcelib_query_brain_reco_interval"
        private const val DEFAULT_QUERY_MAX_INTERVAL = 20
    }

    /**
     * Last coroutine launched by refresh(). While it is still active, refresh() returns early
     * instead of starting a second request.
     */
    private var configJob: Job? = null
    /**
     * Parsed invoke-ad time. Null means not loaded yet, so getAdGuidelineIsVisible reads the
     * config again; a config without a time is stored as DEFAULT_DATE.
     */
    private var invokeAdTime: String? = null

    // 资源库文件夹 -> 行业映射的内存缓存，避免重复读取 MMKV 解析
    private val resourceFolderIndustryMapCache: AtomicReference<Map<Int, Int>?> by lazy {
        // Holds the industry id to folder id map produced by parseFolderIndustryMap. Null or empty
        // counts as a miss in getResourceLibFolderIndustryMap, so setting it to null forces a
        // reload from the stored config.
        AtomicReference(
            null
        )
    }
    /**
     * Set by configListCallback and updateFolderIndustryMap to whether the new folder-industry map
     * differs from the stored one; it starts as true.
     */
    private val industryMapChanged = AtomicBoolean(true)

    // 资产库文件夹 -> 行业映射的内存缓存，避免重复读取 assets 文件
    private val assetFolderIndustryMapCache: AtomicReference<Map<Int, Int>?> by lazy {
        // Filled only from the bundled asset file. Keeping it apart lets an empty stored map fall
        // back to the assets without reopening the file on each lookup.
        AtomicReference(
            null
        )
    }
    /**
     * Parsed icon replacement strategy. Null stands both for not loaded and for no usable
     * strategy; in either case getAdIconReplaceStrategy reads the config again.
     */
    private val iconReplaceStrategyCache: AtomicReference<IconReplaceStrategyBean?> by lazy {
        AtomicReference(
            null
        )
    }

    // 移除部分热门应用的冷却时间，默认值-1，表示未初始化，正常情况下返回的不应该小于等于0
    private val hotAppFreqCtrlInterval: AtomicLong = AtomicLong(-1L)

    // 缓存是否支持智能推荐业务,默认值-1，表示未初始化
    private val brainBusinessState: AtomicInteger = AtomicInteger(
        -1
    )
    /**
     * Becomes true once updateRecommendFolderSort or checkAndRestRecommendFolderSortData has
     * filled folderSortCache. After that, getCategoryFolderSortFromServer stops reading the
     * config.
     */
    private var folderSortLoaded = AtomicBoolean(false)

    // 文件夹排序信息缓存
    private val folderSortCache: AtomicReference<List<Pair<Folder, Int?>>?> by lazy {
        // Pairs each parsed Folder with its server position. It is null until first loaded, then a
        // list that may be empty.
        AtomicReference(
            null
        )
    }

    /**
     * 分类文件夹是否需要广告筛选配置,默认值-1，表示未初始化
     */
    private val classifyFoldersAdFillStrategy: AtomicInteger = AtomicInteger(
        -1
    )
    /**
     * Caches the raw layout type string rather than the parsed number. Null or empty means the
     * getter must read and parse the config again.
     */
    private val classifyFolderLayoutConfig: AtomicReference<String?> = AtomicReference()
    /**
     * Caches the raw switchStatus string, with the same null-or-empty reload rule as
     * classifyFolderLayoutConfig.
     */
    private val classifyLayoutSwitchConfig: AtomicReference<String?> = AtomicReference()

    /**
     * Returns the configured page size, or 100 when the value is missing, unparsable, zero or
     * negative. For example, "50" gives 50 and "-3" gives 100. Nothing is cached, so every call
     * reads GeneralConfigCache.
     */
    fun getUserAppIndustryQueryPageSize(): Int {
        val pageSizeStr = GeneralConfigCache.instance.getConfig(
            USER_APP_INDUSTRY_QUERY_PAGE_SIZE
        )
        val pageSize = NumberUtils.toIntSafely(pageSizeStr)?.takeIf { it > 0 }
            ?: DEFAULT_USER_APP_INDUSTRY_QUERY_PAGE_SIZE
        Logger.d(TAG, "getUserAppIndustryQueryPageSize pageSizeStr = $pageSizeStr, pageSize = $pageSize")
        return pageSize
    }

    fun getClassifyLayoutSwitchConfig(): Int? {
        Logger.d(TAG, "getClassifyEnableLayoutSwitchConfig start")
        // A non-empty cached string is converted at once. The result can still be null if that
        // string is not a number.
        var layoutSwitchConfig = classifyLayoutSwitchConfig.get()
        if (!layoutSwitchConfig.isNullOrEmpty()) {
            Logger.d(TAG, "getClassifyEnableLayoutSwitchConfig layoutSwitchConfig=$layoutSwitchConfig")
            return NumberUtils.toIntSafely(layoutSwitchConfig)
        }
        val layoutSwitchConfigString = GeneralConfigCache.instance.getConfig(
            CLASSIFY_ENABLE_LAYOUT_SWITCH_KEY
        )
        // When the bean or its switchStatus is null, null is cached, so the next call parses the
        // config again.
        layoutSwitchConfig =
            LayoutSwitchConfigBean.parse(layoutSwitchConfigString)?.switchStatus
        Logger.d(
            TAG, "getClassifyEnableLayoutSwitchConfig layoutSwitchConfigString=$layoutSwitchConfigString" +
                " switchConfig=$layoutSwitchConfig"
        )
        classifyLayoutSwitchConfig.set(layoutSwitchConfig)
        return NumberUtils.toIntSafely(layoutSwitchConfig)
    }

    /**
     * Returns true only when invokeAdTime equals DEFAULT_DATE. A missing config, or one without
     * invokeAdTime, also yields DEFAULT_DATE and so true; any other time yields false.
     */
    fun getAdGuidelineIsVisible(): Boolean {
        // invokeAdTime is loaded lazily. checkAndRestInvokeAdTime and updateInvokeAdConfig can set
        // it back to null, which forces this reload.
        if (invokeAdTime == null) {
            val adConfig = GeneralConfigCache.instance.getConfig(
                AD_INVOKE_CONFIG_KEY
            )
            Logger.i("$TAG isLoadDataBySlideIn get from cache adConfig:$adConfig")
            invokeAdTime = adConfig?.let { MoshiUtils.fromJson(it, InvokeAdConfigModel::class.java) }
                ?.invokeAdTime ?: DEFAULT_DATE
        }
        Logger.i("$TAG isLoadDataBySlideIn invokeAdTime:$invokeAdTime")
        return invokeAdTime == DEFAULT_DATE
    }

    /**
     * Mirrors getClassifyLayoutSwitchConfig for the classify folder layout type. The raw string is
     * cached and converted to Int on every call, and a null layout type is cached as null, so it
     * is reparsed next time.
     */
    fun getClassifyFolderLayoutWorkFlow(): Int? {
        Logger.d(TAG, "getClassifyFolderLayoutConfig start")
        var folderLayoutConfig = classifyFolderLayoutConfig.get()
        if (!folderLayoutConfig.isNullOrEmpty()) {
            Logger.d(TAG, "getClassifyFolderLayoutConfig folderLayoutConfig=$folderLayoutConfig")
            return NumberUtils.toIntSafely(folderLayoutConfig)
        }
        val layoutConfigString = GeneralConfigCache.instance.getConfig(
            CLASSIFY_FOLDERS_LAYOUT_CONFIG_KEY
        )
        folderLayoutConfig = FolderLayoutConfigBean.parse(layoutConfigString)?.classifyFoldersLayoutType
        Logger.d(
            TAG, "getClassifyFolderLayoutConfig layoutConfigString=$layoutConfigString" +
                " layoutConfig=$folderLayoutConfig"
        )
        classifyFolderLayoutConfig.set(folderLayoutConfig)
        return NumberUtils.toIntSafely(folderLayoutConfig)
    }

    /**
     * Returns the map from industry id to folder id. It tries the memory cache first, then the
     * stored config, then the bundled asset file.
     */
    suspend fun getResourceLibFolderIndustryMap(): Map<Int, Int> {
        val map = resourceFolderIndustryMapCache.get()
        // An empty cached map counts as a miss, so an empty result is looked up again on the next
        // call instead of being served.
        if (!map.isNullOrEmpty()) {
            Logger.d(TAG, "getResourceLibFolderIndustryMap cache size = ${map.size}")
            return map
        }
        // ifEmpty falls back to the assets only when the stored config yields no entries, for
        // example when no value is stored or when none of its entries parse.
        val industryMapInfo = getFolderIndustryMapFromMMKV()
            .ifEmpty { getFolderIndustryMapFromAssert() }
        resourceFolderIndustryMapCache.set(industryMapInfo)
        Logger.d(
            TAG,
            "getResourceLibFolderIndustryMap industryMapInfo size = ${industryMapInfo.size}"
        )
        return industryMapInfo
    }

    /**
     * 是否支持智能推荐业务
     */
    fun isSupportBrainApps(): Boolean {
        // -1 marks the state as unread. The first call parses the switch config and stores 0 for a
        // missing or unparsable value. Later calls use the stored state until an update or refresh
        // changes it.
        var state = brainBusinessState.get()
        if (state == -1) {
            val value =
                GeneralConfigCache.instance.getConfig(AD_QUERY_APP_ADVICE_AD_SWITCH)
            Logger.i("$TAG isSupportBrianBusiness get from cache value:$value")
            state = NumberUtils.toIntSafely(value) ?: 0
            brainBusinessState.set(state)
        } else {
            Logger.i("$TAG isSupportBrianBusiness get from memory value:$state")
        }
        return state == IS_SUPPORT_BRAIN_BUSINESS
    }

    /**
     * 是否需要拉取智能推荐的应用信息
     */
    fun isFolderSupportBrainAppsBtb(): Boolean {
        // Read on every call without caching, so a changed config takes effect at once.
        val switch = GeneralConfigCache.instance.getConfig(QUERY_BRAIN_RECO_SWITCH)
        Logger.i(TAG, "isFolderSupportBrainApps switch:" + switch)
        return (switch == SWITCH_ON)
    }

    /**
     * 文件夹请求智能推荐应用的间隔
     */
    fun getFolderRequestBrainAppInterval(): Int {
        // Unlike the other interval getters, there is no positive check. "0" returns 0, and only a
        // value that converts to null falls back to 20. No unit conversion is applied.
        val value = NumberUtils.toIntSafely(
            GeneralConfigCache.instance.getConfig(FOLDER_REQUEST_BRAIN_RECO_INTERVAL)
        )
        val interval = value ?: DEFAULT_QUERY_MAX_INTERVAL
        Logger.i(TAG, "getFolderRequestBrainAppInterval interval:" + interval)
        return interval
    }

    /**
     * Returns the strategy's effectiveRange and the package names from its pkgList. With no
     * strategy the pair is (null, empty list).
     */
    fun getAdIconReplaceStrategy(): Pair<String?, List<String?>> {
        var strategy: IconReplaceStrategyBean? = iconReplaceStrategyCache.get()
        if (strategy != null) {
            Logger.d(TAG, "getAdIconReplaceStrategy cache strategy: %s", strategy)
        } else {
            val strategyJson = GeneralConfigCache.instance.getConfig(
                DEFAULT_AD_ICON_REPLACE_STRATEGY
            )
            Logger.d(TAG, "getAdIconReplaceStrategy strategyJson: $strategyJson")
            // Any exception while parsing is caught and treated as no strategy. That null is
            // cached too, so the config is parsed again on the next call.
            strategy = try {
                strategyJson?.let {
                    MoshiUtils.fromJson(it, IconReplaceStrategyBean::class.java)
                }
            } catch (e: Exception) {
                Logger.d(TAG, "getAdIconReplaceStrategy error")
                null
            }
            iconReplaceStrategyCache.set(strategy)
            Logger.d(TAG, "getAdIconReplaceStrategy strategy: %s", strategy)
        }
        val tagName = strategy?.effectiveRange
        // Null pkgName entries stay in this list; only the tagMap property filters them out.
        val pkgList = strategy?.pkgList?.map { it.pkgName }
        return Pair(tagName, pkgList ?: emptyList())
    }

    /**
     * 获取移除部分热门应用的频控间隔
     */
    fun getHotAppFreqCtlInterval(): Long? {
        // The AtomicLong starts at -1, so any value of zero or less means no positive interval has
        // been loaded, and the config is read again.
        var cacheInterval: Long? = hotAppFreqCtrlInterval.get()
        if (cacheInterval != null && cacheInterval <= 0L) {
            val serverInterval = GeneralConfigCache.instance.getConfig(
                HOT_APP_FREQ_CTRL_INTERVAL
            )
            // The method returns this parse result directly, including null or a non-positive
            // number. Only a positive value is cached: "600" is cached and returned as 600, and
            // later calls skip the config read.
            cacheInterval = NumberUtils.toLongSafely(serverInterval)
            if (cacheInterval != null && cacheInterval > 0L) {
                hotAppFreqCtrlInterval.set(cacheInterval)
            }
        }
        Logger.d("$TAG getHotAppFreqCtrlInterval->cacheInterval=$cacheInterval")
        return cacheInterval
    }

    /**
     * On the first call, the stored config is parsed through updateRecommendFolderSort, with a
     * missing value passed as an empty string. That call marks the sort as loaded, so later calls
     * only return folderSortCache.
     */
    fun getCategoryFolderSortFromServer(): List<Pair<Folder, Int?>>? {
        if (!folderSortLoaded.get()) {
            Logger.d(TAG, "getCategoryFolderSortFromServer first init from local mmkv.")
            val value = GeneralConfigCache.instance.getConfig(
                RESOURCE_LIB_FOLDER_SORT_KEY
            )
            updateRecommendFolderSort(RESOURCE_LIB_FOLDER_SORT_KEY, value ?: "")
        }
        return folderSortCache.get()
    }

    /**
     * Returns true for the same reference, for maps equal under ==, or when both are null.
     * Otherwise it requires equal sizes and, for every key, a non-null equal value in the other
     * map.
     */
    private fun isIndustryMapEqual(industryMap: Map<Int, Int>?, otherIndustryMap: Map<Int, Int>?): Boolean {
        if (industryMap == otherIndustryMap) return true
        if (industryMap == null || otherIndustryMap == null) return false
        if (industryMap.size != otherIndustryMap.size) return false

        for ((key, value) in industryMap) {
            val otherValue = otherIndustryMap[key]
            if (otherValue == null || otherValue != value) {
                return false
            }
        }
        return true
    }

    /**
     * 获取本地Assets中的资源类元服务自定义分类对应的行业
     */
    private suspend fun getFolderIndustryMapFromAssert(): Map<Int, Int> {
        // An empty cached asset map counts as a miss, so a failed or empty asset read is tried
        // again on the next call.
        val cached = assetFolderIndustryMapCache.get()
        if (cached != null && cached.isNotEmpty()) {
            Logger.d(TAG, "getFolderIndustryMapFromAssert cache size = ${cached.size}")
            return cached
        }

        // The asset is read on the IO dispatcher. Any exception while opening or reading it is
        // logged and leaves content null, which parses to an empty map.
        val industryMapInfo = withContext(Dispatchers.IO) {
            var content: String? = null
            try {
                val assetManager = AppGlobals.context.assets
                val inputStream = assetManager?.open("default_industry_folder_map.json")
                // use closes the reader, and with it the stream, after readText.
                content = inputStream?.bufferedReader()?.use { it.readText() }
            } catch (e: Exception) {
                Logger.e(TAG, "getFolderIndustryMapFromAssert -> error:${e.message}")
            }
            parseFolderIndustryMap(content).apply {
                Logger.d(TAG, "getFolderIndustryMapFromAssert industryMapInfo = $this")
            }
        }
        assetFolderIndustryMapCache.set(industryMapInfo)
        return industryMapInfo
    }

    /**
     * Turns FolderIndustryMapInfo JSON into a map keyed by industry id, with the folder id as
     * value. A parse exception or null input gives an empty map.
     */
    private fun parseFolderIndustryMap(industryMapJson: String?): Map<Int, Int> {
        val folderIndustryInfo = try {
            industryMapJson?.let {
                MoshiUtils.fromJson(it, FolderIndustryMapInfo::class.java)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getResourceLibFolderIndustryMap has an exception:${e.message}")
            null
        }?.folderIndustryMapList
        val map = HashMap<Int, Int>()
        // Example: entries {folderId "3", industryIds ["10","11"]} and {folderId "5", industryIds
        // ["11"]} give {10→3, 11→5}, because a later folder overwrites an earlier one for the same
        // industry. Entries whose folderId converts to null are skipped, and so are industry ids
        // that convert to null.
        folderIndustryInfo?.forEach { folderIndustryMapInfo ->
            val folderId = NumberUtils.toIntSafely(folderIndustryMapInfo.folderId) ?: return@forEach
            folderIndustryMapInfo.industryIds?.forEach { industryId ->
                NumberUtils.toIntSafely(industryId)?.let { parsedIndustryId ->
                    map[parsedIndustryId] = folderId
                }
            }
        }
        return map
    }

    /**
     * 获取 MMKV 中保存的文件夹-行业映射
     * @return Map<industryId, folderId> - 行业ID到文件夹ID的映射
     */
    private fun getFolderIndustryMapFromMMKV(): Map<Int, Int> {
        // Reads and parses the stored config on every call; the result is not cached here.
        val industryMapJson = GeneralConfigCache.instance.getConfig(
            FOLDER_INDUSTRY_MAP_KEY
        )
        val map = parseFolderIndustryMap(industryMapJson)
        Logger.d(TAG, "getFolderIndustryMapFromMMKV industryMapInfo = $map")
        return map
    }

    /**
     * Converts the configured hours to milliseconds. "12" gives 12 × 3,600,000 = 43,200,000 ms. A
     * missing, unparsable, zero or negative value uses 24 hours, which is 86,400,000 ms.
     */
    fun getSuggestAppFolderMaxShowTimeInterval(): Long {
        //24小时(单位小时)
        val intervalStr = GeneralConfigCache.instance.getConfig(
            RECENT_ADD_APP_ID_INTERVAL
        )
        val interval = NumberUtils.toIntSafely(intervalStr)?.takeIf { it > 0 }
                ?: MAX_SHOW_TIME_DEFAULT
        Logger.d(TAG, "getSuggestAppFolderMaxShowTimeInterval intervalStr = $intervalStr, interval = $interval")
        return interval * HOUR_IN_MILLIS
    }

    /**
     * Same conversion for the industry query interval, again defaulting to 24 hours when the value
     * is not a positive number.
     */
    fun getUserAppIndustryQueryInterval(): Long {
        val intervalStr = GeneralConfigCache.instance.getConfig(
            FOLDER_REQUEST_INDUSTRY_QUERY_KEY
        )
        val interval = NumberUtils.toIntSafely(intervalStr)?.takeIf { it > 0 }
            ?: DEFAULT_INDUSTRY_QUERY_INTERVAL
        Logger.d(TAG, "intervalStr = $intervalStr, interval = $interval")
        return interval * HOUR_IN_MILLIS
    }

    /**
     * -1 marks the strategy as unread. Once a value is parsed, or the default 0 is used because
     * the config is missing or unparsable, it stays cached. An update or
     * checkAndRestClassifyFoldersAdFillStrategy can reset it.
     */
    fun getClassifyFoldersAdFillStrategy(): Int {
        Logger.d(TAG, "getClassifyFoldersAdFillStrategy start")
        var adFillStrategy: Int = classifyFoldersAdFillStrategy.get()
        if (adFillStrategy != -1) {
            Logger.d(TAG, "getClassifyFoldersAdFillStrategy adFillStrategy=$adFillStrategy")
            return adFillStrategy
        }
        val adFillStrategyString = GeneralConfigCache.instance.getConfig(
            AD_FILL_STRATEGY_KEY
        )
        val adFillConfig =
            AdFillStrategyBean.parse(adFillStrategyString)?.resourceLibClassifyFoldersAdFillStrategy
                ?: CLASSIFY_FOLDERS_AD_FILL_STRATEGY_DEFAULT

        Logger.d(
            TAG, "getClassifyFoldersAdFillStrategy adFillStrategyString=" +
                "$adFillStrategyString adFillConfig=$adFillConfig"
        )
        classifyFoldersAdFillStrategy.set(adFillConfig)
        return adFillConfig
    }

    /**
     * Each update method below acts only for its own key and ignores all others, which lets
     * updateConfig pass one key/value pair to all of them. A parse exception here caches null, so
     * the getter rereads the config.
     */
    private fun updateIconReplaceStrategy(key: String?, value: String?) {
        if (key == DEFAULT_AD_ICON_REPLACE_STRATEGY) {
            Logger.d(TAG, "updateConfig adIconReplaceStrategyJson: $value")
            val strategy = try {
                value?.let { MoshiUtils.fromJson(it, IconReplaceStrategyBean::class.java) }
            } catch (e: Exception) {
                Logger.d(TAG, "updateConfig adIconReplaceStrategy error")
                null
            }
            iconReplaceStrategyCache.set(strategy)
        }
    }

    private fun updateClassifyLayoutSwitchConfig(key: String?, value: String?) {
        if (key != CLASSIFY_ENABLE_LAYOUT_SWITCH_KEY) {
            return
        }
        // A null switchStatus stores null, which the getter treats as not loaded.
        val layoutSwitchConfig = LayoutSwitchConfigBean.parse(value)?.switchStatus
        Logger.d(TAG, "checkAndInitClassifyLayoutSwitchConfigInfo updateConfig=$value layoutSwitchConfig=$layoutSwitchConfig")
        classifyLayoutSwitchConfig.set(layoutSwitchConfig)
    }

    private fun updateClassifyFolderLayoutConfig(key: String?, value: String?) {
        if (key != CLASSIFY_FOLDERS_LAYOUT_CONFIG_KEY) {
            return
        }
        val layoutConfig = FolderLayoutConfigBean.parse(value)?.classifyFoldersLayoutType
        Logger.d(TAG, "checkAndInitClassifyFolderLayoutConfigInfo updateConfig=$value layoutConfig=$layoutConfig")
        classifyFolderLayoutConfig.set(layoutConfig)
    }

    /**
     * Stores any parsed value, including zero or a negative number; getHotAppFreqCtlInterval then
     * treats those as unloaded and reads the config itself. A value that converts to null leaves
     * the previous interval in place.
     */
    private fun updateHotAppFreqCtrlInterval(key: String?, value: String?) {
        if (key == HOT_APP_FREQ_CTRL_INTERVAL) {
            val parsed = NumberUtils.toLongSafely(value)
            Logger.d(TAG, "updateConfig hotAppFreqCtlInterval value=$value, Long=$parsed")
            if (parsed != null) {
                hotAppFreqCtrlInterval.set(parsed)
            }
        }
    }

    /**
     * A null value, or one without invokeAdTime, stores null, so getAdGuidelineIsVisible reloads
     * from the config on its next call.
     */
    private fun updateInvokeAdConfig(key: String?, value: String?) {
        if (key == AD_INVOKE_CONFIG_KEY) {
            Logger.d(TAG, "updateConfig checkAndInitInvokeAdTime: $value")
            invokeAdTime = value?.let { MoshiUtils.fromJson(it, InvokeAdConfigModel::class.java) }
                ?.invokeAdTime
        }
    }

    /**
     * A missing or unparsable strategy stores the default 0 rather than -1, so the getter serves 0
     * without rereading.
     */
    private fun updateClassifyFoldersAdFillStrategy(key: String?, value: String?) {
        if (key != AD_FILL_STRATEGY_KEY) {
            return
        }
        val adFillConfig = AdFillStrategyBean.parse(value)?.resourceLibClassifyFoldersAdFillStrategy
            ?: (CLASSIFY_FOLDERS_AD_FILL_STRATEGY_DEFAULT)
        Logger.d(
            TAG, "checkAndInitClassifyFoldersAdFillStrategyInfo updateConfig=$value " +
                "adFillConfig=$adFillConfig"
        )
        classifyFoldersAdFillStrategy.set(adFillConfig)
    }

    /**
     * A missing or unparsable switch stores 0, which isSupportBrainApps reads as unsupported.
     */
    private fun updateBrainBusinessState(key: String?, value: String?) {
        if (key == AD_QUERY_APP_ADVICE_AD_SWITCH) {
            val state = NumberUtils.toIntSafely(value) ?: 0
            Logger.d(TAG, "checkBrainBusinessState: $value, state=$state")
            brainBusinessState.set(state)
        }
    }

    /**
     * The new map is compared with the stored one. This runs before the
     * GeneralConfigCache.updateConfig call at the end of updateConfig, so it compares against the
     * previously stored value. An empty new map clears the memory cache to null, so the next
     * lookup goes to the stored config and then the assets.
     */
    private fun updateFolderIndustryMap(key: String?, value: String?) {
        if (key == FOLDER_INDUSTRY_MAP_KEY) {
            val newIndustryMapInfo = parseFolderIndustryMap(value)
            val isChanged = !isIndustryMapEqual(newIndustryMapInfo, getFolderIndustryMapFromMMKV())
            Logger.d(TAG, "updateConfig isChanged = $isChanged, newMap = $newIndustryMapInfo")
            industryMapChanged.set(isChanged)
            resourceFolderIndustryMapCache.set(if (newIndustryMapInfo.isEmpty()) null else newIndustryMapInfo)
        }
    }

    /**
     * Parses the position config, then turns each item's folderInfo, itself a JSON string, into a
     * Folder. Items whose folderInfo is null or parses to null are dropped, and a config without
     * items gives an empty list. Either way, the sort is marked as loaded.
     */
    private fun updateRecommendFolderSort(key: String?, value: String?) {
        if (key == RESOURCE_LIB_FOLDER_SORT_KEY) {
            val folderSortResponse = MoshiUtils.fromJson(value, ResourceLibFolderPositionConfig::class.java)
            val folderSortData = folderSortResponse?.folderItem?.mapNotNull { item ->
                val folder = item.folderInfo?.let { MoshiUtils.fromJson(it, Folder::class.java) }
                folder?.let {
                    Pair(it, item.folderPosition)
                }
            } ?: emptyList()
            folderSortLoaded.getAndSet(true)
            folderSortCache.getAndSet(folderSortData)
        }
    }

    /**
     * Handles the industry map in a config list. It takes the first item with the map key and a
     * non-null value, records whether the map changed, and finally resets the memory cache. With a
     * newer server version the cache ends up null, so the next lookup rereads the stored config.
     * Otherwise the parsed value is cached, or null if it is empty.
     */
    private val configListCallback: (List<HiLibraryConfigItemBean>) -> Unit = { configList ->
        val oldIndustryMapInfo = getFolderIndustryMapFromMMKV()
        var newIndustryMapInfo = mapOf<Int, Int>()
        val industryMapInfoConfig =
            configList.firstOrNull { it.key == FOLDER_INDUSTRY_MAP_KEY && it.value != null }
        if (industryMapInfoConfig != null) {
            val localConfigVersion =
                GeneralConfigCache.instance.getLocalVersion(industryMapInfoConfig.key)
            val serverConfigVersion = industryMapInfoConfig.version ?: 0
            Logger.d(
                TAG,
                "requestGeneralConfig serverConfigVersion = " +
                    "$serverConfigVersion, localConfigVersion = $localConfigVersion"
            )
            // Example: with local version 2 and server version 3, industryMapChanged becomes true
            // and newIndustryMapInfo stays empty, so the cache is cleared. With server version 2
            // or lower, the list value is parsed and compared with the stored map.
            if (serverConfigVersion > localConfigVersion) {
                //服务端版本较新，标记映射表已变化
                industryMapChanged.set(true)
            } else {
                newIndustryMapInfo = parseFolderIndustryMap(industryMapInfoConfig.value)
                val isChanged = !isIndustryMapEqual(oldIndustryMapInfo, newIndustryMapInfo)
                Logger.d(TAG, "requestGeneralConfig isChanged = $isChanged, newMap = $newIndustryMapInfo")
                industryMapChanged.set(isChanged)
                //无论与本地映射表是否相同，都进行更新
            }
        } else {
            //服务端未下发行业映射表时，若本地原有映射则视为已变化
            industryMapChanged.set(oldIndustryMapInfo.isNotEmpty())
            Logger.d(
                TAG,
                "requestGeneralConfig industryMapInfoConfig is null! oldMapIsNotEmpty = ${oldIndustryMapInfo.isNotEmpty()}"
            )
        }
        resourceFolderIndustryMapCache.set(newIndustryMapInfo.ifEmpty { null })
    }

    /**
     * Looks for the switch key. The return inside forEach leaves the whole function as soon as the
     * key is seen, whether or not its version is newer. Only when the list has no such key does
     * the code below run: it removes the stored switch and sets the state to 0, meaning
     * unsupported.
     */
    private fun checkBrainBusinessState(list: List<HiLibraryConfigItemBean>) {
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == AD_QUERY_APP_ADVICE_AD_SWITCH) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(
                    TAG,
                    "checkBrainBusinessState key=$key, value=$value, " +
                        "version=$serverConfigVersion, localConfigVersion=$localConfigVersion"
                )
                // A newer server version with a non-blank value updates the state. An equal or
                // older version keeps the state already cached.
                if (key.isNotBlank() && !value.isNullOrBlank() && serverConfigVersion > localConfigVersion) {
                    updateBrainBusinessState(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d("$TAG checkBrainBusinessState not find $AD_QUERY_APP_ADVICE_AD_SWITCH & clear")
        GeneralConfigCache.instance.removeConfig(AD_QUERY_APP_ADVICE_AD_SWITCH)
        brainBusinessState.set(0)
    }

    /**
     * Uses the same search as checkBrainBusinessState, but a null or blank value with a newer
     * version still goes to the update, which stores the default 0 if parsing yields no strategy.
     * When the key is absent, the strategy goes back to -1, so the getter rereads the stored
     * config.
     */
    private fun checkAndRestClassifyFoldersAdFillStrategy(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestClassifyFoldersAdFillStrategyInfo")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == AD_FILL_STRATEGY_KEY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(
                    TAG, "checkAndRestClassifyFoldersAdFillStrategyInfo key=$key value=$value " +
                        "version=$serverConfigVersion localConfigVersion=$localConfigVersion"
                )
                if (key.isNotBlank() && serverConfigVersion > localConfigVersion) {
                    updateClassifyFoldersAdFillStrategy(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d(
            TAG, "checkAndRestClassifyFoldersAdFillStrategyInfo " +
                "not find AD_FILL_STRATEGY_KEY"
        )
        classifyFoldersAdFillStrategy.set(-1)
    }

    /**
     * When the key is absent, invokeAdTime becomes null and getAdGuidelineIsVisible reloads it
     * from the stored config on its next call. A found key with an older or equal version leaves
     * the current value.
     */
    private fun checkAndRestInvokeAdTime(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestInvokeAdTime")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == AD_INVOKE_CONFIG_KEY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(TAG, "checkAndRestInvokeAdTime key=$key, value=$value, version=$serverConfigVersion, localConfigVersion=$localConfigVersion")
                if (key.isNotBlank() && !value.isNullOrBlank() && serverConfigVersion > localConfigVersion) {
                    updateInvokeAdConfig(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d(
            TAG, "checkAndRestInvokeAdTime not find " +
                "AD_ICON_REPLACE_STRATEGY_KEY"
        )
        invokeAdTime = null
    }

    /**
     * When the key is absent, the sort is marked as loaded with an empty list.
     * getCategoryFolderSortFromServer then returns an empty list without reading the stored
     * config.
     */
    private fun checkAndRestRecommendFolderSortData(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestRecommendFolderSortData")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == RESOURCE_LIB_FOLDER_SORT_KEY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(TAG, "checkAndRestRecommendFolderSortData key=$key, value=$value, version=$serverConfigVersion, localConfigVersion=$localConfigVersion")
                if (key.isNotBlank() && !value.isNullOrBlank() && serverConfigVersion > localConfigVersion) {
                    updateRecommendFolderSort(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d(
            TAG, "checkAndRestRecommendFolderSortData not find " +
                "RESOURCE_LIB_FOLDER_SORT_KEY"
        )
        folderSortLoaded.getAndSet(true)
        folderSortCache.getAndSet(emptyList())
    }

    /**
     * An absent key clears the cached strategy, so the next getAdIconReplaceStrategy call parses
     * the stored config again.
     */
    private fun checkAndRestIconReplaceStrategy(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestAdIconReplaceStrategyInfo")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == DEFAULT_AD_ICON_REPLACE_STRATEGY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(
                    TAG, "checkAndRestAdIconReplaceStrategyInfo key=$key, value=$value, " +
                        "version=$serverConfigVersion, localConfigVersion=$localConfigVersion"
                )
                if (key.isNotBlank() && !value.isNullOrBlank() && serverConfigVersion > localConfigVersion) {
                    updateIconReplaceStrategy(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        //定个规则，当未收到时就使用本地的老数据
        Logger.d(
            TAG, "checkAndRestAdIconReplaceStrategyInfo not find " +
                "AD_ICON_REPLACE_STRATEGY_KEY"
        )
        iconReplaceStrategyCache.set(null)
    }

    /**
     * As in checkAndRestClassifyFoldersAdFillStrategy, a newer version passes the value on even
     * when it is blank. An absent key clears the cached layout type to null, so the getter
     * reparses the stored config.
     */
    private fun checkAndRestClassifyFolderLayoutConfig(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestClassifyFolderLayoutConfigInfo")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == CLASSIFY_FOLDERS_LAYOUT_CONFIG_KEY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(
                    TAG, "checkAndRestClassifyFolderLayoutConfigInfo key=$key value=$value " +
                        "version=$serverConfigVersion localConfigVersion=$localConfigVersion"
                )
                if (key.isNotBlank() && serverConfigVersion > localConfigVersion) {
                    updateClassifyFolderLayoutConfig(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d(
            TAG, "checkAndRestClassifyFolderLayoutConfigInfo " +
                "not find CLASSIFY_FOLDERS_LAYOUT_CONFIG_KEY"
        )
        classifyFolderLayoutConfig.set(null)
    }

    /**
     * Applies the same rules as checkAndRestClassifyFolderLayoutConfig, for the layout switch.
     */
    private fun checkAndRestClassifyLayoutSwitchConfig(list: List<HiLibraryConfigItemBean>) {
        Logger.d(TAG, "requestGeneralConfig success and checkAndRestClassifyLayoutSwitchConfigInfo")
        var isSearched = false
        list.forEach { configItemBean ->
            if (configItemBean.key == CLASSIFY_ENABLE_LAYOUT_SWITCH_KEY) {
                isSearched = true
                val value = configItemBean.value
                val key = configItemBean.key ?: ""
                val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
                val serverConfigVersion = configItemBean.version ?: 0
                Logger.d(
                    TAG, "checkAndRestClassifyLayoutSwitchConfigInfo key=$key value=$value " +
                        "version=$serverConfigVersion localConfigVersion=$localConfigVersion"
                )
                if (key.isNotBlank() && serverConfigVersion > localConfigVersion) {
                    updateClassifyLayoutSwitchConfig(key, value)
                }
            }
            if (isSearched) {
                return
            }
        }
        Logger.d(
            TAG, "checkAndRestClassifyLayoutSwitchConfigInfo " +
                "not find CLASSIFY_ENABLE_LAYOUT_SWITCH_KEY"
        )
        classifyLayoutSwitchConfig.set(null)
    }

    /**
     * Starts a config request only when all three hold: libraryConfig reports isFirstRun as true
     * (a null config counts as not true), the sign status is true, and
     * GeneralConfigCache.needsRefresh() returns true.
     */
    override fun refresh() {
        if (LibraryConfigManager.getInstance().libraryConfig?.isFirstRun != true) {
            Logger.d(TAG, "requestGeneralConfig network connect fail!")
            return
        }
        val signStatus =
            LibraryConfigManager.getInstance().libraryConfig?.querySignStatus()
                ?: false
        if (GeneralConfigCache.instance.needsRefresh() && signStatus) {
            // An active job means a request is still running, so this call does nothing rather
            // than start a second one.
            if (configJob?.isActive == true && configJob?.isCompleted != true) {
                Logger.d(TAG, "requestGeneralConfig requestConfigJob is running!")
                return
            }
            configJob?.cancel()
            // Each request runs in a fresh CoroutineScope on Dispatchers.IO, not bound to any
            // lifecycle; it can be cancelled only through configJob.
            configJob = CoroutineScope(Dispatchers.IO).launch {
                Logger.d(TAG, "requestGeneralConfig requestConfigJob start!")
                try {
                    // configListCallback handles the industry map, and the trailing lambda runs
                    // each per-key check over the config list it receives. Any exception thrown
                    // inside the request is caught and logged. The hot-app interval has no check
                    // here; it changes only through updateConfig.
                    GeneralConfigCache.instance.requestConfigs(configListCallback) { configList ->
                        checkAndRestRecommendFolderSortData(configList)
                        checkAndRestIconReplaceStrategy(configList)
                        checkAndRestInvokeAdTime(configList)
                        checkAndRestClassifyFoldersAdFillStrategy(configList)
                        checkBrainBusinessState(configList)
                        checkAndRestClassifyLayoutSwitchConfig(configList)
                        checkAndRestClassifyFolderLayoutConfig(configList)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "requestGeneralConfig has an exception: ${e.message}")
                }
            }
        } else {
            Logger.d(TAG, "requestGeneralConfig, isAppConfigNeedRefresh = ${GeneralConfigCache.instance.needsRefresh()}, signStatus = $signStatus ")
        }
    }

    /**
     * Applies one pushed key. It updates the in-memory state first and writes the key to
     * GeneralConfigCache last, so every update method still sees the previously stored value.
     */
    fun updateConfig(key: String, value: String, version: Int) {
        val localConfigVersion = GeneralConfigCache.instance.getLocalVersion(key)
        Logger.d(
            TAG, "updateConfigByObserver key=$key, value=$value, version=$version, " +
                "localConfigVersion=$localConfigVersion"
        )
        // The update is accepted when the version is newer or the local version is 0. Local 3 with
        // version 4 applies; local 3 with version 3 or 2 is ignored; local 0 always applies. Each
        // update method checks the key, so only the one matching it changes state.
        if (version > localConfigVersion || localConfigVersion == 0) {
            updateFolderIndustryMap(key, value)
            updateIconReplaceStrategy(key, value)
            updateRecommendFolderSort(key, value)
            updateHotAppFreqCtrlInterval(key, value)
            updateInvokeAdConfig(key, value)
            updateClassifyFoldersAdFillStrategy(key, value)
            updateBrainBusinessState(key, value)
            updateClassifyFolderLayoutConfig(key, value)
            updateClassifyLayoutSwitchConfig(key, value)
            GeneralConfigCache.instance.updateConfig(key, value, version)
        }
    }

    /**
     * Delegates directly to GeneralConfigCache.
     */
    fun getRequestConfigKeys(): Set<String> = GeneralConfigCache.instance.getConfigKeys()

    // CardStateSource: the same config under the names that the library's callers use.
    override val duration: Long get() = getSuggestAppFolderMaxShowTimeInterval()
    override val timestamp: Long get() = getUserAppIndustryQueryInterval()
    /**
     * The first read may parse the stored sort config; after that the cached list is returned.
     */
    override val entries: List<Pair2<Any?, Int?>>? get() = getCategoryFolderSortFromServer()
    /**
     * Can be null or non-positive when no valid positive interval is configured.
     */
    override val id: Long? get() = getHotAppFreqCtlInterval()
    override val index: Int? get() = getClassifyLayoutSwitchConfig()
    override val priority: Int? get() = getClassifyFolderLayoutWorkFlow()
    override val limit: Int? get() = getClassifyFoldersAdFillStrategy()
    override val size: Int get() = getUserAppIndustryQueryPageSize()
    override val keys: Set<String> get() = getRequestConfigKeys()
    /**
     * A null effectiveRange becomes an empty string and null package names are dropped, so callers
     * receive only non-null values.
     */
    override val tagMap: Pair2<String, List<String>>
        get() = getAdIconReplaceStrategy().let { (tag, pkgs) -> Pair(tag ?: "", pkgs.filterNotNull()) }
    /**
     * Suspends because the map may be read from the asset file on the IO dispatcher.
     */
    override suspend fun fetchMap(): Map<Int, Int> = getResourceLibFolderIndustryMap()
    /**
     * Returns the brain recommendation query interval, which is 20 when not configured.
     */
    override fun getRetryCount(): Int = getFolderRequestBrainAppInterval()
    /**
     * True only when the brain business switch parsed to 1.
     */
    override fun isExpired(): Boolean = isSupportBrainApps()
    override fun isLoading(): Boolean = isFolderSupportBrainAppsBtb()
    override fun isVisible(): Boolean = getAdGuidelineIsVisible()
    /**
     * The type argument is passed on as the config version, so it decides whether updateConfig
     * accepts the value.
     */
    override fun report(key: String, value: String, type: Int) = updateConfig(key, value, type)
}
