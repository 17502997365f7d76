/*
 * Loads the channel list for a web detail page, publishes the first tab that carries embedded H5
 * content through channelLiveData, and then requests that tab's feed. getWebChannelData tries
 * locally stored channels first and still asks the repository for remote channels; remote results
 * only drive the published tab when the local list had no such tab. When no tab can be published,
 * observers receive a TopTab with an empty id instead. remoteCategoryData pages the feed, measures
 * time from the moment getWebChannelData started, and hands the items to the inherited update or
 * error paths. Two reporting methods send click and page-load events through TrackEventManager.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import org.json.JSONObject

class OlympicsDetailViewModel : ChannelCategoryViewModel() {

    /**
     * Set only when getWebChannelData starts, so requestTime spans the local load, the channel
     * request and the feed request together.
     */
    private var startTime = 0L

    private var requestTime = 0L

    /**
     * Both repositories are created on first access; every setter below forwards to them so later
     * requests use the same configuration.
     */
    private val remoteRepository: CommonUseCase by lazy {
        CommonUseCase()
    }

    private val localRepository: ChannelCategoryUseCase by lazy {
        ChannelCategoryUseCase()
    }

    /**
     * Only this class assigns the value; observers receive either a real web tab or the
     * placeholder whose topTabId is empty.
     */
    var channelLiveData = MutableLiveData<TopTab>()
        private set

    var currentUrl: String = ""
        private set


    override fun setBizStrategyOrExperiment(
        bizStrategies: BizStrategyiesJson?,
        experiment: ExperimentJson?
    ) {
        remoteRepository.setStrategyConfig(bizStrategies, experiment)
        localRepository.setConfig(bizStrategies, experiment)
    }

    fun getWebChannelData(url: String) {
        // For example, startTime 1000 and a feed success at 1450 give requestTime 450 in
        // remoteCategoryData.
        startTime = System.currentTimeMillis()
        viewModelScope.launch {
            val localChannelCategory = localRepository.getLocalChannels()
            if (hasWebTab(localChannelCategory)) {
                Logger.d(TAG, "localChannelCategory hasWebTab")
                
                // 如果本地数据有webTab，解析并通知
                publishFirstWebTab(localChannelCategory)
                fetchCategoryData(channelLiveData.value, false, "301")
            }
            // Remote channels are requested even when a local tab was already published; when that
            // happened, the remote result publishes nothing.
            val isOnlyLocalWeb = !hasWebTab(localChannelCategory)
            val result =
                localRepository.getRemoteChannelCategory(isOnlyLocalWeb, sessionStartMode, clientName, url)
            // The placeholder is published only when the local list had no web tab and either the
            // remote list was non-empty but lacked one, or it was empty.
            result.onSuccess { remoteChannelCategory ->
                if (remoteChannelCategory.isNotEmpty() && !hasWebTab(localChannelCategory)) {

                    if (hasWebTab(remoteChannelCategory)) {
                        Logger.d(TAG, "remoteChannelCategory hasWebTab")
                        publishFirstWebTab(remoteChannelCategory)
                        fetchCategoryData(channelLiveData.value, false, "301")

                    } else {
                        Logger.d(TAG, "remoteChannelCategory no WebTab")
                        channelLiveData.value =
                            TopTab(topTabPos = null, topTabName = null, topTabId = "", cpId = null)
                    }

                } else {
                    if (remoteChannelCategory.isEmpty() && !hasWebTab(localChannelCategory)) {
                        Logger.d(TAG, "remoteChannelCategory no data")
                        channelLiveData.value =
                            TopTab(topTabPos = null, topTabName = null, topTabId = "", cpId = null)
                    }
                }
            }.onFailure {
                // A failure after a local tab was published is silent, so the earlier tab stays in
                // place.
                if (!hasWebTab(localChannelCategory)) {
                    Logger.d(TAG, "remoteChannelCategory onFailure")
                    channelLiveData.value =
                        TopTab(topTabPos = null, topTabName = null, topTabId = "", cpId = null)
                }
            }
        }
    }

    /**
     * A category matches only when categoryType is 5 and embededH5 is non-null and non-empty. For
     * example, [type 5 with "", type 5 with non-empty H5] returns true because of the second
     * entry. A null or empty list gives false.
     */
    private fun hasWebTab(localChannelCategory: List<ChannelCategory>?): Boolean {
        if (localChannelCategory.isNullOrEmpty()) {
            return false
        } else {
            for (channelCategory in localChannelCategory) {
                if (channelCategory.categoryType == 5) {
                    if (channelCategory.embededH5.isNullOrEmpty().not()) {
                        return true
                    }
                }
            }

        }
        return false
    }

    /**
     * Uses the same match as hasWebTab and keeps the first hit. Without a match, the tab is still
     * published with position 0, an empty id and null fields. Both callers check hasWebTab first.
     */
    private fun publishFirstWebTab(channelCategory: List<ChannelCategory>) {
        var categoryId = ""
        var item: ChannelCategory? = null
        for (channelCategory in channelCategory) {
            if (channelCategory.categoryType == 5) {
                if (channelCategory.embededH5.isNullOrEmpty().not()) {
                    item = channelCategory
                    break
                }
            }
        }
        categoryId = item?.categoryId ?: ""
        val cpId: String? = item?.cpId
        val tabName: String? = item?.categoryTitle
        val embededH5: String? = item?.embededH5

        // Strategy and experiment fields come from AppSettings.currentCategory, not from the
        // matched channel, and are null when that is unset.
        val currentCategory = AppSettings.currentCategory
        val bizStrategies: BizStrategyiesJson? =
            if (currentCategory != null) currentCategory.toBizStrategies() else null
        val experiment: ExperimentJson? =
            if (currentCategory != null) currentCategory.toExperiment() else null

        channelLiveData.value = TopTab(
            topTabPos = 0,
            topTabName = tabName,
            topTabId = categoryId,
            cpId = cpId,
            embededH5 = embededH5,
            strategyId = bizStrategies?.strategyId,
            strategyValue = bizStrategies?.strategyValue,
            expId = experiment?.expId,
            policyId = experiment?.policyId,
            extInfo = experiment?.extInfo,
            topTabVersion = item?.categoryVersion,
            topTabType = item?.categoryType
        )
    }

    fun reportButtonClick(btnName: String, destination: String? = null) {
        // With destination "home", the map gains param = {"destination":"home"}; without one, the
        // key is absent.
        val param = linkedMapOf<String, String>()
        param["tp_id"] = BoardRegistry.currentBoard().first
        param["btn_name"] = btnName
        param["event_type"] = "1"
        if (destination != null) {
            val jsonObject = JSONObject()
            jsonObject.put("destination", destination)
            val obj = jsonObject.toString()
            param["param"] = obj
        }
        TrackEventManager.sendTrackEvent(0, "884701010016", param)
    }

    fun reportWebLoad(
        url: String,
        error: String?,
        loadTime: Int,
        channel: String,
        title: String?
    ) {
        val param = linkedMapOf<String, String>()
        param["cp_id"] = channel
        param["from_resource_id"] = "0"
        param["load_url"] = url
        param["from_resource_title"] = title ?: ""
        var event = ""
        // Exactly one of error_code or load_time is sent. A non-empty error selects the error
        // event and drops loadTime.
        if (error.isNullOrEmpty().not()) {
            event = "884702010004"
            param["error_code"] = error!!
        } else {
            event = "884702010003"
            param["load_time"] = loadTime.toString()
        }
        TrackEventManager.sendEventToMain(param, event)

    }

    /**
     * Keeps the superclass and both repositories in step. It should run before getWebChannelData
     * so that the channel and feed requests carry the name.
     */
    override fun sendClientName(clientName: String) {
        super.sendClientName(clientName)
        this.localRepository.updateClientName(clientName)
        this.remoteRepository.setClientName(clientName)
    }

    override fun sendSessionStartMode(sessionStartMode: String) {
        super.sendSessionStartMode(sessionStartMode)
        this.remoteRepository.setSessionStartMode(sessionStartMode)
        this.localRepository.reportSessionStart(sessionStartMode)
    }

    override fun remoteCategoryData(
        resetFeedList: Boolean,
        topTab: TopTab?,
        isPreload: Boolean,
        callPosition: String,
        locInfo: LocInfoJson?
    ) {
        viewModelScope.launch {
            // The page index is derived from resetFeedList before the request; advancePage only
            // moves it after a non-empty success.
            val refreshTimes = resolvePageIndex(resetFeedList)
            Logger.d(TAG, "remoteCategoryData refreshTimes ${refreshTimes}")
            val spaceInfoList = AdUtil.getTopTabSpaceInfoList(topTab, refreshTimes, clientName)
            val result = remoteRepository.getPersonalListData(
                resetFeedList,
                topTab,
                spaceInfoList?.toMutableList(),
                refreshTimes,
                isPreload,
                callPosition,
                locInfo,
                currentUrl
            )
            result.onSuccess { mergedItems ->
                Logger.i(TAG, "request webTab Content succeed")
                // An empty list is handled like a failure.
                if (mergedItems.isEmpty()) {
                    error(resetFeedList)
                } else {
                    // A reset re-enables paging and clears the local-data flag before the new
                    // items replace the list.
                    if (resetFeedList) {
                        hasMore = true
                        hasLocalData = false
                    }
                    advancePage(resetFeedList)
                    requestTime = System.currentTimeMillis() - startTime
                    Logger.d(
                        TAG,
                        "Network request time:$requestTime,${TimeFormatter.formatDuration(requestTime)}"
                    )
                    updateData(mergedItems, !resetFeedList)

                }
            }
            result.onFailure {
                Logger.i(TAG, "request weather Personalized Content failed")
                error(resetFeedList)
            }
        }

    }

    override fun fetchCategoryData(
        topTab: TopTab?,
        resetFeedList: Boolean,
        callPosition: String,
        locInfo: LocInfoJson?
    ) {
        // The incoming resetFeedList is not forwarded: every call uses true, and isPreload keeps
        // its declared default.
        remoteCategoryData(
            resetFeedList = true,
            topTab = topTab,
            callPosition = callPosition,
            locInfo = locInfo
        )
    }

    companion object {
        private const val TAG = "OlympicsDetailViewModel"
    }

}
