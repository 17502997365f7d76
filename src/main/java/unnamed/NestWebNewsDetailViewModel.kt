/*
 * Drives a nested web news page. It picks a top tab from local default channels, or from a remote
 * deep-link category when there are none. It then loads the personalized feed for that tab page by
 * page and passes each page to updateData. Feed loading happens only while the information switch
 * for clientName and boardKey is on. The class also sends tab-switch, web-load and dislike
 * reports.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NestWebNewsDetailViewModel(val savedStateHandle: SavedStateHandle): ChannelCategoryViewModel() {

    open val logTag: String = "NestWebNewsDetailViewModel"
    open val defaultChannelId: String = "301"

    /**
     * Set when loadChannelList starts; loadPersonalizedList subtracts it from the current time to
     * log how long the request chain took.
     */
    var lastRequestStartMillis: Long = 0L
    private var requestDurationMillis: Long = 0L

    var cpId: String = ""
    var enterTab: String? = null
    var boardKey: String = "honorBoard"

    /**
     * Holds the tab chosen by setChannelCategories. loadChannelList, reloadFeed, reportDislike and
     * trackTabChangeEvent read its current value.
     */
    val tabLiveData = MutableLiveData<TopTab>()

    protected val personalContentRepository by lazy { CommonUseCase() }

    protected val channelRepository by lazy { ChannelCategoryUseCase() }


    /**
     * When the switch is off nothing loads and no error is reported; otherwise the load runs on
     * Dispatchers.Default.
     */
    override fun remoteCategoryData(isRefresh: Boolean, topTab: TopTab?, isDeleteCache: Boolean, callPosition: String, clickData: LocInfoJson?) {
        if (CommonFeedSwitchManager.isInformationEnabled(clientName, boardKey)) {
            viewModelScope.launch(Dispatchers.Default) {
                Logger.d(logTag, "remoteCategoryData getInformationSwitch true")
                loadPersonalizedList(isRefresh, topTab, isDeleteCache, callPosition, clickData)
            }
        }
    }

    open fun loadChannelList(sceneCode: String, clickData: LocInfoJson?, tabTitle: String?) {
        lastRequestStartMillis = System.currentTimeMillis()
        // viewModelScope runs on the main dispatcher, which setChannelCategories needs because it
        // writes tabLiveData.value directly.
        viewModelScope.launch {
            val localData = channelRepository.getDefaultChannels()
            if (localData.isNotEmpty()) {
                setChannelCategories(localData, tabTitle)
                fetchCategoryData(tabLiveData.value, false,  defaultChannelId,clickData)
            }

            val isLocalEmpty = localData.isEmpty()
            // The remote call is made even when local channels were shown; isLocalEmpty is passed
            // along with the scene and current tab.
            val result = channelRepository.getRemoteDeepLinkChannelCategory(isLocalEmpty, sceneCode, tabLiveData.value)
            if (result.isSuccess) {
                // The remote list is used only if it is non-empty and no local channels existed.
                // For example, 0 local and 3 remote categories selects the first remote one, while
                // 2 local and 3 remote keeps the local tab.
                result.getOrThrow().takeIf { it.isNotEmpty() && localData.isEmpty() }
                    ?.let {
                        setChannelCategories(it, tabTitle)
                        Logger.i(logTag, "get remoteDeepLinkChannelCategory success remoteData")
                        fetchCategoryData(tabLiveData.value, false, defaultChannelId, clickData)
                    }
            }
        }
    }


    /**
     * Requests one page for topTab, with the ad space list built for the same refreshTimes. A
     * non-empty success advances the page and goes to updateData, as load-more when isRefresh is
     * false. An empty or failed result calls error(isRefresh).
     */
    @SuppressLint("NullSafeMutableLiveData")
    protected suspend fun loadPersonalizedList(
        isRefresh: Boolean,
        topTab: TopTab?,
        isDeleteCache: Boolean,
        refreshSource: String,
        clickData: LocInfoJson?
    ) {
        val refreshTimes = resolvePageIndex(isRefresh)
        Logger.d(logTag, "handlerPersonalListData refreshTimes $refreshTimes,enterTab:$enterTab")

        val topTabSpaceInfoList = AdUtil.getTopTabSpaceInfoList(topTab, refreshTimes, clientName)

        val result = personalContentRepository.fetchCommonListData(
            isRefresh = isRefresh,
            topTab = topTab,
            topTabSpaceInfoList = topTabSpaceInfoList,
            refreshTimes = refreshTimes,
            isDeleteCache = isDeleteCache,
            refreshSource = refreshSource,
            clickData = clickData,
            personalizedContentCpId = cpId,
            enterTab = enterTab,
            boardKey = boardKey,
        )

        if (result.isSuccess) {
            val responseData = result.getOrThrow()
            Logger.i(logTag, "request weather Personalized Content succeed")
            // A successful but empty response is treated as an error, and returning here leaves
            // hasMore and the page index untouched.
            if (responseData.isEmpty()) {
                error(isRefresh)
                return
            }

            // A refresh begins a new list, so hasMore is reset to true and hasLocalData is
            // cleared.
            if (isRefresh) {
                hasMore = true
                hasLocalData = false
            }
            advancePage(isRefresh)

            requestDurationMillis = System.currentTimeMillis() - lastRequestStartMillis
            Logger.d(logTag, "Network request time:" + requestDurationMillis + "," + TimeFormatter.formatDuration(requestDurationMillis))

            updateData(responseData, isLoadMore = !isRefresh)
        }

        result.exceptionOrNull()?.let { throwable ->
            Logger.i(logTag, "request weather Personalized Content failed, throwable:$throwable")
            error(isRefresh)
        }
    }

    fun updateEnterTab(url: String) {
        // resolveUrl returns the url unchanged here; subclasses can override it to derive a
        // different tab value.
        this.enterTab = resolveUrl(url)
        Logger.d(logTag, "upDateEnterTab: ${this.enterTab}")
    }

    open fun resolveUrl(url: String) : String {
        return url
    }

    fun updateCpId(cpId: String) {
        this.cpId = cpId
    }

    open fun setChannelCategories(channelCategories: List<ChannelCategory>, tabTitle: String?) {
        // Only the first category becomes the tab. A non-empty tabTitle overrides that category's
        // title. With an empty list, the id and session are empty and the name is tabTitle or
        // null.
        val channelCategory = channelCategories.getOrNull(0)
        val topTab = TopTab(
            topTabPos = 0,
            topTabId = channelCategory?.categoryId ?: "",
            topTabName = if (!tabTitle.isNullOrEmpty()) tabTitle else channelCategory?.categoryTitle,
            cpId = channelCategory?.cpId,
            topTabVersion = channelCategory?.categoryVersion,
            topTabType = channelCategory?.categoryType,
            sessionId = channelCategory?.sessionId ?: ""
        )
        tabLiveData.value = topTab
    }

    override fun sendClientName(clientName: String) {
        super.sendClientName(clientName)
        channelRepository.updateClientName(clientName)
        personalContentRepository.setClientName(clientName)
    }

    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        channelRepository.reportSessionStart(mode)
        personalContentRepository.setSessionStartMode(mode)
    }

    /**
     * 刷新feed流
     */
    fun reloadFeed(clickData: LocInfoJson?) { // 非刷新数据
        // isRefresh false makes loadPersonalizedList append the next page for the current tab via
        // updateData with isLoadMore true.
        updateRefreshState(false)
        remoteCategoryData(isRefresh = false, topTab = tabLiveData.value, clickData = clickData, callPosition = defaultChannelId)
    }

    /**
     * Every category fetch here is a refresh; isDeleteCache is not passed on.
     */
    override fun fetchCategoryData(topTab: TopTab?,isDeleteCache: Boolean, callPosition: String, clickData: LocInfoJson?) {
        remoteCategoryData(true, topTab, callPosition = callPosition, clickData = clickData)
    }

    /**
     * The enterTab parameter shadows the property of the same name, so top_tab_name is empty
     * unless a value is passed. Missing board or tab fields are also sent as empty strings.
     */
    fun trackTabChangeEvent(tabSwitchDuration: Long, enterTab: String? = null, topTabId: String? = null) {
        val map = linkedMapOf<String, String>().apply {
            put("tp_id", getBoardInfo()?.first ?: "")
            put("tp_name", getBoardInfo()?.second ?: "")

            val topTabValue = this@NestWebNewsDetailViewModel.tabLiveData.value
            put("top_tab_pos", topTabValue?.getTopTabPos()?.toString() ?: "")
            put("top_tab_id", topTabValue?.getTopTabId() ?: "")
            put("top_tab_name", enterTab ?: "")

            put("event_type", "0")
            put("exposure_duration", tabSwitchDuration.toString())
            put("sub_tab_id", topTabId ?: "")
        }
        TrackEventManager.instance.sendTrackEvent(0, "884701010003", map)
    }

    fun trackWebLoadResult(
        url: String,
        errorCode: String?,
        loadingDuration: Int,
        channel: String,
        enterTab: String?
    ) {
        val reportMap = linkedMapOf<String, String>().apply {
            put("cp_id", channel)
            put("from_resource_id", "0")
            put("load_url", url)
            put("from_resource_title", enterTab ?: "")
        }

        // A null or empty errorCode selects the load-time event: for example, errorCode "" with
        // 1200 sends load_time "1200". Any other code sends error_code and no load time.
        val eventId = if (errorCode.isNullOrEmpty()) {
            reportMap["load_time"] = loadingDuration.toString()
            "884702010003"
        } else {
            reportMap["error_code"] = errorCode
            "884702010004"
        }

        TrackEventManager.instance.sendEventToMain(reportMap, eventId)
    }

    /**
     * Null when no board is registered under boardKey.
     */
    open fun getBoardInfo(): Pair<String, String>?  {
        return BoardRegistry.instance.getBoardMap().get(boardKey)
    }

    /**
     * Posts a nested page's dislike of a row as the feed's dislike report (its tab's category, this
     * page's client name and scene), and hands [callback] whether the post went through.
     */
    fun reportDislike(request: DislikeRequest, sceneCode: String, callback: (Boolean) -> Unit) {
        // Fallbacks apply in order. cpId falls back to this page's cpId. categoryId tries
        // request.categoryId, then request.channelId, then the current tab's categoryId, then an
        // empty string. machineType is 0 on a pad and 1 otherwise.
        val report = com.hihonor.feed.net.model.DislikeRequest(
            infoId = InfoIdJson(request.infoId),
            cpId = request.cpId ?: cpId,
            categoryId = request.categoryId ?: request.channelId ?: tabLiveData.value?.categoryId.orEmpty(),
            dislikeReasons = request.dislikeReasons.orEmpty(),
            eventTime = System.currentTimeMillis(),
            offPersonalRec = NetworkUtil2.checkOffPersonalRec(clientName, sceneCode),
            machineType = if (DeviceUtils.isPad()) 0 else 1,
            sceneCode = sceneCode
        )
        // The post runs on IO, but the callback is switched to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val result = ReportRepositoryImpl().postDislikeReasons(report, clientName)
            result.onFailure { Logger.e(logTag, "reportDislike failed: ${it.message}") }
            withContext(Dispatchers.Main) { callback(result.isSuccess) }
        }
    }
}
