/*
 * Connects the feed to the ad SDK: it initializes the SDK with app credentials and a location
 * callback, notifies registered listeners, selects ad slot configs for each feed area, and builds
 * the JSON context sent with ad requests. Every slot lookup goes through getSpaceInfoByArea, which
 * applies the personalization gate, a caller-supplied filter, optional video-mix unit IDs and a
 * final check that drops slots without an ad unit ID. Slot windows depend on countPerRefresh,
 * which is cached after its first read. The media-limit flag comes from minor mode, from the value
 * given to setMediaLimitValue, or from a multi-process MMKV switch.
 */
package unnamed

import android.content.Context
import android.location.Location
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.R
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.adsdk.base.init.HnAdConfig
import com.hihonor.adsdk.base.init.HnCustomController
import com.hihonor.feed.data.bean.DiversionConfig
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 * <Pre>
 * Description: 对接广告SDK工具类
 *
 * </Pre>
 */
object AdUtil {

    /**
     * MMKV keys under which the encrypted latitude and longitude are stored; readLocationValue
     * reads them.
     */
    private const val LOCATION_KEY_LATITUDE = "ad_location_latitude"

    private const val LOCATION_KEY_LONGITUDE = "ad_location_longitude"

    /**
     * Fallback window size used by countPerRefresh when the config value is missing, unparseable
     * or not positive.
     */
    private const val DEFAULT_COUNT_PERREFRESH = 18
    private const val MEDIA_LIMIT = 1 //1-限制 0-不限制
    private const val ON = "on"
    private const val OFF = "off"

    /**
     * Set to true only after the ad SDK init returns without throwing; a later failed init does
     * not reset it.
     */
    private var adSdkInitialized = false
    /**
     * Listeners waiting for SDK init; notifyAdInitSuccess calls each one and then empties the
     * list, so each registration is notified at most once.
     */
    private val initListeners = mutableListOf<AdInitListener>()

    /**
     * -1 means not yet computed; countPerRefresh fills it on first read, and nothing in this
     * object clears it.
     */
    private var countPerRefreshCache = -1

    /**
     * Raw value from setMediaLimitValue; any non-zero value turns the calendar media limit off
     * (see mediaLimit).
     */
    private var mediaLimitValue = 0

    /**
     * Marks an ad as bound for the given refresh: the refresh count becomes realPosition, and the
     * tracker is called before bindState is reset to "0", so it receives the ad with its prior
     * bindState. A null ad still reaches the tracker.
     */
    fun markAdShown(
        refreshTimes: Int,
        mediaAdData: MediaAdData?,
    ) {
        mediaAdData?.realPosition = refreshTimes.toString()
        AdTrackerHelper.recordBindState(mediaAdData)
        mediaAdData?.bindState = "0"
    }

    /**
     * 判断是否在间隔区间内
     */
    fun isBetweenIntervalRefreshTimes(
        spaceInfo: SpaceInfo?,
        refreshTimes: Int,
    ): Boolean {
        try {
            Logger.d("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes : spaceInfo : $spaceInfo config $countPerRefresh")
            // Missing locInfo fields fall back to values that fail the validity check below, so a
            // slot with no position, a negative interval or no count is never in range.
            val locIndex = spaceInfo?.locInfo?.locIndex ?: 0
            val interval = spaceInfo?.locInfo?.interval ?: -1
            val maxCount = spaceInfo?.locInfo?.maxCount ?: 0
            if (locIndex == 0 || interval < 0 || maxCount == 0) {
                Logger.d("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes error param inValid")
                return false
            }
            // 小于当前区间
            if (locIndex + (maxCount - 1) * interval < (refreshTimes - 1) * countPerRefresh + 1) {
                Logger.d("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes error Less than the current interval")
                return false
            }
            // 大于当前区间
            if (locIndex > refreshTimes * countPerRefresh) {
                Logger.d("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes error Greater than the current interval")
                return false
            }
            Logger.d("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes success")
            return true
        } catch (e: Exception) {
            Logger.e("AdUtil getSpaceInfo", "betweenIntervalRefreshTimes Exception")
            return false
        }
    }

    /**
     * 添加初始化监听
     */
    fun addInitListener(listener: AdInitListener) {
        // A listener that is already registered is ignored, so it is never called twice. A
        // listener added after init succeeded is kept but not called until notifyAdInitSuccess
        // runs again.
        if (initListeners.contains(listener)) {
            return
        }
        initListeners.add(listener)
    }

    /**
     * 初始化广告SDK
     */
    fun initAdSdk(
        appConfig: AdConfigInfo,
        context: Context,
    ) {
        Logger.d("AdUtil getSpaceInfo", "initAdSdk $appConfig")
        var exceptionMessage: String?
        val startTime = System.currentTimeMillis()
        try {
            val builder = HnAdConfig.Builder()
            builder.setAppId(appConfig.appId)
            builder.setAppKey(appConfig.appKey)
            builder.setSupportMultiProcess(true)
            builder.setWxOpenAppId(appConfig.weChatId)
            // The SDK requests location through this controller, and each request reads the stored
            // coordinates again through getHiBoardLocation.
            builder.setCustomController(
                object : HnCustomController() {
                    override fun getLocation(): Location {
                        Logger.d("AdUtil getSpaceInfo", "--getLocation ---")
                        return getHiBoardLocation()
                    }
                },
            )
            val config = builder.build()
            HnAds.get().init(context, config)
            // The flag is set before the listeners run, so a listener that calls
            // isAdSdkInitialized sees true.
            adSdkInitialized = true
            notifyAdInitSuccess()
            // An empty message marks success for the tracker; on failure the exception's message
            // is passed instead, and that message may be null.
            exceptionMessage = ""
        } catch (e: Exception) {
            Logger.e("AdUtil getSpaceInfo", "initAdSdk error")
            exceptionMessage = e.message
        }
        // Runs on both paths, passing the elapsed init time in milliseconds and the current
        // initialized flag.
        AdTrackerHelper.trackAppConfigResult(
            appConfig,
            context,
            (System.currentTimeMillis() - startTime),
            exceptionMessage,
            adSdkInitialized,
        )
    }

    /**
     * 获取Hiboard广告位的用户地址
     */
    fun getHiBoardLocation(): Location {
        val location = Location("hiboard_feed")
        // When ads are not enabled, latitude and longitude stay 0.0; the stored values are read
        // only when ads are enabled.
        if (FeedPrivacyManager.isAdsEnabled) {
            location.latitude = readLocationValue(LOCATION_KEY_LATITUDE)
            location.longitude = readLocationValue(LOCATION_KEY_LONGITUDE)
        }
        Logger.d(
            "AdUtil getSpaceInfo",
            "--getHiBoardLocation:" + "latitude:%s--longitude:%s",
            location.latitude,
            location.longitude,
        )
        return location
    }

    /**
     * 通知广告SDK初始化成功
     */
    fun notifyAdInitSuccess() {
        try {
            // If a listener throws, the remaining listeners are skipped and the list is not
            // cleared, so all of them stay registered.
            for (listener in initListeners) {
                listener.onAdInitSuccess()
            }
            initListeners.clear()
        } catch (e: Exception) {
            Logger.e("AdUtil getSpaceInfo", "notifyAdInitSuccess error")
        }
    }

    /**
     * 判断广告SDK是否成功初始化
     */
    fun isAdSdkInitialized(): Boolean = adSdkInitialized

    /**
     * 移除初始化监听
     */
    fun removeInitListener(listener: AdInitListener?) {
        // Null or unregistered listeners are ignored.
        if (listener != null && initListeners.contains(listener)) {
            initListeners.remove(listener)
        }
    }

    /**
     * 重置广告数据
     */
    fun resetAdCache() {
        AdTrackerHelper.exposeLastNotExportData()
    }

    /**
     * 获取填充类型的广告位
     */
    fun getBottomSpaceInfoList(
        code: String,
        clientName: String,
    ): List<SpaceInfo>? {
        // Only slots whose locType is "fill" are kept; no refresh count is passed, so tracking
        // receives an empty string.
        val list = getSpaceInfoByArea(code, FillTypeFilter(), clientName = clientName)
        Logger.d("AdUtil getSpaceInfo", "BottomSpaceInfoList : $list")
        return list
    }

    /**
     * 获取频道底部的广告
     */
    fun getChannelDrawSpaceInfoList(
        categoryDrawId: String,
        refreshTimes: Int,
        clientName: String,
        attachVideoMix: Boolean = false,
    ): List<SpaceInfo>? {
        // Unlike the top-tab lookup, the matches are not sorted, and attachVideoMix lets the
        // video-mix ad unit ID replace each slot's own ID before validation.
        val list =
            getSpaceInfoByArea(
                "INFO_STREAM_CHANNEL",
                // 同频道、间隔类型且处于当前刷新区间的广告位
                { spaceInfos ->
                    spaceInfos?.filter {
                        it.locInfo?.locKey.equals(categoryDrawId) &&
                            it.locInfo?.locType.equals("info_stream_loc_interval") &&
                            isBetweenIntervalRefreshTimes(it, refreshTimes)
                    }
                },
                refreshTimes = refreshTimes.toString(),
                clientName = clientName,
                attachVideoMix = attachVideoMix,
            )
        Logger.d("AdUtil getSpaceInfo", "getChannelDrawInSpaceInfo categoryDrawId : $categoryDrawId ChannelDrawInSpaceInfoList : $list")
        return list
    }

    /**
     * 获取顶部频道的广告位
     */
    fun getTopTabSpaceInfoList(
        topTab: TopTab?,
        refreshTimes: Int,
        clientName: String,
    ): List<SpaceInfo>? {
        val topTabId = topTab?.getTopTabId() ?: ""
        // Matches are returned in ascending locIndex order, so the earliest feed position comes
        // first.
        val list =
            getSpaceInfoByArea(
                "INFO_STREAM_CHANNEL",
                // 同频道、间隔类型且处于当前刷新区间的广告位，按位置排序
                { spaceInfos ->
                    spaceInfos
                        ?.filter {
                            // A missing topTab gives an empty ID, which matches only slots whose
                            // locKey is the empty string.
                            it.locInfo?.locKey.equals(topTabId) &&
                                it.locInfo?.locType.equals("info_stream_loc_interval") &&
                                isBetweenIntervalRefreshTimes(it, refreshTimes)
                        }?.sortedWith(compareBy { it.locInfo?.locIndex })
                },
                topTab,
                refreshTimes.toString(),
                clientName,
            )
        Logger.d("AdUtil getSpaceInfo", "topTab : $topTab ChannelSpaceInfoList : $list")
        return list
    }

    /**
     * Returns the first of the top tab's interval slots at locIndex 1, or null. The refresh window
     * is not checked, and the client name is fixed to "weather", which skips the personalization
     * gate in getSpaceInfoByArea.
     */
    fun getPosition0SpaceInfo(
        topTab: TopTab?,
        refreshTimes: Int,
    ): SpaceInfo? {
        val topTabId = topTab?.getTopTabId() ?: ""
        val list =
            getSpaceInfoByArea(
                "INFO_STREAM_CHANNEL",
                // 同频道、间隔类型且位置为 1 的广告位
                { spaceInfos ->
                    spaceInfos?.filter {
                        it.locInfo?.locKey.equals(topTabId) &&
                            it.locInfo?.locType.equals("info_stream_loc_interval") &&
                            (it.locInfo?.locIndex ?: 0) == 1
                    }
                },
                topTab,
                refreshTimes.toString(),
                "weather",
            )
        Logger.d("AdUtil getSpaceInfo", "getPosition0SpaceInfo topTab : $topTab ChannelSpaceInfoList : $list")
        return list?.getOrNull(0)
    }

    /**
     * 构建广告请求上下文（AdContext）
     */
    fun buildAdContextJsonWithParams(
        topTabId: String? = null,
        refreshTimes: Int? = null,
        topTabName: String? = null,
        cpId: String?,
        extraCpId: String? = null,
        clientName: String? = null,
        adSceneCode: String? = null,
        adSceneSource: String? = null,
    ): String {
        try {
            val jsonObject = JSONObject()
            // Each optional field is written only when its argument is non-null.
            adSceneCode?.let { jsonObject.put("adSceneCode", it) }
            adSceneSource?.let { jsonObject.put("adSceneSource", it) }
            refreshTimes?.let {
                jsonObject.put("refreshTimes", it)
            }
            topTabName?.let {
                // The tab name is stored as a bracketed string rather than a JSON array; for
                // example, "News" becomes "[News]".
                jsonObject.put("tag", arrayOf(it).contentToString())
            }
            // ccpid is omitted when both IDs are null or empty.
            val mergedCpId = mergeCpIds(cpId, extraCpId)
            if (mergedCpId.isNotEmpty()) {
                jsonObject.put("ccpid", mergedCpId)
            }
            // 处理 mediaLmt 字段
            if (AccountFacade.isMinorMode()) {
                jsonObject.put("mediaLmt", MEDIA_LIMIT)
            } else {
                jsonObject.put("mediaLmt", resolveMediaLimit(clientName))
            }
            // 处理 algoContext 字段
            AdContextListManager.toJson(topTabId)?.let {
                jsonObject.put("algoContext", it)
            }
            if (jsonObject.length() != 0) {
                Logger.d("AdUtil buildAdContext jsonObject $jsonObject")
                return jsonObject.toString()
            }
        } catch (e: Exception) {
            Logger.e("AdUtil buildAdContext error")
        }
        // Reached when building throws, in which case an empty string is returned.
        return ""
    }

    /**
     * 构建广告请求上下文（AdContext）
     */
    fun buildAdContextJson(
        refreshTimes: Int,
        topTab: TopTab?,
        extraCpId: String? = null,
        clientName: String?,
    ): String {
        try {
            val jsonObject = JSONObject()
            // Unlike buildAdContextJsonWithParams, refreshTimes and tag are always written; the
            // tag is the list text of the tab name, for example "[News]".
            jsonObject.put("refreshTimes", refreshTimes)
            jsonObject.put("tag", arrayOf(topTab?.getTopTabName()).map { it.toString() }.toString())
            val mergedCpId = mergeCpIds(topTab?.getCpId(), extraCpId)
            if (mergedCpId.isNotEmpty()) {
                jsonObject.put("ccpid", mergedCpId)
            }
            // 处理 mediaLmt 字段
            if (AccountFacade.isMinorMode()) {
                jsonObject.put("mediaLmt", MEDIA_LIMIT)
            } else {
                jsonObject.put("mediaLmt", resolveMediaLimit(clientName))
            }
            // 处理 algoContext 字段
            AdContextListManager.toJson(topTab?.getTopTabId())?.let {
                jsonObject.put("algoContext", it)
            }
            Logger.d("AdUtil buildAdContext jsonObject $jsonObject")
            return jsonObject.toString()
        } catch (e: Exception) {
            Logger.e("AdUtil buildAdContext error")
            return ""
        }
    }

    /**
     * Joins the two IDs with a comma and skips null or empty ones: ("a","b") gives "a,b",
     * (null,"b") gives "b", ("a","") gives "a", and two empty IDs give "".
     */
    private fun mergeCpIds(
        originalCpId: String?,
        extraCpId: String?,
    ): String {
        val stringBuilder =
            if (originalCpId?.isNotEmpty() == true) {
                StringBuilder(originalCpId)
            } else {
                null
            }
        if (extraCpId?.isNotEmpty() == true) {
            return stringBuilder?.append(",")?.append(extraCpId)?.toString()
                ?: StringBuilder().append(extraCpId).toString()
        }
        return stringBuilder?.toString() ?: ""
    }

    /**
     * 媒体限制配置
     */
    fun setMediaLimitValue(value: String?) {
        // A null value, or a null result from toIntSafely, stores 0.
        mediaLimitValue = value?.let { NumberUtils.toIntSafely(it) } ?: 0
    }

    private fun resolveMediaLimit(clientName: String?): Int {
        // Only the calendar client uses the configured mediaLimit; every other client reads the
        // shared advertisement switch.
        val isCalendar = clientName == "calendar"
        return if (isCalendar) {
            mediaLimit
        } else {
            val status =
                MMKV
                    .mmkvWithID(
                        "honor_feed_id_multi",
                        MMKV.MULTI_PROCESS_MODE,
                    ).getString("switch_status_advertisement", "")
            // A stored "off" gives 1, while "on", a missing key or any other value gives 0.
            when (status) {
                OFF -> MEDIA_LIMIT
                ON -> 0
                else -> 0
            }
        }
    }

    /**
     * The mapping is inverted: a mediaLimitValue of 0 gives MEDIA_LIMIT (1), and any non-zero
     * value gives 0.
     */
    private val mediaLimit: Int
        get() = if (mediaLimitValue != 0) 0 else MEDIA_LIMIT

    // 将 SpaceInfo 按 CP ID 分组，同时在组内按 locIndex 排序
    fun groupSpaceInfoByCpId(spaceInfoList: List<SpaceInfo>?): LinkedHashMap<String, List<SpaceInfo>> {
        // Groups slots by their ad unit ID and drops those whose ID is null or empty. Groups keep
        // the order in which their IDs first appear, and within a group slots are sorted by
        // locIndex with missing indexes last; for example, 7, null, 3 become 3, 7, null.
        val groupedResult =
            spaceInfoList
                ?.filter {
                    !it.recallSourceInfo?.hapSdkParams
                        ?.adUnitId
                        .isNullOrEmpty()
                }?.groupBy { it.recallSourceInfo?.hapSdkParams?.adUnitId ?: "" }
                ?.mapValues { entry -> entry.value.sortedWith(compareBy { it.locInfo?.locIndex ?: Int.MAX_VALUE }) }
                ?: emptyMap()
        // Copying into a LinkedHashMap keeps the group order; a null input gives an empty map.
        return LinkedHashMap(groupedResult)
    }

    // 从 MMKV 中读取并解密经纬度值
    private fun readLocationValue(key: String): Double {
        val mmkv =
            MMKV.mmkvWithID(
                "honor_feed_id_multi",
                MMKV.MULTI_PROCESS_MODE,
            )
        val encryptedValue = mmkv.decodeString(key)
        // A missing key, a null decrypt result or text that is not a number all give 0.0.
        return encryptedValue?.let { EncryptionUtils.decrypt("ALIAS_ACCOUNT", it) }?.toDoubleOrNull() ?: 0.0
    }

    // 根据广告位 code 查询，加载常规广告
    private fun getSpaceInfoByArea(
        areaCode: String,
        spaceInfoFilter: (List<SpaceInfo>?) -> List<SpaceInfo>?,
        topTab: TopTab? = null,
        refreshTimes: String = "",
        clientName: String,
        attachVideoMix: Boolean = false,
    ): List<SpaceInfo>? {
        // The weather and calendar clients bypass the personalization check. For any other client,
        // a non-zero personalizedStatus tracks status "1" and returns null without reading the
        // config.
        val weather = clientName == "weather"
        var spaceInfoList: List<SpaceInfo>? = null
        // 判断是否允许个性化推荐,不允许则直接返回默认填充广告
        if (!weather && clientName != "calendar" &&
            FeedPrivacyManager.personalizedStatus != 0
        ) {
            AdTrackerHelper.trackRefreshStatus("1", areaCode, topTab, refreshTimes)
        } else {
            val areaConfig = AreaConfigManager.getSpaceInfoList(areaCode)
            Logger.d(
                "getSpaceInfoByArea areaCode : $areaCode spaceInfoList $areaConfig refreshTimes $refreshTimes",
            )
            // The caller's filter runs on the raw area list, which may be null; video-mix IDs are
            // attached only to the slots the filter kept.
            val spaceInfoList0 = spaceInfoFilter.invoke(areaConfig)

            // 统一处理：追加 video_mix ad_unit_id + 过滤空值
            val spaceInfoListFinal =
                if (attachVideoMix) {
                    spaceInfoList0?.map { spaceInfo ->
                        attachVideoMixAdUnitId(spaceInfo)
                    }
                } else {
                    spaceInfoList0
                }
            // From this point the result is never null, because filterValidSpaceInfos returns an
            // empty list when nothing qualifies.
            spaceInfoList = filterValidSpaceInfos(spaceInfoListFinal, areaCode, topTab, refreshTimes)
        }
        Logger.d("getSpaceInfoByArea spaceInfo $spaceInfoList")
        return spaceInfoList
    }

    /**
     * 从广告位扩展配置中取出 video_mix 的广告单元 ID 并写入召回参数
     */
    private fun attachVideoMixAdUnitId(spaceInfo: SpaceInfo): SpaceInfo {
        try {
            // Finds the first extra config with the diversion key, parses its JSON value and takes
            // the first entry whose biz is "video_mix".
            val diversionConfig =
                spaceInfo.spaceExtraConfig
                    ?.firstOrNull { it.configKey == "infostream_adUnit_biz_diversion" }
                    ?.configValue
                    ?.let { MoshiUtils.fromJson(it, DiversionConfig::class.java) }
            val videoMix = diversionConfig?.diversionList?.firstOrNull { it.biz == "video_mix" }
            if (videoMix != null) {
                Logger.d("AdUtil getSpaceInfo", "video_mix adUnitId:${videoMix.adUnitId}")
                // The slot is changed in place; if recallSourceInfo or hapSdkParams is null, the
                // assignment is skipped but the slot is still returned.
                spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId = videoMix.adUnitId
                return spaceInfo
            }
            Logger.d("AdUtil getSpaceInfo", "video_mix adUnitId is Empty")
        } catch (e: Exception) {
            Logger.e(
                "AdUtil getSpaceInfo",
                """
            Exception: ${e.javaClass.simpleName}
            message: ${e.message}
            """.trimIndent(),
                e,
            )
        }
        // With no video-mix entry, or after a parse error, the slot is returned unchanged.
        return spaceInfo
    }

    /**
     * Reports a tracker status for each outcome: "2" once for a null or empty list, "3" for each
     * slot without an ad unit ID (which is skipped), and "0" with the unit ID for each slot kept.
     * Input order is preserved.
     */
    private fun filterValidSpaceInfos(
        spaceInfos: List<SpaceInfo>?,
        areaCode: String,
        topTab: TopTab?,
        refreshTimes: String,
    ): List<SpaceInfo> {
        val spaceInfoList = mutableListOf<SpaceInfo>()
        if (spaceInfos.isNullOrEmpty()) {
            // 配置表当前时间节点没有该广告位，直接返回默认填充广告
            AdTrackerHelper.trackRefreshStatus("2", areaCode, topTab, refreshTimes)
            return spaceInfoList
        }
        for (spaceInfo in spaceInfos) {
            val adUnitId = spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId
            if (adUnitId.isNullOrEmpty()) {
                // AdUnitId为空，直接展示默认填充
                AdTrackerHelper.trackRefreshStatus("3", areaCode, topTab, refreshTimes, spaceInfo.spaceCode)
                continue
            }
            spaceInfoList.add(spaceInfo)
            // 统计上报覆盖量
            AdTrackerHelper.trackRefreshStatus("0", areaCode, topTab, refreshTimes, spaceInfo.spaceCode, adUnitId)
        }
        return spaceInfoList
    }

    /**
     * Video views are cleared before the ad data is released; when bindState is "1", the ad is
     * also reported as unused with a fixed code and reason.
     */
    fun releaseAd(nativeAd: MediaAdData?) {
        clearVideoViews(nativeAd?.data?.adVideo)
        nativeAd?.data?.release()
        if (nativeAd?.bindState == "1") {
            nativeAd.data?.unUseAd(30036, "AD not used")
        }
    }

    fun clearVideoViews(adVideo: AdVideo?) {
        // Only the ImageViews directly under the first child of the video view are reset; if
        // either view is not a ViewGroup, the method returns at once.
        val videoContainer = (adVideo?.videoView as? ViewGroup)?.getChildAt(0) as? ViewGroup
        val childCount = videoContainer?.childCount ?: return

        for (index in 0 until childCount) {
            val child = videoContainer.getChildAt(index)
            if (child is ImageView) {
                child.setImageDrawable(null)
                // The drawable and the Glide target tag are both cleared before Glide.clear runs
                // with the application-wide context.
                child.setTag(R.id.glide_custom_view_target_tag, null)
                Glide
                    .with(serviceCoreGlobalContext)
                    .clear(child)
            }
        }
    }

    /**
     * 根据配置表 countPerRefresh 配置项 返回区间个数的大小。
     */
    val countPerRefresh: Int
        get() {
            // After the first computation the cached value is returned, so later config changes
            // are not picked up. A missing or unparseable config gives 18, as does 0 or a negative
            // value; for example, "24" gives 24 and "-5" gives 18.
            if (countPerRefreshCache != -1) {
                return countPerRefreshCache
            }
            val configManager = SdkStateHolder.processor
            val configCount = configManager?.getConfigString("count_per_refresh")
            Logger.d("AdUtil getSpaceInfo", "configCount IS $configCount")
            val config = NumberUtils.toIntSafely(configCount) ?: DEFAULT_COUNT_PERREFRESH
            if (config <= 0) {
                countPerRefreshCache = DEFAULT_COUNT_PERREFRESH
            } else {
                countPerRefreshCache = config
            }
            return countPerRefreshCache
        }
}
