/*
 * Builds one page of feed items for a channel or tab by fetching the business items and the
 * interval ads in parallel, then placing each ad into the item list at its configured slot. Every
 * list entry point (requestCategoryData, the three fetchCommonListData overloads,
 * getDrawInListDate and getPersonalListData) builds an ad context JSON and an AdRequestInfo with a
 * fresh random request id, then runs getCommonListDataInterval. The page's positions and converted
 * items are also stored per channel in AdContextListManager. The clientName field is shared: it is
 * stamped on ads, sent in the ad context and passed on to the lazily created data source.
 * getInfoItem fetches a single position-zero ad on its own path.
 */
package unnamed

import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * info stream 通用UseCase
 */
class CommonUseCase {
    /**
     * Only written by setStrategyConfig; kept together with experiment.
     */
    private var strategies: BizStrategyiesJson? = null
    private var experiment: ExperimentJson? = null
    /**
     * Starts as the SDK trace id; setClientName replaces it here and in dataSource so both use the
     * same name.
     */
    private var clientName: String = SdkStateHolder.traceId

    /**
     * Created on first use and reused for every fetch, selection update, local read and session
     * report.
     */
    private val dataSource: ChannelCategoryUseCase by lazy {
        ChannelCategoryUseCase()
    }

    /**
     * Ad requester, created on first use and shared by the interval-ad and position-zero paths.
     */
    private val store by lazy {
        PictureTextAdRequester()
    }


    /**
     * Merges a page: dsKey is passed to dataFetcher as its page argument and, when needRefresh and
     * isSave are both true, it keys the saved selection; refreshTimes is the ad page number;
     * filter decides which items and ads are kept. A failure from the fetch, or any exception
     * thrown in the block, comes back as a failed Result.
     */
    private suspend fun getCommonListDataInterval(
        channelName: String?,
        channelId: String?,
        needRefresh: Boolean,
        dsKey: Any?,
        dataFetcher: suspend (page: Any?) -> Result<List<InfoStream>>,
        adSpaceInfoList: List<SpaceInfo>?,
        adContextJson: String?,
        adRequestInfo: AdRequestInfo,
        refreshTimes: Int,
        isSave: Boolean,
        filter: (item: InfoStream) -> Boolean,
    ): Result<List<InfoStream>> = withContext(Dispatchers.Default) {
        runCatching {
            val outList = mutableListOf<InfoStream>()
            // Business data and ads are requested concurrently on the Default dispatcher, so the
            // slower of the two sets the wait.
            val businessDef = async {
                dataFetcher(dsKey)
            }

            val adInsertDef = async {
                store.fetchAllIntervalAdDataSync(
                    spaceInfos = adSpaceInfoList,
                    adContent = adContextJson,
                    requestInfo = adRequestInfo,
                    pageNo = refreshTimes
                )
            }

            val business = businessDef.await()
            // A null ad result is treated as no ads.
            val adMap = adInsertDef.await() ?: emptyMap()
            // The fetched ads are released before getOrThrow rethrows the business failure, so
            // they are not left held when the page fails.
            if (business.isFailure) {
                AdTrackerHelper.releaseAds(adMap, clientName)
            }

            val dataList = business.getOrThrow().filter {
                filter.invoke(it) == true
            }
            // With no business items, the ads are released and an empty success is returned, and
            // nothing is stored in AdContextListManager.
            if (dataList.isEmpty()) {
                AdTrackerHelper.releaseAds(adMap, clientName)
                return@withContext Result.success(outList)
            }
            if (needRefresh && isSave) {
                // The saved selection receives the filtered list before the "104" items are
                // removed, so it still holds them; a non-String dsKey saves under the empty key.
                dataSource.updateSelection(false, dsKey as? String ?: "", dataList)
            }
            dataList.let {
                val newList = it.filter { item ->
                    item.infoClass != "104"
                }
                outList.addAll(newList)
            }

            Logger.d(TAG, "getCommonListDataInterval Business Data size is ${outList.size} refreshTimes is $refreshTimes")
            // Collects the 0-based indexes at which ads were inserted.
            val pos = mutableListOf<Int>()
            if (adMap.isNotEmpty()) {
                // Ad groups are handled in order of descending locIndex, a missing loc info
                // counting as 0.
                adMap.keys.sortedWith { a, b ->
                    (b.locInfo?.locIndex ?: 0).compareTo(a.locInfo?.locIndex ?: 0)
                }.forEach {
                    // Each group's ads are reversed before insertion.
                    val ads = adMap[it]?.reversed()
                    val validAds = ads?.filter { item ->
                        filter.invoke(item) == true
                    }

                    // Ads rejected by filter are tagged with clientName and reported as filtered;
                    // only validAds can be inserted.
                    ads?.let { itemAds ->
                        val inTime = itemAds.filter { item ->
                            filter.invoke(item) == false
                        }
                        inTime.forEach { adData ->
                            adData.adData?.source = clientName
                            AdTrackerHelper.trackFilterAd(mediaAdData = adData.adData)
                        }
                    }
                    // 当前池加载的广告(outList+ads)
                    val lastIndex = outList.size + 1
                    validAds?.forEach { itemAd ->
                        val originIndex = itemAd.adData?.configPosition?.toIntOrNull() ?: 0
                        // The configured 1-based position is folded into one refresh page. With
                        // countPerRefresh 5: position 7 gives 7 rem 5 = 2 and is inserted at index
                        // 1; position 10 gives 0, which becomes 5 and is inserted at index 4.
                        var idx = originIndex.rem(AdUtil.countPerRefresh)
                        if (idx == 0) {
                            idx = AdUtil.countPerRefresh
                        }
                        Logger.d(
                            TAG,
                            "getCommonListDataInterval origin index = $originIndex insertIndex $idx maxInsertIndex $lastIndex"
                        )
                        // lastIndex is the list size plus one, taken before this group is
                        // inserted. With 3 items, slots 1 to 4 fit (index 3 appends at the end),
                        // while slot 5 is reported as not exposed with code "5".
                        if (idx > lastIndex) {
                            itemAd.adData?.source = clientName
                            AdTrackerHelper.trackNotExposeAd(mediaAdData = itemAd.adData, errorCode = "5")
                        } else {
                            // 配置位置从1开始
                            outList.add(idx.dec(), itemAd)
                            // Indexes are recorded in insertion order; an ad inserted later at a
                            // lower or equal index moves the ones recorded earlier.
                            pos.add(idx.dec())
                        }
                    }
                }
            }
            // The recorded indexes are joined in reverse insertion order, for example "4,1" when
            // index 1 was inserted before index 4.
            val adPositions = pos.reversed().joinToString(separator = ",")
            Logger.d(TAG, "adPositions %s", adPositions)
            Logger.d(TAG, "pageName %s", channelName)
            Logger.d(TAG, "items %s", outList)

            // Items with infoClass "999" are left out of the stored context, while the returned
            // list still contains them.
            val feedList = outList.filter {
                it.infoClass != "999"
            }.map {
                it.toFeedItem()
            }

            // 设置推荐列表内容
            AdContextListManager.putAdContextList(
                channelId,
                AdContextList(
                    pageName = channelName,
                    adPositions = adPositions, items = feedList
                )
            )
            return@withContext Result.success(outList)
        }
    }

    /**
     * Prepares a channel request: the key is channelId or "", and refreshMode is "1" for a
     * top-cache hit, otherwise "0". isReload becomes needRefresh and needRefresh becomes isSave,
     * so the selection is saved only when both are true.
     */
    suspend fun getDrawInListDate(
        channelName: String?,
        isReload: Boolean,
        channelId: String?,
        dataFetcher: suspend (page: Any?) -> Result<List<InfoStream>>,
        pictureSpaceInfoList: MutableList<SpaceInfo>?,
        position: Int = 1,
        isHitTopCache: Boolean = false,
        ringId: String? = null,
        ver: String? = null,
        needRefresh: Boolean,
        filter: (item: InfoStream) -> Boolean = { true },
    ): Result<List<InfoStream>> {
        // The same value is used as the fetch page argument and as the selection key.
        val dsKey = channelId ?: ""
        val json = AdUtil.buildAdContextJsonWithParams(
            topTabId = channelId,
            refreshTimes = position,
            cpId = ringId,
            extraCpId = ver,
            clientName = clientName
        )
        // The category name is sent empty on this path.
        val adReportInfo = AdRequestInfo(
            requestId = UUID.randomUUID().toString(),
            categoryId = channelId ?: "",
            categoryName = "",
            refreshTimes = position.toString(),
            refreshMode = if (isHitTopCache) "1" else "0",
            areaCode = "INFO_STREAM_CHANNEL"
        )
        return getCommonListDataInterval(
            channelName = channelName,
            channelId = channelId,
            needRefresh = isReload,
            dsKey = dsKey,
            dataFetcher = dataFetcher,
            adSpaceInfoList = pictureSpaceInfoList,
            adContextJson = json,
            adRequestInfo = adReportInfo,
            refreshTimes = position,
            isSave = needRefresh,
            filter = filter
        )
    }

    /**
     * A channel's page of data with its ad slots placed in it, as the feed service asks for it:
     * the channel's items (its tab, version and strategies) and the ads of [spaceInfos] for page
     * [refreshTimes]; an automatic refresh asks as a cached-top refresh. [categoryId] is the call
     * position; [openId] (the fold state that the selected page passes) has no field in the request.
     */
    suspend fun requestCategoryData(
        isReload: Boolean,
        topTab: TopTab?,
        spaceInfos: List<SpaceInfo>?,
        refreshTimes: Int,
        isAuto: Boolean,
        categoryId: String,
        openId: String? = null,
    ): Result<List<InfoStream>> {
        // A null tab gives the empty tab id, which is used as the category id, the root category
        // and the channel key.
        val tabId = topTab?.getTopTabId() ?: ""
        val info = CategoryInfo3(
            tabId,
            topTab?.getTopTabVersion(),
            topTab?.getTopTabType(),
            topTab?.getBizStrategiesDigest(),
            sessionId = topTab?.getSessionId(),
            rootCategoryId = tabId
        )
        // isReload is passed both as isReload and needRefresh, so every reload saves the
        // selection; the default filter keeps every item.
        return getDrawInListDate(
            channelName = topTab?.getTopTabName(),
            isReload = isReload,
            channelId = tabId,
            dataFetcher = {
                dataSource.getRemoteCategoryData(
                    categoryInfo = info,
                    allowstick = 1,
                    categoryId = categoryId,
                    localRequestTimes = refreshTimes
                )
            },
            pictureSpaceInfoList = spaceInfos?.toMutableList(),
            position = refreshTimes,
            isHitTopCache = isAuto,
            needRefresh = isReload
        )
    }

    /**
     * Prepares a tab request. Unlike getDrawInListDate it always saves, so the selection is
     * updated whenever isReloadCache is true.
     */
    suspend fun getPersonalListData(
        isReloadCache: Boolean,
        tab: TopTab?,
        adSpaceInfoList: MutableList<SpaceInfo>?,
        position: Int = 1,
        isHitTopCache: Boolean = false,
        model: String = "201",
        locInfo: LocInfoJson? = null,
        cpCode: String? = null,
        filter: (item: InfoStream) -> Boolean = {
            if (it.infoClass == "999" && it.adData?.data?.subType == 4) {
                (it.adData?.data?.imgWidth ?: 0) > (it.adData?.data?.imgHeight ?: 0)
            } else {
                // The default filter keeps "999" items of subType 4 only when they are wider than
                // tall (1280x720 kept, 720x1280 dropped, missing sizes drop since 0 > 0 is false),
                // drops "999" items of subType 12 and keeps all others.
                if (it.infoClass == "999" && it.adData?.data?.subType == 12) {
                    false
                } else {
                    true
                }
            }
        },
        subType: String? = null,
        sceneId: String = "honorBoard",
        ringId: String? = null,
    ): Result<List<InfoStream>> {
        val channelName = tab?.getTopTabName()
        val channelId = tab?.getTopTabId()
        val dskey = tab?.getTopTabId() ?: ""
        // Each fetch first pushes the tab's strategy and experiment into dataSource, then requests
        // with the page argument (the tab id) as category id, allowstick 0, and the model,
        // location, position, ringId, subType and sceneId of this call.
        val dataFetcher: suspend (page: Any?) -> Result<List<InfoStream>> = {
            this.dataSource.setConfig(tab?.bizStrategyOf(), tab?.experimentOf())
            val dsKey = it as? String ?: ""
            this.dataSource.getRemoteCategoryData(
                CategoryInfo3(
                    dsKey, tab?.getTopTabVersion(), tab?.getTopTabType(), tab?.getBizStrategiesDigest(),
                    sessionId = tab?.getSessionId()
                ),
                0,
                model,
                locInfo,
                position,
                ringId,
                subType,
                sceneId
            )
        }

        // Unlike the channel path, the ad context is built from the whole tab and cpCode instead
        // of channel id and version.
        val adContextJson = AdUtil.buildAdContextJson(
            refreshTimes = position,
            topTab = tab,
            extraCpId = cpCode,
            clientName = clientName
        )
        val adReportInfo = AdRequestInfo(
            requestId = UUID.randomUUID().toString(), categoryId = tab?.getTopTabId() ?: "", categoryName = tab?.getTopTabName() ?: "",
            refreshTimes = position.toString(), refreshMode = if (isHitTopCache) "1" else "0", areaCode = "INFO_STREAM_CHANNEL"
        )
        return getCommonListDataInterval(
            channelName = channelName,
            channelId = channelId,
            needRefresh = isReloadCache,
            dsKey = dskey,
            dataFetcher = dataFetcher,
            adSpaceInfoList = adSpaceInfoList,
            adContextJson = adContextJson,
            adRequestInfo = adReportInfo,
            refreshTimes = position,
            isSave = true,
            filter = filter
        )
    }

    /**
     * The channel list with its ads in the form that the mixed video list asks for it
     * ([getDrawInListDate], the ad slots as the ad util gives them).
     */
    suspend fun fetchCommonListData(
        channelName: String?,
        isReload: Boolean,
        channelId: String?,
        dataFetcher: suspend (page: Any?) -> Result<List<InfoStream>>,
        adSpaceInfoList: List<SpaceInfo>?,
        position: Int,
        isHitTopCache: Boolean,
        ringId: String?,
        ver: String?,
        needRefresh: Boolean,
        filter: (item: InfoStream) -> Boolean,
    ): Result<List<InfoStream>> = getDrawInListDate(
        channelName, isReload, channelId, dataFetcher, adSpaceInfoList?.toMutableList(), position,
        isHitTopCache, ringId, ver, needRefresh, filter
    )

    /**
     * A tab's personal list in the form that the mixed video list asks for it
     * ([getPersonalListData]; a null model asks for the phone flow's "201").
     */
    suspend fun fetchCommonListData(
        isReloadCache: Boolean,
        tab: TopTab?,
        adSpaceInfoList: List<SpaceInfo>?,
        position: Int,
        isHitTopCache: Boolean,
        model: String?,
        locInfo: LocInfoJson?,
        cpCode: String?,
        filter: (item: InfoStream) -> Boolean,
        subType: String?,
        sceneId: String,
        ringId: String?,
    ): Result<List<InfoStream>> = getPersonalListData(
        isReloadCache, tab, adSpaceInfoList?.toMutableList(), position, isHitTopCache, model ?: "201",
        locInfo, cpCode, filter, subType, sceneId, ringId
    )

    /**
     * A tab's personal list in the form that the nested web news pages ask for it: the refresh
     * source goes with the request as its session start, the entry tab as its sub type and the
     * board key as its scene ([getPersonalListData]).
     */
    suspend fun fetchCommonListData(
        isRefresh: Boolean,
        topTab: TopTab?,
        topTabSpaceInfoList: List<SpaceInfo>?,
        refreshTimes: Int,
        isDeleteCache: Boolean,
        refreshSource: String?,
        clickData: LocInfoJson?,
        personalizedContentCpId: String?,
        enterTab: String?,
        boardKey: String,
    ): Result<List<InfoStream>> = getPersonalListData(
        isReloadCache = isRefresh,
        tab = topTab,
        adSpaceInfoList = topTabSpaceInfoList?.toMutableList(),
        position = refreshTimes,
        isHitTopCache = isDeleteCache,
        locInfo = clickData,
        cpCode = personalizedContentCpId,
        subType = enterTab,
        sceneId = boardKey,
        ringId = refreshSource,
    )

    /**
     * Fetches only the ad for the tab's position-zero slot at positionIndex, with a request built
     * as on the personal list path, and returns whatever the requester gives, possibly null.
     */
    suspend fun getInfoItem(
        tab: TopTab?,
        positionIndex: Int,
        ringId: String?,
        isHitTopCache: Boolean,
    ): InfoStream? {
        // The slot is looked up from the tab and index, and the same index is sent as the refresh
        // count.
        val spaceInfo = AdUtil.getPosition0SpaceInfo(tab, positionIndex)
        val adContextJson = AdUtil.buildAdContextJson(
            refreshTimes = positionIndex,
            topTab = tab,
            extraCpId = ringId,
            clientName = clientName
        )
        val adReportInfo = AdRequestInfo(
            requestId = UUID.randomUUID().toString(), categoryId = tab?.getTopTabId() ?: "", categoryName = tab?.getTopTabName() ?: "",
            refreshTimes = positionIndex.toString(), refreshMode = if (isHitTopCache) "1" else "0", areaCode = "INFO_STREAM_CHANNEL"
        )

        return store.fetchPositionZeroAdDataSync(
            spaceInfo = spaceInfo,
            adContent = adContextJson,
            requestInfo = adReportInfo
        )
    }

    /**
     * Reads cached items for a tab; a null tabCode returns an empty list without touching
     * dataSource, and a null result from the data source also becomes empty.
     */
    suspend fun localInfoStreamData(tabCode: String?): List<InfoStream> {
        if (tabCode == null) {
            return listOf()
        }
        return dataSource.getLocalInfoStreamData(tabCode) ?: listOf()
    }

    /**
     * Stores both values as given, nulls included, replacing earlier ones.
     */
    fun setStrategyConfig(strategies: BizStrategyiesJson?, experiment: ExperimentJson?) {
        this.strategies = strategies
        this.experiment = experiment
    }

    /**
     * Updates the local name and the data source together so ads and requests carry the same
     * client name from then on.
     */
    fun setClientName(inputClientName: String) {
        this.clientName = inputClientName
        this.dataSource.updateClientName(inputClientName)
    }

    /**
     * Forwards the mode to the data source's session-start report without keeping it here.
     */
    fun setSessionStartMode(sessionStartMode: String) {
        this.dataSource.reportSessionStart(sessionStartMode)
    }

    companion object {
        private const val TAG = "\u25b7\u25b7\u25b7\u25b7\u25b7\u25b7CommonUseCase"
    }
}
