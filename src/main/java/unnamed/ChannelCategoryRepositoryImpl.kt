/*
 * Fetches feed channel categories, daily-selection cards and channel info-stream cards from the
 * server, filters them, and stores them through two Room-style DAOs. Two last-refresh timestamps
 * kept in MMKV gate how often category metadata is refetched: at most once an hour, unless forced
 * or unless the clock ran backwards. Daily-selection results go through frequency control
 * (FreqCtrlManager), which merges the server's ordinary cards with ad cards. It also writes the
 * chosen launch to a frequency-control MMKV key before the final list replaces the stored daily
 * selections. The local read, delete and update helpers log DAO exceptions and swallow them,
 * returning an empty list or nothing.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.net.Uri
import com.hihonor.feed.net.model.AdDailySelectionJson
import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.DailySelectionRequest
import com.hihonor.feed.net.model.InfoLaunchesJson
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.MetaDataJson
import com.hihonor.feed.net.model.MetaDataRequest
import com.hihonor.feed.net.model.UniformModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import org.json.JSONException
import org.json.JSONObject

/**
 * Repository for the floor list, category metadata and info-stream cards. Category calls go
 * through categoryDao and card calls through streamDao. Both DAOs are keyed by baseUrl from
 * BaseRepository, so each channel's rows are replaced independently.
 */
@SuppressLint("HardCodeDetector")
class ChannelCategoryRepositoryImpl : BaseRepository(), FloorRepository {

    /** 支持的频道类别 */
    private val supportedCategoryTypes: Array<Int> by lazy {
        // Category types that loadFloors keeps; it is resolved once on first use.
        SupportedTypesProvider()
    }

    /**
     * Holds ChannelCategory rows. Rows are deleted and reinserted per baseUrl on each successful
     * metadata fetch.
     */
    private val categoryDao: ChannelCategoryDao by lazy {
        FeedDatabaseDaoProvider()
    }

    /**
     * Holds both daily-selection entities and per-category info-stream entities.
     */
    private val streamDao: DailySelectionDao by lazy {
        FeedAccessDaoProvider()
    }

    /**
     * These flags are OR'd into the two refresh checks. While a flag is true, its check returns
     * true regardless of the stored time.
     */
    private var forceRefresh = false
    private var forceDeeplinkRefresh = false

    // 首次默认为-1
    private var metaDataRecordTime = -1L
    /**
     * A value of -1 marks the deeplink time as not yet loaded from MMKV, so getDeeplinkRefreshTime
     * reads storage only once. The metadata time, by contrast, is re-read from MMKV on every get.
     */
    private var deeplinkRecordTime = -1L


    /**
     * 频控过滤器，如果频控失败，则不展示数据
     * 入参infoLaunches: 频控请求返回来的后台下发数据
     * 入参originInfoStreams: 原始的后台下发的数据
     * 入参uniformLaunches: uniformLaunches广告中的数据
     */
    private suspend fun freqCtrlFilter(
        infoLaunches: List<InfoLaunchesJson>?,
        originInfoStreams: List<InfoStream>?,
        uniformLaunches: List<InfoStream>?
    ): List<InfoStream>? {
        // With no launch list, frequency control is skipped for ordinary cards and the stored
        // frequency-control record is cleared, so no stale launch stays cached. Only ad cards are
        // filtered, and the survivors are appended after the untouched originals.
        if (infoLaunches.isNullOrEmpty()) {
            //如果infoLaunches为空，则不需要经过频控，直接返回后台给的原始数据
            Logger.d(TAG, "InfoLaunches is Empty , return original Data")
            FeedMMKVHelper.getInstance().clearAll("feed_freq_ctrl_key")
            if (uniformLaunches.isNullOrEmpty()) {
                return originInfoStreams
            }
            //过滤uniformLaunches中的数据
            val filterData = FreqCtrlManager.filterFreqData(FreqCtrlManager.FreqCtrlData(null, uniformLaunches))
            val finalList = ArrayList<InfoStream>()
            originInfoStreams?.let { finalList.addAll(it) }
            // The output order is all original cards first, then the ad cards that passed
            // frequency control.
            filterData!!.uniformFilterList?.let { finalList.addAll(it) }
            return finalList
        }
        // From here on, launches exist: base streams are built from launches plus originals, and
        // the launch that survives filtering is persisted via saveFreqCtrlInfo.
        Logger.d(TAG, "InfoLaunches is not empty and filter data, infoLaunches: $infoLaunches")
        //构造频控信息供后续频控校验
        val baseInfoStreams = FreqCtrlManager.buildBaseInfoStreams(infoLaunches, originInfoStreams)
        if (uniformLaunches.isNullOrEmpty()) {
            //后台没有下发广告，仅对信息流卡片做频控
            val finalResult = FreqCtrlManager.filterFirstStream(baseInfoStreams)
            saveFreqCtrlInfo(finalResult, infoLaunches)
            return finalResult?.infoStreams
        }
        // Base streams and ad cards are filtered together. The output is the filtered base cards
        // followed by the surviving ad cards, for example 3 base plus 1 ad gives a list of 4.
        val freqData = FreqCtrlManager.filterFreqData(FreqCtrlManager.FreqCtrlData(baseInfoStreams, uniformLaunches))
        val finalResult = freqData!!.baseInfoStream
        saveFreqCtrlInfo(finalResult, infoLaunches)
        //合并信息流卡片与uniform广告下发的卡片数据
        val finalList = ArrayList<InfoStream>()
        finalResult?.infoStreams?.let { finalList.addAll(it) }
        freqData!!.uniformFilterList?.let { finalList.addAll(it) }
        return finalList
    }

    /**
     * Replaces the frequency-control MMKV entry with the launch whose launchId matches the
     * filtered result. If nothing matches, or the result is null, the entry is rewritten with a
     * null payload rather than kept.
     */
    private fun saveFreqCtrlInfo(finalResult: BaseInfoStream?, infoLaunches: List<InfoLaunchesJson>) {
        val launchId = finalResult?.launchId
        val matchingInfoLaunch = infoLaunches.find { it.launchId == launchId }
        val cacheDataStr = matchingInfoLaunch?.toJson(InfoLaunchesJson::class.java)
        FeedMMKVHelper.getInstance().clearAll("feed_freq_ctrl_key")
        FeedMMKVHelper.getInstance().encode(
            "feed_freq_ctrl_key",
            2,
            launchId,
            cacheDataStr
        )
    }

    /**
     * Returns true when forced, when no valid time is stored (zero or less), or when at least
     * 3,600,000 ms (one hour) have passed. For example, a record at 10:00 checked at 10:30 gives
     * 1,800,000 and no refresh; checked at 11:00 it gives 3,600,000 and a refresh.
     */
    fun isMetaDataRefreshNeeded(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeInterval = currentTime - getMetaDataRecordTime()
        //时间间隔不小于1小时或为负时需要刷新
        val isRefreshIntervalValid = timeInterval >= 3600000 || timeInterval < 0
        Logger.d(
            TAG, "metaDataTimeRecord : ${getMetaDataRecordTime()}" +
                "\r\n currentTime : $currentTime" +
                "\r\n Refresh interval bool: $isRefreshIntervalValid"
        )

        // 首次或者满足1小时间隔则刷新
        return this.forceRefresh || getMetaDataRecordTime() <= 0 || isRefreshIntervalValid
    }

    /**
     * Same rule as isMetaDataRefreshNeeded, applied to the deeplink-channel timestamp and its own
     * force flag.
     */
    fun isDeeplinkRefreshNeeded(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeInterval = currentTime - getDeeplinkRefreshTime()
        //时间间隔不小于1小时或为负时需要刷新
        val isRefreshIntervalValid = timeInterval >= 3600000 || timeInterval < 0
        Logger.d(
            TAG, "deeplinkChannelDataTimeRecord : ${getDeeplinkRefreshTime()}" +
                "\r\n currentTime : $currentTime" +
                "\r\n Refresh interval bool: $isRefreshIntervalValid"
        )

        // 首次或者满足1小时间隔则刷新
        return this.forceDeeplinkRefresh || getDeeplinkRefreshTime() <= 0 || isRefreshIntervalValid
    }

    /**
     * Reads MMKV on every call, so a value written by another instance is seen. A missing key
     * yields 0, which the refresh check treats as never refreshed.
     */
    fun getMetaDataRecordTime(): Long {
        metaDataRecordTime = MMKV.mmkvWithID("honor_feed_id")
            .getLong("refresh_meta_data_record_key", 0L)
        Logger.d(
            TAG,
            "refresh_meta_data_record_key obtain mmkv cache:$metaDataRecordTime"
        )

        val currentTime = System.currentTimeMillis()
        // A stored time in the future, for example after the device clock was set back, is deleted
        // and treated as 0, forcing the next refresh.
        if (metaDataRecordTime > currentTime) {
            MMKV.mmkvWithID("honor_feed_id")
                .removeValueForKey("refresh_meta_data_record_key")
            metaDataRecordTime = 0L
            Logger.e(TAG, "refresh_meta_data_record_key metaDataTimeRecord record illegal, reset")
        }
        return metaDataRecordTime
    }

    /**
     * Persists only when the value differs from the in-memory field, which the getter has just
     * synchronised with MMKV.
     */
    fun setMetaDataRecordTime(value: Long) {
        if (metaDataRecordTime != value) {
            metaDataRecordTime = value
            Logger.d(
                TAG,
                "refresh_meta_data_record_key update mmkv cache:$metaDataRecordTime"
            )
            MMKV.mmkvWithID("honor_feed_id")
                .putLong("refresh_meta_data_record_key", metaDataRecordTime)
        }
    }

    fun getDeeplinkRefreshTime(): Long {
        // Loads from MMKV only on the first call, while the field still holds -1. Later calls use
        // the in-memory value, including a 0 set by the reset below.
        if (deeplinkRecordTime == -1L) {
            deeplinkRecordTime = MMKV.mmkvWithID("honor_feed_id")
                .getLong("deeplink_channel_refresh_key", 0L)
        }
        Logger.i(
            TAG,
            "deeplink_channel_refresh_key obtain mmkv cache:$deeplinkRecordTime"
        )

        val currentTime = System.currentTimeMillis()
        if (deeplinkRecordTime > currentTime) {
            MMKV.mmkvWithID("honor_feed_id").removeValueForKey(
                "deeplink_channel_refresh_key"
            )
            deeplinkRecordTime = 0L
            Logger.e(TAG, "deeplink_channel_refresh_key deeplinkChannelDataTimeRecord record illegal, reset")
        }
        return deeplinkRecordTime
    }

    /**
     * Updates memory and MMKV together, skipping the write when the value is unchanged.
     */
    fun setDeeplinkRefreshTime(value: Long) {
        if (deeplinkRecordTime != value) {
            deeplinkRecordTime = value
            Logger.i(
                TAG,
                "deeplink_channel_refresh_key update mmkv cache:$deeplinkRecordTime"
            )
            MMKV.mmkvWithID("honor_feed_id")
                .putLong("deeplink_channel_refresh_key", deeplinkRecordTime)
        }
    }

    /**
     * Decides whether a card's jump links can be opened, checking native, then quick-app, then H5
     * links. A native link that fails its checks falls through to the later checks rather than
     * returning false. Malformed goToPage JSON throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun isValidDeepLink(infoStream: InfoStream?): Boolean {
        if (infoStream == null) {
            return false
        }
        Logger.d(TAG, "isValidDeepLink")
        val bodyJson = infoStream.bodyJson
        val uniformModel = bodyJson?.uniformModel
        val linkInfo = uniformModel?.linkInfo ?: return false

        //提取各类型跳转链接的参数
        val materialLinkList = linkInfo.materialLinkList
        val nativeParamDeeplink =
            materialLinkList?.find { it.linkType == "2" }?.nativeParam?.deepLink
        val nativeParamPkgName =
            materialLinkList?.find { it.linkType == "2" }?.nativeParam?.pkgName
        val quickAppParamDeeplink =
            materialLinkList?.find { it.linkType == "3" }?.quickAppParam?.deepLink
        val h5ParamDeeplink =
            materialLinkList?.find { it.linkType == "1" }?.h5Param?.deepLink
        Logger.d(
            TAG,
            "isValidDeepLink,nativeParamDeeplink=$nativeParamDeeplink,nativeParamPkgName=$nativeParamPkgName," +
                "quickAppParamDeeplink=$quickAppParamDeeplink,h5ParamDeeplink=$h5ParamDeeplink"
        )

        if (!nativeParamDeeplink.isNullOrEmpty()) {
            val uri =
                Uri.parse(nativeParamDeeplink)
            val scheme = uri.scheme
            val host = uri.host
            val path = uri.path
            if (scheme != null && host != null) {
                // 1. 校验host和native到h5包名
                if (scheme == "feed" && host == "com.hihonor.hiboard") {
                    if (path != null) {
                        when (path) {
                            // 视频、图文、日报小视频、短视频、奥运赛程
                            "/smallVideo",
                            "/picText",
                            "/dailyNewsV1",
                            "/shotVideo",
                            "/olympics" -> return true
                            // 跳转频道 goToPage
                            "/main" -> {
                                // goToPage is a JSON query parameter with a "type" and a "value".
                                // For "categoryCode" the value is itself a JSON string holding
                                // categoryId; for "categoryType" it is an integer string.
                                val goToPageStr =
                                    UriParamReader.getQueryParam(uri, "goToPage")
                                val isValidParam = FeedBannerUtils.isValidGoToPage(goToPageStr)
                                if (isValidParam) {
                                    val goToPageJson = JSONObject(goToPageStr)
                                    val type = goToPageJson.getString("type")
                                    if (type == "categoryCode") {
                                        // 获取categoryId
                                        val valueJsonStr = goToPageJson.getString("value")
                                        val valueJson = JSONObject(valueJsonStr)
                                        val categoryId = valueJson.getString("categoryId")
                                        // 如果categoryId在当前目录中不存在，则返回false
                                        if (AppSettings.feedPages.any { it.getCategoryId() == categoryId }) {
                                            return true
                                        }
                                    } else if (type == "categoryType") {
                                        // 获取 categoryType
                                        val categoryTypeStr = goToPageJson.getString("value")
                                        // A non-numeric value becomes null here, and is then
                                        // compared against each page's category type.
                                        val categoryType = categoryTypeStr.toIntOrNull()
                                        // 如果categoryType在当前目录中不存在，则返回false
                                        if (AppSettings.feedPages.any { it.getCategoryType() == categoryType }) {
                                            return true
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 2. 校验包名是否安装
                    if (!nativeParamPkgName.isNullOrEmpty()) {
                        var isInstalled = false
                        try {
                            serviceCoreGlobalContext.packageManager.getPackageInfo(nativeParamPkgName, 0)
                            isInstalled = true
                        } catch (e: PackageManager.NameNotFoundException) {
                            // 包名未安装，捕获异常
                        }
                        if (isInstalled) {
                            return true
                        }
                    }
                }
            }
        }

        // 3. 快应用
        if (!quickAppParamDeeplink.isNullOrEmpty()) {
            return true
        }

        // 4. h5
        if (!h5ParamDeeplink.isNullOrEmpty()) {
            return true
        }
        return false
    }

    /**
     * Returns the stored categories for this channel, minus unsupported types, entries with a null
     * or empty title, and type 4. A DAO exception or a null result gives an empty list.
     */
    override suspend fun loadFloors(): List<ChannelCategory> {
        return try {
            val data =
                categoryDao.getByChannel(baseUrl) ?: emptyList()
            data.filter {
                supportedCategoryTypes.contains(
                    it.categoryType
                ) && (it.categoryTitle?.isNotEmpty() == true) &&
                    it.categoryType != 4
            }
        } catch (e: Exception) {
            //处理异常
            Logger.i(TAG, "getChannelCategoryData error ${e.message}")
            emptyList()
        }
    }

    /**
     * Fetches one page of channel cards. Any exception, including a JSONException from
     * isValidDeepLink, is returned as Result.failure instead of being thrown. An empty response is
     * returned as a successful empty list, and nothing is stored.
     */
    suspend fun remoteCategoryData(request: InfoStreamListRequest): Result<List<InfoStream>> {
        return kotlin.runCatching {
            // Location is filled in only when the caller left it null. A caller-supplied locInfo
            // is kept.
            if (null == request.locInfo) {
                request.locInfo = LocInfoJson(FeedLocationManager.getAdCode())
            }

            Logger.d(TAG, "remoteCategoryData requestTimes = ${request.requestTimes}")
            val json = postRequest(request = request) {
                session?.fetchInfoStreamList(baseUrl, it)
            }

            val infoStreams = json?.infos?.map {
                it.fromInfosJson()
            }

            if (infoStreams.isNullOrEmpty()) {
                return@runCatching arrayListOf()
            }

            val realInfoStream: ArrayList<InfoStream> = arrayListOf()
            // Example: infoClass values [105, 205 with children 101 and 102, 205 with one child]
            // become [105, 205]. Any card other than 205 passes unchanged, and a 205 card without
            // child infos is dropped.
            realInfoStream.addAll(infoStreams.filter {
                // infoClass为205的卡片，仅保留包含两个101或102子卡片的
                it.infoClass != "205" || it.bodyJson?.infos?.let { childInfos ->
                    childInfos.size == 2 &&
                        (childInfos.getOrNull(0)?.infoClass == "101" || childInfos.getOrNull(0)?.infoClass == "102") &&
                        (childInfos.getOrNull(1)?.infoClass == "101" || childInfos.getOrNull(1)?.infoClass == "102")
                } ?: false
            })

            // 首位为105卡片时，校验其深链，无效则去除
            if (infoStreams.getOrNull(0)?.infoClass == "105") {
                Logger.d(
                    TAG,
                    "the first infoClass is ${infoStreams.first().infoClass}"
                )
                if (isValidDeepLink(infoStreams.first())) {
                    val firstInfos = json?.infos?.getOrNull(0)
                    //对markdown卡做单独频控处理
                    val filterResult = freqControlCategoryData(firstInfos?.body?.uniformModel)
                    if (filterResult.isNullOrEmpty()) {
                        Logger.d(TAG, "freqControlCategoryData result is null or empty")
                        realInfoStream.removeAt(0)
                    }
                } else {
                    // An invalid deep link is reported as an exposure failure with code 10005
                    // before the card is dropped.
                    val firstStream = listOf(
                        InfoStream(null, "105", uniformModel = infoStreams.getOrNull(0)?.bodyJson?.uniformModel)
                    )
                    val infosJson = firstStream.map { it.toInfosJson() }
                    FeedBannerTrackManager.exposureFailList(infosJson, 10005)
                    //不支持的卡片类型，首位markdown，删掉
                    realInfoStream.removeAt(0)
                }
            }
            realInfoStream
        }.fold(
            onSuccess = { Result.success(it) },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Returns the fetched categories and replaces this channel's stored rows. An empty list means
     * either no refresh was due or the server sent no categories. Database errors are logged, but
     * the fetched list is still returned.
     */
    suspend fun remoteChannelCategory(isForceRefresh: Boolean, request: MetaDataRequest): Result<List<ChannelCategory>> {
        return kotlin.runCatching {
            //首先判断是否在1小时内，超过1小时刷新一次目录数据
            val needRefresh = isMetaDataRefreshNeeded()

            if (!needRefresh && !isForceRefresh) {
                // 不需要刷新，则返回空数据
                return@runCatching arrayListOf()
            }
            val json = postRequest(request = request) {
                session?.fetchMetaData(baseUrl, it)
            }

            //设置刷新时间
            setMetaDataRecordTime(System.currentTimeMillis())

            val channelCategorys = arrayListOf<ChannelCategory>()
            json?.categoryList?.forEach {
                channelCategorys.add(it.toAgCardBizInfo(json.experiment, baseUrl, json.sessionId))
            }
            if (channelCategorys.isEmpty()) {
                // 无目录数据，不处理
                return@runCatching arrayListOf()
            }

            // 保存目录数据到数据库
            try {
                // The old rows are deleted before the insert so the channel holds only the new
                // set. If insertAll fails after the delete, the channel is left with no stored
                // rows.
                categoryDao.deleteByChannel(baseUrl)
                categoryDao.insertAll(channelCategorys)
            } catch (e: Exception) {
                Logger.i(TAG, "channelCategoryDao delete or insert error ${e.message}")
            }
            channelCategorys
        }.fold(
            onSuccess = { Result.success(it) },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Fetches daily-selection cards and applies frequency control across cards and ad launches. On
     * success it replaces every stored daily selection with the result. An empty response or an
     * empty filtered result leaves the stored data untouched and returns an empty list.
     */
    suspend fun remoteDailySelection(adRequestId: String, request: DailySelectionRequest): Result<List<InfoStream>> {
        return kotlin.runCatching {
            Logger.d(TAG, TAG_DAILY_SELECTION)
            val adCode = FeedLocationManager.getAdCode()
            // An empty ad code leaves request.locInfo as the caller set it.
            if (adCode.isNotEmpty()) {
                request.locInfo = LocInfoJson(adCode)
            }
            // The request event and the nonce header share adRequestId, so the request and its
            // response report can be matched.
            TrackEventManager.trackBannerRequest(adRequestId)
            val json = postRequest(request = request) {
                session?.fetchDailySelection(baseUrl, it, TrackEventManager.buildNonceHeader(adRequestId))
            }
            // 转换信息流数据
            val infoStreams: List<InfoStream>? = json?.infos?.map { it.fromInfosJson() }
            if (infoStreams.isNullOrEmpty()) {
                Logger.d(TAG, "Resp infoStream is empty, return null")
                return@runCatching arrayListOf<InfoStream>()
            }
            for (infoStream in infoStreams) {
                Logger.d(TAG, "infoStream infoId: ${infoStream.infoId}, launchId: ${infoStream.launchId}")
            }

            // 获取广告卡片数据
            val uniformLaunches = json?.uniformLaunches?.let {
                // Only launches of type "ns_ads" take part in frequency control and the response
                // report.
                it.filterLaunches("ns_ads")
            }
            // 频控最终数据
            val streamList =
                freqCtrlFilter(json?.infoLaunches, infoStreams, uniformLaunches)
            // Read from the unfiltered launch list, so the status is found even if filterLaunches
            // removed that launch.
            val launchStatus = json?.uniformLaunches?.find { it.launchType == "ns_ads" }?.launchStatus
            //上报曝光埋点
            TrackEventManager.trackBannerResponse(uniformLaunches, adRequestId, POSITION_ORIGIN, launchStatus)
            if (streamList.isNullOrEmpty()) {
                Logger.d(TAG, "finalStreamList is null or empty")
                return@runCatching arrayListOf<InfoStream>()
            }
            // 每日精选目录，拉取最新数据时，将本地数据库数据先清空
            streamDao.deleteAllDailySelections()
            // 保存频控处理后的最终数据至数据库
            val finalInfoStreamEntities: List<DailySelectionEntity> = streamList.map { it.toApModel() }
            Logger.i(TAG, "remoteDailySelection success, size=${finalInfoStreamEntities.size}")
            // Per-item content is logged only when anonymised logging is off.
            if (!BuildConfigEx.isAnonLog()) {
                for (index in streamList.indices) {
                    Logger.d(
                        TAG,
                        "remoteDailySelection finalStreamList item index:$index,content: %s",
                        streamList[index]
                    )
                }
            }
            streamDao.insertDailySelections(finalInfoStreamEntities)
            // 如果数据非空，则初始化BANNER的数据状态
            initBannerDataState()
            streamList
        }.fold(
            onSuccess = { Result.success(it) },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Writes 1 under BANNER_DATA_STATE only if the key is absent, so a state set elsewhere is
     * never overwritten here.
     */
    private fun initBannerDataState() {
        val value = FeedMMKVHelper.getInstance().containsKey(
            "honor_hi_board_feed_id",
            null,
            "BANNER_DATA_STATE"
        )
        if (!value) {
            FeedMMKVHelper.getInstance().encode(
                "honor_hi_board_feed_id", null, "BANNER_DATA_STATE", 1
            )
        }
    }

    /**
     * Same flow as remoteChannelCategory, but gated by the deeplink timestamp. Here the delete and
     * insert are not wrapped separately, so a database error becomes Result.failure, after the
     * refresh time has already been saved.
     */
    suspend fun remoteDeepLinkChannelCategory(isForceRefresh: Boolean, request: MetaDataRequest): Result<List<ChannelCategory>> {
        return kotlin.runCatching {
            //首先判断是否在1小时内，超过1小时刷新一次目录数据
            val needRefresh = isDeeplinkRefreshNeeded()

            if (!needRefresh && !isForceRefresh) {
                // 不需要刷新，则返回空数据
                Logger.d(TAG, "not need refresh channel")
                return@runCatching arrayListOf()
            }
            val json = postRequest(request = request) {
                session?.fetchMetaData(baseUrl, it)
            }

            //设置深链数据刷新时间
            setDeeplinkRefreshTime(System.currentTimeMillis())

            val channelCategories = arrayListOf<ChannelCategory>()
            json?.categoryList?.forEach {
                channelCategories.add(it.toAgCardBizInfo(json.experiment, baseUrl, json.sessionId))
            }
            if (channelCategories.isEmpty()) {
                // 无目录数据，不处理
                return@runCatching arrayListOf()
            }

            // 保存目录数据到数据库
            categoryDao.deleteByChannel(baseUrl)
            categoryDao.insertAll(channelCategories)
            channelCategories
        }.fold(
            onSuccess = { Result.success(it) },
            onFailure = { Result.failure(it) },
        )
    }

    /**
     * Reads a category's stored cards via getInfoStreamsByCategoryOrDefault. A null result or an
     * exception gives an empty list.
     */
    suspend fun localChannelSelection(channelId: String): List<InfoStreamEntity2> {
        return try {
            streamDao.getInfoStreamsByCategoryOrDefault(channelId) ?: emptyList()
        } catch (e: Exception) {
            Logger.i(TAG, "localChannelSelection error ${e.message}")
            emptyList()
        }
    }

    /**
     * Returns the stored daily selections, or an empty list on null or on a DAO exception.
     */
    suspend fun localDailySelection(): List<DailySelectionEntity> {
        return try {
            streamDao.getDailySelections() ?: emptyList()
        } catch (e: Exception) {
            Logger.i(TAG, "localDailySelection error ${e.message}")
            emptyList()
        }
    }

    /**
     * Unlike localChannelSelection, this uses the plain per-category query.
     */
    suspend fun localInfoStreamData(channelId: String): List<InfoStreamEntity2> {
        return try {
            streamDao.getInfoStreamsByCategory(channelId) ?: emptyList()
        } catch (e: Exception) {
            Logger.i(TAG, "localInfoStreamData error ${e.message}")
            emptyList()
        }
    }

    /**
     * This and the delete and update helpers below log DAO failures and return normally, so
     * callers cannot tell whether the change was applied.
     */
    suspend fun deleteInfoStreamOfUniqueId(uniqueId: String) {
        kotlin.runCatching {
            streamDao.deleteInfoStreamByUniqueId(uniqueId)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    suspend fun deleteDailyStreamOfUniqueId(uniqueId: String) {
        kotlin.runCatching {
            streamDao.deleteDailySelectionByUniqueId(uniqueId)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    suspend fun deleteInfoStreamData(location: String) {
        kotlin.runCatching {
            streamDao.deleteInfoStreamByCategory(location)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    /**
     * Removes all stored cards of infoClass 205, the two-child cards kept by remoteCategoryData.
     */
    suspend fun deleteInfoStreamOfDoubleColumn() {
        kotlin.runCatching {
            streamDao.deleteInfoStreamByInfoClass205()
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    suspend fun updateDoubleVolumnSelectedState(infoId: String, channelId: String, value: String) {
        kotlin.runCatching {
            streamDao.updateBodyJsonByCategoryAndClass(infoId, channelId, value)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    suspend fun updateInfoStreamSelectedState(uniqueId: String, selected: Boolean) {
        kotlin.runCatching {
            streamDao.updateSelected(uniqueId, selected)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    /**
     * Replaces a channel's stored cards. For the default channel it first also clears rows with an
     * empty category and rows under "selection_default".
     */
    suspend fun saveInfoStreamData(isDefault: Boolean, channelId: String, entities: List<InfoStreamEntity2>) {
        kotlin.runCatching {
            if (isDefault) {
                streamDao.deleteEmptyCategoryInfoStreams()
                deleteInfoStreamData("selection_default")
            }
            // deleteInfoStreamData catches its own errors, so a failed delete does not stop the
            // insert, and old and new rows may then both remain.
            deleteInfoStreamData(channelId)
            streamDao.insertInfoStreams(entities)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    suspend fun updateVitalNewsSelectedState(bodyJson: String) {
        kotlin.runCatching {
            streamDao.updateBodyJson201(bodyJson)
        }.onFailure {
            Logger.e(TAG, it.message)
        }
    }

    /**
     * Wraps a single markdown ad model as a 105 card and runs it through frequency control alone.
     * It returns the surviving cards, or an empty list when the model is null.
     */
    private suspend fun freqControlCategoryData(uniformModel: UniformModel?): List<InfoStream> {
        val finalList = ArrayList<InfoStream>()
        if (uniformModel == null) {
            return finalList
        }
        val uniformMarkDownStream = listOf(
            InfoStream(
                null,
                "105",
                uniformModel = uniformModel
            )
        )
        val scheduleResult =
            FreqCtrlManager.filterFreqData(FreqCtrlManager.FreqCtrlData(null, uniformMarkDownStream))
        scheduleResult!!.uniformFilterList?.let { finalList.addAll(it) }
        // A card blocked by frequency control is reported as an exposure failure with code 10001.
        // A null model returns earlier and is not reported.
        if (finalList.isEmpty()) {
            val infosJson = uniformMarkDownStream.map { it.toInfosJson() }
            FeedBannerTrackManager.exposureFailList(infosJson, 10001)
        }
        return finalList
    }

    companion object {
        private const val TAG = "ChannelCategoryRepositoryImpl"

        /**
         * Used as the log message at the start of remoteDailySelection.
         */
        const val TAG_DAILY_SELECTION = "remoteDailySelection"

        /**
         * Position value passed to trackBannerResponse for the daily-selection response.
         */
        const val POSITION_ORIGIN = "0"
    }
}
