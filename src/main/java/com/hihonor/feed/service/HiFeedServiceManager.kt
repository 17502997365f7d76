/*
 * Loads the feed's daily selection and channel selection from local storage and from the server,
 * merges positioned items of class "20000" into the daily list, and pushes the result to the
 * registered listeners, the banner card manager and the bound board callback. In the usual path,
 * peLoadData first runs prLoadLocalData and then, within a 15-second timeout, runs requestPeData;
 * both end in preloadAndSendData when their data is complete. Most work runs in coroutines
 * launched on the default dispatcher. Those coroutines share the loadingLocal and remoteLoading
 * flags, newsListCount, the uniqueId map that enterDetail reads, and the last-refresh timestamp
 * stored in MMKV. Callers reach one shared manager through the companion's instance or
 * getInstance, which InstanceHolder backs.
 */
package com.hihonor.feed.service

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdReporter
import unnamed.AdRequestInfo
import unnamed.AdUtil
import unnamed.SdkStateHolder
import unnamed.AdSpaceHelper
import unnamed.BannerCardManager
import unnamed.CategoryInfo2
import unnamed.ChannelCategoryUseCase
import unnamed.CategoryInfo3
import unnamed.CommonUseCase
import unnamed.DetailParams
import unnamed.ChannelManager
import unnamed.DetailSourceHelper
import unnamed.DispatcherHolder
import unnamed.InfoStream
import unnamed.FeedContext
import unnamed.AppSettings
import unnamed.FeedItem
import unnamed.ChoicePreLoadCacheManager
import unnamed.PictureTextAdRequester
import unnamed.toFeedBannerItem
import unnamed.bizStrategyOf
import unnamed.experimentOf
import unnamed.toInfosJson
import unnamed.fromInfosJson

class HiFeedServiceManager {

    /**
     * The items of the last list that preloadAndSendData sent, keyed by uniqueId. Each send clears
     * the map and rebuilds it, and items without a uniqueId are left out. enterDetail looks items
     * up here before it falls back to its own EnterNewsInfo.
     */
    internal val infoStreamsByUniqueId: MutableMap<String, FeedItem> = LinkedHashMap()

    /**
     * The size of the infosList of the first class "201" item, taken from whichever selection was
     * read last, local or remote; 0 when there is no such item.
     */
    private var newsListCount = 0

    /**
     * Set while prLoadLocalData reads the cache; a call that starts meanwhile skips the read and
     * resumes with true.
     */
    private var loadingLocal = false

    /**
     * Set while requestPeData loads; it is cleared at the end of that call or by peLoadData's
     * catch when an exception escapes.
     */
    private var remoteLoading = false

    /**
     * Receives one "daily" FeedItem that wraps the merged list, and only on online loads
     * (isPeOnlineLoad).
     */
    private var infoStreamListener: ((FeedItem) -> Unit)? = null

    /**
     * Receives the merged banner list as a JSON string on every preloadAndSendData, or an empty
     * string when serialization fails.
     */
    var jsonListener: ((String) -> Unit)? = null

    /**
     * Invoked only when a requestRefresh call fails.
     */
    var refreshListener: (() -> Unit)? = null

    /**
     * Each online load appends its merged infos here; nothing in this class replaces or clears the
     * list.
     */
    internal var cachedInfos: MutableList<InfosJson> = ArrayList()

    /**
     * Created on first use; it serves local reads, remote category requests, session reports and
     * saved click state.
     */
    internal val selectionRepository by lazy {
        ChannelCategoryUseCase()
    }

    val remoteRepository by lazy {
        CommonUseCase()
    }

    private val cacheRepository by lazy {
        PictureTextAdRequester()
    }

    /**
     * Replaced as a whole by addBannerDataToList while holding the list's own lock; readers need
     * the same lock to see a consistent list.
     */
    val localBanners: MutableList<FeedItem> = ArrayList()

    /**
     * When true, shouldRefresh returns true whatever the time. A successful remote load in
     * requestPeData sets it back to false.
     */
    private var forceRefresh = false

    /**
     * -1 means the value has not yet been read from MMKV; 0 means nothing is stored or a bad value
     * was reset.
     */
    private var dailySelectionRecord = -1L

    /**
     * Opens the detail page for an item. The item comes from the uniqueId map, or is built from
     * info when the map has no entry; with neither, nothing happens. The banner flag picks the
     * page id and the detail source, and the tab supplies its id, strategy and experiment.
     */
    fun enterDetail(
        context: Context,
        uniqueId: String?,
        topTab: CategoryInfo2,
        isBanner: Boolean,
        pagePosition: String?,
        info: EnterNewsInfo?,
        isAutoPlay: Boolean
    ) {
        Logger.i(
            TAG,
            "FeedBanner enterDetail uniqueId=$uniqueId, data=${infoStreamsByUniqueId[uniqueId]}, " +
                "infoClass=${infoStreamsByUniqueId[uniqueId]?.infoClass}"
        )
        var infoStream: FeedItem? = null
        if (infoStreamsByUniqueId[uniqueId] != null) {
            infoStream = infoStreamsByUniqueId[uniqueId]
        } else if (info != null) {
            infoStream = FeedItem(info.bodyJson, info.infoClass)
            Logger.i(TAG, "infoClass ${infoStream.infoClass}")
        }
        if (infoStream != null) {
            val pageId = if (isBanner) "101" else "2011"
            val topTabId = topTab.getTopTabId()
            val source = if (isBanner) DetailSourceHelper.getBannerSource() else DetailSourceHelper.getFeedSource()
            val params = DetailParams(
                infoStream,
                pageId,
                topTabId,
                null,
                "feed",
                false,
                source,
                pagePosition,
                sessionId = AppSettings.getSessionId(),
                bizStrategy = topTab.bizStrategyOf(),
                experiment = topTab.experimentOf(),
                sessionStartMode = entrySource.orEmpty()
            )
            // Only classes "101", "102" and "103" start an activity; "101" uses buildDetailIntent,
            // and the other two use buildParamsIntent plus the tab's video-mix flag. Any other
            // class does nothing.
            if (infoStream.infoClass == "101") {
                Logger.d(TAG, "enterDetail, startNewsDetail")
                val intent = ChannelManager.buildDetailIntent(params)
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity; CLEAR_TASK also clears any task already holding that activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                ChannelManager.startDetailActivity(context, intent, infoStream.infoClass)
            } else if (infoStream.infoClass == "102" || infoStream.infoClass == "103") {
                Logger.d(TAG, "enterDetail, startFeedVideoDetail")
                val intent = ChannelManager.buildParamsIntent(params)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                ChannelManager.startDetailActivity(
                    context,
                    intent,
                    infoStream.infoClass,
                    topTab.bizStrategyOf()?.isVideoMix() == true
                )
            }
        }
    }

    /**
     * Reads the timestamp of the last successful remote load. It comes from MMKV only on the first
     * call, with 0 as the default, and later calls reuse the field.
     */
    fun getRemoteDailyRecord(): Long {
        if (dailySelectionRecord == -1L) {
            dailySelectionRecord = MMKV.mmkvWithID(
                HIFEED_MMKV_ID
            ).getLong(REFRESH_DAILY_SELECTION_RECORD_KEY, 0)
        }
        Logger.d(TAG, "$REFRESH_DAILY_SELECTION_RECORD_KEY obtain mmkv cache:$dailySelectionRecord")
        // 如果校时导致记录时间大于当前时间，说明之前记录了非法时间。
        val currentTime = System.currentTimeMillis()
        // A future timestamp is deleted and reset to 0, so shouldRefresh treats it as "no record"
        // and refreshes instead of waiting until the clock catches up.
        if (dailySelectionRecord > currentTime) {
            MMKV.mmkvWithID(HIFEED_MMKV_ID).removeValueForKey(REFRESH_DAILY_SELECTION_RECORD_KEY)
            dailySelectionRecord = 0
            Logger.e(
                TAG,
                "$REFRESH_DAILY_SELECTION_RECORD_KEY dailySelectionTimeRecord record illegal, reset"
            )
        }
        return dailySelectionRecord
    }

    /** The tab that the feed's selection page starts on (the companion's defaultSelectionTag). */
    fun setDefaultSelection(tag: String) {
        // Writes the companion field, so every instance sees it; prLoadLocalData may overwrite it
        // with the first local channel of categoryType 0.
        defaultSelectionTag = tag
    }

    fun getDefaultSelection(): String = defaultSelectionTag

    /** The category that the board's feed items are exposed under (their reports' category id): the default selection's. */
    fun getExposureSource(): String = defaultSelectionTag

    fun getNewsListCount(): Int {
        Logger.i(TAG, "FeedBanner getNewsListCount size=$newsListCount")
        return newsListCount
    }

    /**
     * Returns true when forced, when no record exists, or when the last load is outside the window
     * [0, REFRESH_INTERVAL). For example, a record 60000 ms old gives diff 60000, which is inside
     * the window, so there is no refresh; a record 200000 ms old is outside it, so the data
     * refreshes.
     */
    private fun shouldRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        val refreshBool = currentTime - getRemoteDailyRecord()
        val b = refreshBool < REFRESH_INTERVAL && refreshBool >= 0
        Logger.d(
            TAG,
            "dailySelectionTimeRecord : ${getRemoteDailyRecord()}" +
                "\r\n currentTime : $currentTime" +
                "\r\n Refresh interval bool: ${!b}"
        )
        return forceRefresh || getRemoteDailyRecord() <= 0 || !b
    }

    /**
     * Compares two lists position by position by body uniqueId. Null cached, a different size, or
     * any differing id counts as changed. For example, [a,b] against [a,c] is changed, while two
     * items whose bodies are both null compare equal.
     */
    internal fun isInfoListChanged(cachedList: List<InfosJson>?, newList: List<InfosJson>): Boolean {
        if (cachedList == null) return true
        if (cachedList.size != newList.size) return true
        return cachedList.withIndex().any { (index, cached) ->
            val newItem = newList.getOrNull(index)
            // 如果 InfosJson 有唯一标识（例如 id），比较这些标识
            newItem?.body?.uniqueId != cached.body?.uniqueId
        }
    }

    /**
     * Returns a new mutable list that holds the repository's local channel items, so callers can
     * change it without touching the repository's list.
     */
    suspend fun localChannelSelection(): List<FeedItem> {
        val list = ArrayList<FeedItem>()
        coroutineScope {
            list.addAll(selectionRepository.getLocalChannelSelection())
        }
        return list
    }

    /**
     * Fetches the channel selection from the server, applies the tab's strategy and experiment
     * first, and marks items as read when the same content is saved locally. Any exception,
     * including a failed request result, comes back as a failed Result.
     */
    internal suspend fun getChannelSelection(
        categoryInfo2: CategoryInfo2?,
        categoryId: String?,
        openId: String?
    ): Result<List<FeedItem>> {
        return kotlin.runCatching {
            selectionRepository.setConfig(
                bizStrategies = categoryInfo2?.bizStrategyOf(),
                experiment = categoryInfo2?.experimentOf()
            )
            val tagId = categoryInfo2?.getTopTabId() ?: ""
            // The resource source is left null when the feature config is enabled; otherwise it is
            // 2.
            val resourceSource = if (isFeatureEnabled()) null else 2
            val params = CategoryInfo3(
                tagId,
                categoryInfo2?.getTopTabVersion(),
                categoryInfo2?.getTopTabType(),
                categoryInfo2?.getBizStrategiesDigest(),
                resourceSource,
                categoryInfo2?.getSessionId(),
                tagId
            )
            val result = selectionRepository.getRemoteCategoryData(
                categoryInfo = params,
                allowstick = 1,
                categoryId = categoryId ?: "201",
                localRequestTimes = 1,
                sessionStartMode = openId
            )
            // getOrThrow rethrows the request's failure, so the enclosing runCatching returns that
            // failure and not an empty list.
            if (result.isFailure) {
                Logger.d(TAG, "getChannelSelection isFailure")
                result.getOrThrow()
            }
            var data = result.getOrNull() ?: emptyList()
            val localChannelSelection = selectionRepository.getLocalChannelSelection()
            // With no local selection, the remote list is returned as is, including its class
            // "104" items; the filtering below runs only in this branch.
            if (localChannelSelection.isNotEmpty()) {
                // 按内容 id 取本地条目，沿用本地记录的状态
                val localInfoStreams = localChannelSelection
                    .filter { it.infoClass != "201" && it.infoClass != "202" }
                    .associateBy { it.contentId }
                // Saved banner infos are keyed by content id; associateBy keeps the last info for
                // a repeated id.
                val localBannerInfos = localChannelSelection
                    .firstOrNull { it.infoClass == "201" }
                    ?.infosList
                    ?.filter { it.body?.uniqueId != null }
                    ?.associateBy { it.body?.content?.contentId }
                val filtered = data.filter { it.infoClass != "104" }
                filtered.forEach { infoStream ->
                    when (infoStream.infoClass) {
                        "101", "102", "103" -> {
                            // Read state is copied only for content already saved; a saved item
                            // with no read value counts as read here, while a banner info below
                            // counts as unread.
                            if (localInfoStreams.containsKey(infoStream.contentId)) {
                                infoStream.isRead =
                                    localInfoStreams[infoStream.contentId]?.isRead ?: true
                            }
                        }
                        "201" -> {
                            // The banner count follows the new remote banner list, even when none
                            // of its infos match local ones.
                            newsListCount = infoStream.infosList?.size ?: 0
                            infoStream.infosList?.forEach { info ->
                                Logger.d(TAG, "getChannelSelection is ${info.body?.title}")
                                if (localBannerInfos != null &&
                                    localBannerInfos.containsKey(info.body?.content?.contentId)
                                ) {
                                    info.isRead =
                                        localBannerInfos[info.body?.content?.contentId]?.isRead ?: false
                                }
                            }
                        }
                    }
                }
                data = filtered
            }
            data
        }
    }

    /**
     * Requests one page of a category; the ad space infos come from the tab, the page index and
     * the current scene type.
     */
    suspend fun remoteCategoryData(
        topTab: CategoryInfo2?,
        index: Int,
        isAuto: Boolean,
        categoryId: String,
        openId: String?
    ): Result<List<FeedItem>> {
        return remoteRepository.requestCategoryData(
            false,
            topTab,
            AdSpaceHelper.getSpaceInfos(topTab, index, FeedContext.getSceneType()),
            index,
            isAuto,
            categoryId,
            openId = openId
        )
    }

    /**
     * Returns at once; the request runs in a new coroutine on the default dispatcher, and results
     * arrive only through onSuccess or onError.
     */
    fun requestChannelSelection(
        isAuto: Boolean,
        topTab: CategoryInfo2?,
        isRefresh: Boolean,
        onSuccess: ((List<FeedItem>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        callPosition: String = "201",
        openId: String? = null
    ) {
        Logger.d(TAG, "requestChannelSelection isAuto: $isAuto remoteLoading:$remoteLoading")
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            requestChannelSelectionData(topTab, isRefresh, isAuto, callPosition, openId, onSuccess, onError)
        }
    }

    /** A refresh of the channel selection that the user asked for; a failure reaches [refreshListener]. */
    fun requestRefresh() {
        // A manual refresh: not automatic, with no tab and the refresh flag set; a successful
        // result is not passed anywhere.
        requestChannelSelection(false, null, true, onError = { refreshListener?.invoke() })
    }

    // 使用协程处理频道精选请求逻辑
    private suspend fun requestChannelSelectionData(
        topTab: CategoryInfo2?,
        isRefresh: Boolean,
        isAuto: Boolean,
        callPosition: String,
        openId: String?,
        onSuccess: ((List<FeedItem>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // A failed request reaches onError through the body's runCatching, not the caller's scope.
        supervisorScope {
            // A null openId goes to the request as an empty string.
            requestChannelSelection(this@HiFeedServiceManager, topTab, isRefresh, isAuto, callPosition, openId.orEmpty(), onSuccess, onError)
        }
    }

    /** The ads of the channel's interval slots [spaceInfos] for its first page, by slot. */
    internal fun adDataDiffer(
        spaceInfos: List<SpaceInfo>?,
        topTab: CategoryInfo2?,
        requestInfo: AdRequestInfo
    ): Map<SpaceInfo, List<FeedItem>>? {
        // The ad context carries the tab id, a refresh count of 1, no cp id and the SDK trace id
        // as the client name. The returned map may be null when the requester returns null.
        val adContent = AdUtil.buildAdContextJsonWithParams(
            topTabId = topTab?.getTopTabId(),
            refreshTimes = 1,
            cpId = null,
            clientName = SdkStateHolder.traceId
        )
        return cacheRepository.fetchAllIntervalAdDataSync(spaceInfos, adContent, requestInfo, 1)
    }

    /**
     * Writes to MMKV only when the value changes, so the field and the stored key stay in step
     * without repeated writes.
     */
    private fun setDailySelectionRecord(value: Long) {
        if (dailySelectionRecord != value) {
            dailySelectionRecord = value
            Logger.d(
                TAG,
                "$REFRESH_DAILY_SELECTION_RECORD_KEY update mmkv cache:$dailySelectionRecord"
            )
            MMKV.mmkvWithID(HIFEED_MMKV_ID).putLong(
                REFRESH_DAILY_SELECTION_RECORD_KEY,
                dailySelectionRecord
            )
        }
    }

    // region PE请求框架接口
    /**
     * 启动时读取本地缓存的频道与日推数据，数据完整时预加载并发送
     */
    private suspend fun prLoadLocalData(): Boolean = suspendCoroutine { continuation ->
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // Starts as true, so a call that finds loadingLocal already set reports local data
            // without reading anything.
            var hasLocalData = true
            if (!loadingLocal) {
                loadingLocal = true
                try {
                Logger.d(TAG, "prLoadLocalData start request local data")

                // 1. 获取本地普通频道数据
                newsListCount = selectionRepository.getLocalChannelSelection()
                    .firstOrNull { it.infoClass == "201" }?.infosList?.size ?: 0
                // The first local channel of categoryType 0 becomes the default tag, which
                // requestPeData then uses for its remote request.
                selectionRepository.getLocalChannels().firstOrNull { it.categoryType == 0 }?.let {
                    defaultSelectionTag = it.categoryId
                }

                // 2. 获取本地日推数据
                val (localDailySelection, localChannelSelection) = coroutineScope {
                    // The daily and channel reads run in parallel; coroutineScope waits for both
                    // and rethrows either one's failure into the catch below.
                    val dailyDeferred = async { selectionRepository.getLocalDailySelection() }
                    val channelDeferred = async { localChannelSelection() }
                    dailyDeferred.await() to channelDeferred.await()
                }

                // 3. 判断数据是否完整
                if (localDailySelection.isNotEmpty() && localChannelSelection.isNotEmpty()) {
                    // Local data counts as complete only when both lists are non-empty; the daily
                    // entries are stored as InfosJson and converted back to FeedItem here.
                    preloadAndSendData(
                        localDailySelection.map { it.fromInfosJson() },
                        localChannelSelection,
                        refresh = false,
                        isLocalData = true
                    )
                } else {
                    Logger.i(
                        TAG,
                        "FeedBanner prLoadLocalData local data is empty, " +
                            "localDailySelection size is ${localDailySelection.size}, " +
                            "localChannelSelection size is ${localChannelSelection.size}"
                    )
                    hasLocalData = false
                }
                } catch (e: Exception) {
                    Logger.e(TAG, "prLoadLocalData error : ${e.message}")
                    hasLocalData = false
                }
                // Cleared after the try, so a read that fails does not block later calls.
                loadingLocal = false
            }
            // Resumes exactly once, from the launched coroutine, handing the result back to the
            // suspended caller.
            continuation.resume(hasLocalData)
        }
    }

    /**
     * Turns a daily list into banner items and publishes them. Class "20000" entries are placed by
     * mergeAdInfos, the uniqueId map is rebuilt, and the JSON listener, the banner card manager
     * and the board callback are fed in that order.
     */
    private suspend fun preloadAndSendData(
        remoteDailySelection: List<FeedItem>,
        localChannelSelection: List<FeedItem>? = null,
        refresh: Boolean,
        isPeOnlineLoad: Boolean = false,
        isLocalData: Boolean = false
    ) {
        // toSet drops equal duplicates and keeps the order in which items first appear.
        val distinctSelection = remoteDailySelection.toSet()
        var remoteFilterAdInfos =
            distinctSelection.filter { it.infoClass != "20000" }.map { it.toInfosJson() }
        val adInfos =
            distinctSelection.filter { it.infoClass == "20000" }.map { it.toInfosJson() }
        if (adInfos.isEmpty()) {
            Logger.d(TAG, "Ad materials are empty")
        } else {
            Logger.d(TAG, "Ad material is not empty")
            remoteFilterAdInfos = mergeAdInfos(
                remoteFilterAdInfos,
                adInfos,
                isPeOnlineLoad,
                isLocalData
            )
        }
        // 预加载处理
        val infoStreams = remoteFilterAdInfos.map { it.fromInfosJson() }
        // Each item's index in the merged list becomes its banner position, so ads placed by
        // mergeAdInfos shift the items that follow them.
        val mergeList = infoStreams.mapIndexed { index, item ->
            item.toFeedBannerItem(index)
        }
        Logger.d(
            TAG,
            "FeedBanner sendDataToHiBoard refresh=$refresh, data=$mergeList"
        )

        // 保存卡片数据
        infoStreamsByUniqueId.clear()
        // 设置 uniqueId 映射
        infoStreams.forEach { infoStream ->
            infoStream.uniqueId?.let { id ->
                infoStreamsByUniqueId[id] = infoStream
            }
        }

        Logger.d(TAG, "preloadAndSendData isPeOnlineLoad:$isPeOnlineLoad")
        if (isPeOnlineLoad) {
            val jsonInfos = infoStreams.map { it.toInfosJson() }
            val bodyJson = BodyJson(infos = jsonInfos)
            infoStreamListener?.invoke(FeedItem(bodyJson, "daily"))
            // Appends without clearing, so repeated online loads grow cachedInfos.
            cachedInfos.addAll(jsonInfos) // 更新缓存
        }
        // 转换为 JSON 字符串
        val jsonString = try {
            // The Moshi adapter is built from a Gson TypeToken type; an exception or a null result
            // leaves an empty string, which jsonListener still receives.
            val listJson = MoshiUtils.moshiBuild
                .adapter<List<Any>>(object : TypeToken<List<Any>>() {}.type)
            listJson.toJson(mergeList) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson error!$e")
            ""
        }
        jsonListener?.invoke(jsonString)
        val setBannerSuccess =
            BannerCardManager.instance.updateBannerData(mergeList)
        if (refresh && setBannerSuccess) {
            BannerCardManager.instance
                .setLoopMode(if (mergeList.size <= 1) 0 else 1)
        }
        // Sending to the board runs in its own coroutine, so this method returns without waiting
        // for it.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            sendDailyToHiBoard(isLocalData, mergeList, localChannelSelection)
        }
    }

    // 使用协程发送日推数据
    private suspend fun sendDailyToHiBoard(
        isLocalData: Boolean,
        bannerList: List<Any?>,
        localChannelSelection: List<FeedItem>?
    ) {
        // The board that bound the feed's data service gets the banners (its setFeedData).
        val callback = FeedDataService.dataCallback ?: return
        // The list is cast without a check; any error while serializing or calling the board is
        // logged, and nothing is sent.
        try {
            @Suppress("UNCHECKED_CAST")
            val json = MoshiUtils.moshiBuild.adapter<List<FeedBannerItem>>(FeedBannerListTypeToken().type)
                .toJson(bannerList as List<FeedBannerItem>)
            callback.setFeedData(json)
        } catch (e: Throwable) {
            Logger.e(TAG, "sendDailyToHiBoard error=$e")
        }
    }

    /**
     * Places the class "20000" infos into the daily list. Infos are grouped by expectIndex, and in
     * each group the one with the highest indexWeight is kept; a non-numeric weight counts as 0,
     * and on a tie the first one wins. Losers are reported with 10002. Winners whose position
     * cannot be used are reported with 10003. Both reports are skipped for local data unless this
     * is an online load.
     */
    @SuppressLint("NumberDetector")
    fun mergeAdInfos(
        remoteFilterAdInfos: List<InfosJson>,
        adInfos: List<InfosJson>,
        isPeOnlineLoad: Boolean,
        isLocalData: Boolean
    ): List<InfosJson> {
        val oldInjectedAds = adInfos
        val groupedAds = oldInjectedAds.groupBy {
            it.uniformModel?.launchInfo?.positionInfo?.expectIndex
        }

        // Only groups with a non-null expectIndex produce a winner, so every info whose index is
        // null also ends up in the 10002 report.
        val highestPriorityPerIndexList = groupedAds.filterKeys { it != null }
            .map { (_, listAtIndex) ->
                listAtIndex.maxByOrNull {
                    it.uniformModel?.launchInfo?.positionInfo?.indexWeight?.toIntOrNull() ?: 0
                }
            }

        val otherAdsForOverflowWeight =
            groupedAds.flatMap { (_, listAtIndex) ->
                listAtIndex.filter { it !in highestPriorityPerIndexList }
            }

        if (!isLocalData || isPeOnlineLoad) {
            AdReporter.reportAds(otherAdsForOverflowWeight, 10002)
        }
        val selection = remoteFilterAdInfos
        val finalSelection = selection.toMutableList()
        // Same winners as above, because the stable descending sort keeps the first info among
        // equal weights. The null-index group also gives a winner here, and its null position
        // sends it to errorAd.
        val adInjectList = oldInjectedAds.groupBy { infoJson ->
            infoJson.uniformModel?.launchInfo?.positionInfo?.expectIndex
        }.values.map { exps ->
            exps.sortedByDescending {
                it.uniformModel?.launchInfo?.positionInfo?.indexWeight?.toIntOrNull() ?: 0
            }
        }.map { it.first() }
        val errorAd = mutableListOf<InfosJson>()
        adInjectList.forEach { main ->
            val pos = main.uniformModel?.launchInfo?.positionInfo?.expectIndex
            // expectIndex is 1-based. Insertions happen in group order, and each one shifts the
            // later ones. For example, with [A,B,C], X at 1 and Y at 5, X goes to index 0 and
            // gives [X,A,B,C]; Y then gets 4, which lies within 0..4, and is appended.
            val insertIndex = pos?.toInt()?.minus(1)
            Logger.d(TAG, "expect insert index: $insertIndex")
            if (insertIndex != null && (0..finalSelection.size).contains(insertIndex)) {
                Logger.d(TAG, "the expect insert index is valid")
                finalSelection.add(insertIndex, main)
            } else {
                Logger.d(TAG, "the expect insert index is invalid")
                errorAd.add(main)
            }
        }

        if (!isLocalData || isPeOnlineLoad) {
            AdReporter.reportAds(errorAd, 10003)
        }
        return finalSelection
    }

    /**
     * 优先取本地频道数据，本地为空时请求远端并保存
     */
    internal suspend fun peLocalChannelSelection(
        categoryInfo2: CategoryInfo3,
        pushPlayLoad: String?
    ): Result<List<FeedItem>> {
        // A local selection is returned without the class "104" filter. Only remote data is
        // filtered, and it is saved through updateSelection before filtering, so the saved copy
        // still holds its "104" items. A failed request gives an empty list, not a failure.
        return kotlin.runCatching {
            val localChannelSelection = selectionRepository.getLocalChannelSelection()
            if (localChannelSelection.isNotEmpty()) {
                newsListCount = localChannelSelection
                    .firstOrNull { it.infoClass == "201" }?.infosList?.size ?: 0
                localChannelSelection
            } else {
                val data = selectionRepository.getRemoteCategoryData(
                    categoryInfo = categoryInfo2,
                    allowstick = 1,
                    categoryId = pushPlayLoad ?: "201",
                    sessionStartMode = "homescreen"
                ).getOrNull() ?: emptyList()
                if (data.isEmpty()) {
                    Logger.d(TAG, "peLocalChannelSelection fail")
                    emptyList<FeedItem>()
                } else {
                    Logger.d(TAG, "peLocalChannelSelection success size: ${data.size}")
                    selectionRepository.updateSelection(true, categoryInfo2.categoryId, data)

                    val m = data
                        .filter { it.infoClass != "104" }

                    newsListCount = m
                        .firstOrNull { it.infoClass == "201" }?.infosList?.size ?: 0

                    m
                }
            }
        }
    }

    /**
     * Both repositories receive the same session start mode.
     */
    fun onSessionStart(sessionStartMode: String) {
        selectionRepository.reportSessionStart(sessionStartMode)
        remoteRepository.setSessionStartMode(sessionStartMode)
    }

    /**
     * 将本地缓存的banner数据添加到数据集合头部
     */
    internal suspend fun addBannerDataToList(dataList: MutableList<FeedItem>, newInfos: List<InfosJson>) {
        // Whenever any class "201" item is present, the daily entry goes to index 1; otherwise it
        // goes to index 0.
        val infoClass = dataList.firstOrNull { it.infoClass == "201" }
        if (newInfos.isEmpty()) {
            Logger.e("HiFeedServiceManager", "addBannerDataToList infoJson is empty!")
            // With no infos, an empty "daily" item is still inserted so the list keeps its shape,
            // and nothing is published.
            dataList.add(
                if (infoClass != null) 1 else 0, FeedItem(
                    BodyJson(
                        infos = emptyList()
                    ),
                    "daily"
                )
            )
            return
        }
        val infoStreamList = newInfos.map { it.fromInfosJson() }
        synchronized(localBanners) {
            localBanners.clear()
            localBanners.addAll(infoStreamList)
        }
        // Publishes before inserting, so the daily entry is added to dataList only after
        // preloadAndSendData returns.
        preloadAndSendData(
            infoStreamList,
            dataList,
            refresh = true
        )
        val hiFeedJson = FeedItem(
            BodyJson(infos = newInfos),
            "daily"
        )
        if (infoClass != null) {
            dataList.add(1, hiFeedJson)
        } else {
            dataList.add(0, hiFeedJson)
        }
    }

    fun updateInfoStream(uniqueId: String?) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            updateInfoStreamData(uniqueId)
        }
    }

    // 使用协程处理信息流更新逻辑
    private suspend fun updateInfoStreamData(uniqueId: String?) {
    }

    /**
     * A missing feature config counts as disabled.
     */
    internal fun isFeatureEnabled(): Boolean {
        val techFact = FeedContext.getFeatureConfig()
        return techFact?.isEnabled() == true
    }

    /**
     * Returns "{}" when the body is null or cannot be serialized.
     */
    internal fun toJsonString(json: BodyJson?): String {
        if (json != null) {
            val jsonString = toJson(json, BodyJson::class.java)
            if (jsonString != null) {
                return jsonString
            }
        }
        return "{}"
    }

    /**
     * Reads local data first, then allows the remote load 15000 ms. A timeout or any other
     * exception is logged and clears remoteLoading, because requestPeData's own reset is skipped
     * in that case.
     */
    fun peLoadData() {
        // 使用协程处理数据加载逻辑
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            try {
                val hasLocalData = prLoadLocalData()
                Logger.d(TAG, "peLoadData prLoadLocalData finish, hasLocalData=$hasLocalData")
                withTimeout(15000) {
                    requestPeData(hasLocalData)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "peLoadData error : ${e.message}")
                remoteLoading = false
            }
        }
    }

    // 使用协程处理 PE 数据请求逻辑
    private suspend fun requestPeData(hasLocalData: Boolean) {
        // Local data within the refresh interval is enough; one remote load runs at a time.
        if (remoteLoading || (hasLocalData && !shouldRefresh())) {
            return
        }
        // Set before the parallel requests so that another peLoadData returns early while this one
        // runs.
        remoteLoading = true
        val channelInfo = CategoryInfo3(defaultSelectionTag, null, null)
        val (dailySelection, channelSelection) = coroutineScope {
            val dailyDeferred = async { remoteDailySelectionCoroutine(channelInfo) }
            val channelDeferred = async { addLocalChannelSelectionCoroutine(channelInfo) }
            dailyDeferred.await() to channelDeferred.await()
        }
        if (dailySelection.isNotEmpty() && channelSelection.isNotEmpty()) {
            // Stamping the current time makes shouldRefresh return false for the next
            // REFRESH_INTERVAL ms.
            forceRefresh = false
            setDailySelectionRecord(System.currentTimeMillis())
            preloadAndSendData(dailySelection, channelSelection, refresh = true, isPeOnlineLoad = true)
        } else if (!hasLocalData) {
            // Neither the cache nor the server has the feed: the board shows its failure.
            try {
                // The failure is reported only when there was no local data either; remote data
                // that fails but has a local fallback reports nothing.
                FeedDataService.dataCallback?.onFeedDataFail()
            } catch (e: Throwable) {
                Logger.e(TAG, "requestPeData onFeedDataFail error=$e")
            }
        }
        remoteLoading = false
    }

    /**
     * The returned Job lets the caller wait for or cancel the card preload, which runs only when a
     * local selection exists.
     */
    fun preInflateLayout(): Job {
        return CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val categories = selectionRepository.getLocalChannelSelection()
            if (categories.isNotEmpty()) {
                Logger.d(TAG, "preInflateLayout start")
                ChoicePreLoadCacheManager.instance.preLoadChannelCards(null, categories)
            }
        }
    }
    // endregion

    // region 刷新接口
    @SuppressLint("MoshiDetector")
    fun refreshInfoStream(uniqueId: String) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            refreshInfoStreamData(uniqueId)
        }
    }

    // 使用协程处理数据刷新逻辑
    private suspend fun refreshInfoStreamData(uniqueId: String) {
    }

    fun setInfoStreamListener(listener: ((FeedItem) -> Unit)?) {
        infoStreamListener = listener
    }

    fun refreshChannel(tagId: String?, isAuto: Boolean) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            refreshChannelData(tagId, isAuto)
        }
    }

    // 使用协程处理频道刷新逻辑
    private suspend fun refreshChannelData(tagId: String?, isAuto: Boolean) {
    }

    fun loadCategoryInfoStream(
        categoryId: String,
        openId: String?,
        parentInfoStream: FeedItem,
        isAutoLoad: Boolean
    ) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            loadCategoryData(openId, categoryId, parentInfoStream, isAutoLoad)
        }
    }

    // 使用协程处理分类数据加载逻辑
    private suspend fun loadCategoryData(
        openId: String?,
        categoryId: String,
        parentInfoStream: FeedItem,
        isAutoLoad: Boolean
    ) {
    }
    // endregion

    fun updateVitalNews(vitalNews: FeedItem, parentPosition: Int) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            updateVitalNewsData(vitalNews, parentPosition)
        }
    }

    // 使用协程处理重大新闻更新逻辑
    private suspend fun updateVitalNewsData(vitalNews: FeedItem, parentPosition: Int) {
        VitalNewsSelectedStateUpdate(vitalNews, parentPosition, this)
    }

    fun deleteInfoStream(uniqueId: String?) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            deleteInfoStreamCoroutine(uniqueId)
        }
    }

    /**
     * Clears every saved channel in the repository, whatever double-column rows the list holds.
     */
    fun deleteInfoStreamOfDoubleColumn() {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            selectionRepository.clearAllChannels()
        }
    }

    /** Stores the selected state of a clicked list item in the saved selection. */
    fun recordItemClick(uniqueId: String?, isSelected: Boolean) {
        // A null uniqueId is stored under an empty key.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            selectionRepository.updateChannelStatus(uniqueId.orEmpty(), isSelected)
        }
    }

    /** Stores the selected state of a clicked item of a double-column row ([infoStream]). */
    fun recordDoubleColumnItemClick(topTabId: String, uniqueId: String?, infoStream: InfoStream, isSelected: Boolean) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            selectionRepository.updateChannelInfos(topTabId, uniqueId, infoStream, isSelected)
        }
    }

    companion object {
        private const val TAG = "HiFeedServiceManager"
        private const val HIFEED_MMKV_ID = "honor_feed_id"
        private const val REFRESH_DAILY_SELECTION_RECORD_KEY = "refresh_daily_selection_record_key"
        /**
         * 180000 ms, that is, three minutes between remote daily loads.
         */
        private const val REFRESH_INTERVAL = 180000L

        /**
         * enterDetail passes it as the session start mode, or an empty string when it is null.
         */
        var entrySource: String? = null
        /**
         * Shared by all instances; setDefaultSelection and prLoadLocalData overwrite it, and
         * requestPeData reads it.
         */
        var defaultSelectionTag = "selection_default"

        /**
         * Renames the JVM getter, which would otherwise be getInstance and clash with the function
         * below.
         */
        @get:JvmName("instanceValue")
        val instance: HiFeedServiceManager
            get() = InstanceHolder.instance

        fun getInstance(): HiFeedServiceManager = instance
    }

    /**
     * Its instance is created once, when InstanceHolder is first accessed, and both companion
     * accessors return it.
     */
    object InstanceHolder {
        val instance = HiFeedServiceManager()
    }
}
