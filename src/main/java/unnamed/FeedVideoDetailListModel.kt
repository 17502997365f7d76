/*
 * Drives a video detail screen with three kinds of work: it fetches one video's playable URL,
 * pages a related list of videos and ads through a shared use case, and loads a fallback
 * outside-data request. Single results reach observers as ViewState values on state4, and list
 * pages go through the base class's updateData and error. getVideoDetail and getVideoRelatedList
 * check the configuration fields (callPosition, cpId, infoId, categoryId) and report failure when
 * any is missing, so callers set those fields first. Ads that leave the list are released and
 * tracked in releaseAd, and onCleared resets the base state.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfoStreamListFilterRequest
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoRequest
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedVideoDetailListModel : BaseViewModel<FeedVideoDetailListData>() {
    /**
     * Created on first use; it handles the detail, video, outside-data and empty-data calls, and
     * it receives the session start mode and client name forwarded below.
     */
    private val feedService: DetailRepository by lazy { DetailRepository() }
    var categoryId: String = ""
    var callPosition: String = ""
    var cpId: String = ""
    var infoId: InfoIdJson? = null
    var fwSessionId: String? = null
    var nativeSessionId: String? = null
    var subCategory: String? = ""
    var dataType: String? = null

    /**
     * Takes isRefresh on each getVideoRelatedList call and is cleared when the request finishes;
     * after a successful refresh it is set true again just before updateData.
     */
    var refreshing = false
    var lastId: Long? = null
    var channel = "honorBoard"
    /**
     * Next page for load-more. A refresh always asks for page 1, and this value only moves after a
     * successful load (see resetOrIncrementPage).
     */
    private var page = 1

    private val stateLiveData = MutableLiveData<ViewState>()
    /**
     * Observers read single-item results here; only this class writes stateLiveData.
     */
    val state4: LiveData<ViewState> = stateLiveData.asLiveData()

    private val feedRepository: CommonUseCase by lazy { CommonUseCase() }

    /**
     * Forwards the mode to both repositories as well as the base class, so requests built by
     * either of them carry it.
     */
    override fun sendSessionStartMode(mode: String) {
        super.sendSessionStartMode(mode)
        feedRepository.setSessionStartMode(mode)
        feedService.setSessionStartMode(mode)
    }

    override fun sendClientName(clientName: String) {
        super.sendClientName(clientName)
        feedRepository.setClientName(clientName)
        feedService.setClientName(clientName)
    }

    /**
     * Used as the dataFetcher in getVideoRelatedRequest. runCatching turns any exception,
     * including one from getOrThrow, into a failed Result. A null response or null infos gives an
     * empty list and counts as success.
     */
    private suspend fun getInfoStreamList(): Result<List<InfoStream>> {
        val request = InfoStreamListRequest(
            categoryId = categoryId,
            allowStick = 0,
            offPersonalRec = NetworkUtil2.resolveNetworkType(clientName, channel),
            needVideoDetail = 1,
            callPosition = callPosition,
            osVersion = Build.VERSION.RELEASE,
            infoId = infoId,
            filter = InfoStreamListFilterRequest(
                InfoClassRequest(1, listOf(102))
            ),
            sceneCode = channel,
            sessionId = resolveSessionId(),
            interestTags = InterestTagsRepository.instance.getSelectedInterestTags()
        )
        return runCatching {
            val infoStreamListJson = feedService.getInfoStreamList(request).getOrThrow()
            infoStreamListJson?.infos?.map { InfoStream(it.body, it.infoClass) } ?: emptyList()
        }
    }

    /**
     * The non-empty fw session id, otherwise the native one.
     */
    private fun resolveSessionId(): String? =
        fwSessionId?.takeIf { it.isNotEmpty() } ?: nativeSessionId

    /**
     * Shows the refresh indicator before the request. A success posts GetOutSideDataSuccess. Codes
     * 300004–300006 go to dealRemovalErrorCode without calling error. Other business codes, and
     * non-business failures, call error(true) and post GetVideoFail with the code or with null.
     */
    fun getOutSideDataRequest(backUpRequest: NewsDetailRequest) {
        updateRefreshState(true)

        viewModelScope.launch(Dispatchers.Main) {
            feedService.requestOutSideUrl(backUpRequest).onSuccess { data ->
                Logger.i(TAG, " request backup succeed")
                // A null payload writes null as the state value instead of a ViewState.
                stateLiveData.value = data?.let { ViewState.GetOutSideDataSuccess(it) }
            }.onFailure { throwable ->
                if (throwable is BusinessException) {
                    val errorCode = throwable.errorCode
                    when (errorCode) {
                        "300004", "300005", "300006" -> dealRemovalErrorCode(
                            errorCode, backUpRequest.honorInfoId
                        )

                        else -> {
                            error(true)
                            stateLiveData.value = ViewState.GetVideoFail(null, errorCode)
                        }
                    }
                } else {
                    error(true)
                    stateLiveData.value = ViewState.GetVideoFail(null, null)
                }
            }
        }
    }

    /**
     * All three removal codes post RemovedState, and only 300005 also reports the id as empty
     * data. Any other code leaves the state unchanged.
     */
    private fun dealRemovalErrorCode(errorCode: String?, honorInfoId: String?) {
        when (errorCode) {
            "300005" -> {
                Logger.i(TAG, "dealRemovalErrorCode honorInfoId: $honorInfoId")
                honorInfoId?.let { reportEmptyData(it) }
                stateLiveData.value = ViewState.RemovedState
            }

            "300004", "300006" -> {
                stateLiveData.value = ViewState.RemovedState
            }
        }
    }

    /**
     * Starts from "", so it returns "" when there are no floors or no floor has categoryType 0.
     * Otherwise it returns the sessionId of the first such floor, whatever that is.
     */
    suspend fun getSessionId(): String? {
        var sessionId: String? = ""
        val floorList: List<ChannelCategory> = getRecommendations()
        if (floorList.isNotEmpty()) {
            floorList.firstOrNull { it.categoryType == 0 }?.let { sessionId = it.sessionId }
        }
        return sessionId
    }

    private val recommendSource: FloorRepository = ChannelCategoryRepositoryImpl()
    suspend fun getRecommendations(): List<ChannelCategory> {
        // A null result from loadFloors becomes an empty list, so callers never see null.
        return recommendSource.loadFloors() ?: emptyList()
    }

    /**
     * Results posted to state4 for the single-video and outside-data flows. List pages use
     * ListState instead.
     */
    sealed class ViewState {
        object LoadingState : ViewState()
        data class GetVideoFail(val data: FeedVideoDetailListData?, val errorCode: String?) :
            ViewState()

        data class GetVideoSuccess(val data: FeedVideoDetailListData) : ViewState()
        data class GetOutSideDataSuccess(val obsJson: InfosJson) : ViewState()
        object RemovedState : ViewState()
    }


    /**
     * An empty id returns before any request is made. The request runs on IO, and its success or
     * failure is only logged. The try block surrounds the launch call, and request errors arrive
     * through the Result inside the coroutine.
     */
    private fun reportEmptyData(infoId: String) {
        Logger.i(TAG, "reportEmptyData infoId: $infoId")
        if (TextUtils.isEmpty(infoId)) {
            return
        }
        try {
            viewModelScope.launch(Dispatchers.IO) {
                val result = feedService.postFeedBackEmptyData(InfoDataRequest(infoId))
                result.onSuccess {
                    Logger.i(TAG, "reportEmptyData success")
                }.onFailure { error ->
                    Logger.i(TAG, "reportEmptyData onFailure:" + error.message)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "reportEmptyData exception $e")
        }
    }

    /**
     * All four fields must be present. If they are, LoadingState is posted before the fetch
     * starts. If not, GetVideoFail carries the same data with a null code.
     */
    fun getVideoDetail(data: FeedVideoDetailListData) {
        Logger.d(
            TAG,
            "getVideoDetail--data:" + data + "--mCallPosition:" + callPosition + "--cpid:" + data.cpId + "--vid:" + data.vid + "---infoid:" + data.infoId
        )
        if (callPosition.isNotEmpty() && data.cpId.isNotEmpty() && data.vid.isNotEmpty() && data.infoId != null) {
            stateLiveData.value = ViewState.LoadingState
            getVideo(
                VideoRequest(
                    infoId = data.infoId,
                    cpId = data.cpId,
                    videoId = data.vid,
                    callPosition = callPosition
                ), data
            )
        } else {
            stateLiveData.value = ViewState.GetVideoFail(data, null)
        }
    }

    /**
     * With the fields set, the indicator is turned on when the current list is empty and turned
     * off for a load-more. A refresh over existing items leaves the indicator unchanged. A null
     * items value makes the first test false, so it follows the load-more branch.
     */
    fun getVideoRelatedList(isRefresh: Boolean) {
        Logger.d(
            TAG,
            "--getVideoRelatedList--mInfoId:" + infoId + "--mCategoryId:" + categoryId + "---mCallPosition:" + callPosition + "---mCpId:" + cpId + "-----isRefresh:" + isRefresh
        )
        refreshing = isRefresh
        if (infoId != null
            && categoryId.isNotEmpty()
            && callPosition.isNotEmpty()
            && cpId.isNotEmpty()
        ) {
            if (items.value?.isEmpty() == true) {
                updateRefreshState(true)
            } else if (!isRefresh) {
                updateRefreshState(false)
            }
            getVideoRelatedRequest(isRefresh)
        } else {
            error(isRefresh)
        }
    }

    /**
     * Fills dataCache in place from the first video entry and posts it as the success state. When
     * there is no entry, the URL becomes "" and the size and expiry become null, and it still
     * counts as success. On failure, code 300005 also reports the id as empty data before
     * GetVideoFail is posted.
     */
    private fun getVideo(request: VideoRequest, dataCache: FeedVideoDetailListData) {
        viewModelScope.launch(Dispatchers.Main) {
            feedService.getVideo(request).onSuccess { data ->
                val videoListJsonData = data?.videoList?.getOrNull(0)
                dataCache.urlExpire = videoListJsonData?.urlExpire
                dataCache.videoUrl = videoListJsonData?.mainUrl ?: ""
                dataCache.videoWidth = videoListJsonData?.vwidth
                dataCache.videoHeight = videoListJsonData?.vheight
                stateLiveData.value = ViewState.GetVideoSuccess(dataCache)
            }.onFailure { throwable ->
                if (throwable is BusinessException) {
                    val port = throwable.errorCode
                    Logger.i(TAG, "getVideo errorCode: $port ${request.honorInfoId}")
                    if ("300005" == port) {
                        request.honorInfoId?.let { reportEmptyData(it) }
                    }
                    stateLiveData.value = ViewState.GetVideoFail(dataCache, port)
                } else {
                    stateLiveData.value = ViewState.GetVideoFail(dataCache, null)
                }
            }
        }
    }

    /**
     * Runs on IO and asks the base use case for the page, keeping only info classes 102 and 999.
     * It switches to Main before touching any LiveData. Both the ad space list and position use
     * resolvePage, so a refresh always starts from page 1.
     */
    private fun getVideoRelatedRequest(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val params = AdUtil.getChannelDrawSpaceInfoList(
                categoryId,
                resolvePage(isRefresh),
                clientName
            )
            feedRepository.getDrawInListDate(
                channelName = "短视频",
                isReload = isRefresh,
                channelId = categoryId,
                dataFetcher = {
                    getInfoStreamList()
                },
                pictureSpaceInfoList = params?.toMutableList(),
                position = resolvePage(isRefresh),
                isHitTopCache = isRefresh,
                ringId = cpId,
                ver = subCategory,
                needRefresh = false,
                filter = { stream ->
                    stream.infoClass == "102" || stream.infoClass == "999"
                }
            ).onSuccess { list ->
                refreshing = false
                withContext(Dispatchers.Main) {
                    if (list.isNotEmpty()) {
                        // Each stream becomes a card for this callPosition. Every card is shown,
                        // but only 102 cards are passed to TTEngineUtil.
                        val displayList = list.map {
                            FeedMapper.toInfoCard(it, callPosition)
                        }
                        val vidList = mutableListOf<FeedVideoDetailListData>()
                        for (card in displayList) {
                            if (card.infoClass == "102") {
                                vidList.add(card)
                            } else {
                                // ads without a video of their own get seek 5, everything else -1
                                val isAd = card.infostream?.adData?.data != null
                                if (isAd) {
                                    // The isAd check above has already confirmed that this chain
                                    // is non-null.
                                    val adData = card.infostream?.adData!!.data!!
                                    card.seek = if (adData.hasVideo()) -1 else 5
                                } else {
                                    card.seek = -1
                                }
                            }
                        }
                        if (displayList.isNotEmpty()) {
                            if (isRefresh) {
                                refreshing = true
                                // A refresh passes false to updateData and a load-more passes
                                // true.
                                updateData(displayList, false)
                            } else {
                                updateData(displayList, true)
                            }
                            // Runs only after a non-empty success, so a failed load-more asks for
                            // the same page again. Example: a refresh sets page 2, and two
                            // load-mores then request 2 and 3, leaving page at 4.
                            resetOrIncrementPage(isRefresh)
                            // A load-more with no local data adds the video sources. Any other
                            // case prefers them and clears hasLocalData.
                            if (!isRefresh && !hasLocalData) {
                                TTEngineUtil.addStrategySources(vidList)
                            } else {
                                TTEngineUtil.preferStrategySources(vidList)
                                hasLocalData = false
                            }
                        } else {
                            error(isRefresh)
                        }
                    } else {
                        error(isRefresh)
                    }
                }
            }.onFailure {
                refreshing = false
                withContext(Dispatchers.Main) {
                    error(isRefresh)
                }
            }
        }
    }

    /**
     * Example: with page 3, a refresh asks for 1 and a load-more asks for 3.
     */
    private fun resolvePage(isRefresh: Boolean): Int = if (isRefresh) 1 else page

    private fun resetOrIncrementPage(isRefresh: Boolean) {
        if (isRefresh) {
            page = 2
        } else {
            page++
        }
    }

    /**
     * Works on a copy of the current items and returns at once if there are none. Nothing happens
     * unless isRealAdData is true. Each current 999 item that does not match an ad in the incoming
     * list has its views cleared and is released. It is also marked unused when bindState is "1",
     * then tagged with clientName and tracked. A refresh tracks it as filtered, a load-more as not
     * exposed with reason "6".
     */
    override fun releaseAd(
        list: List<FeedVideoDetailListData>?, isRefresh: Boolean, isRealAdData: Boolean,
    ) {
        val dataList: List<FeedVideoDetailListData> =
            items.value?.toMutableList() ?: return

        if (dataList.isNotEmpty() && isRealAdData) {
            val adList = list?.filter { it.infoClass == "999" }

            dataList.forEach { model ->
                if (model.infoClass == "999" && !isDuplicateAd(model, adList)) {
                    val effectSingleAdStreamBean = model.infostream?.adData
                    val feedExpressAd = effectSingleAdStreamBean?.data

                    val videoAd = feedExpressAd?.adVideo
                    AdUtil.clearVideoViews(videoAd)
                    feedExpressAd?.release()
                    if (effectSingleAdStreamBean?.bindState == "1") {
                        feedExpressAd?.unUseAd(30036, "AD not used")
                    }

                    effectSingleAdStreamBean?.source = clientName
                    if (isRefresh) {
                        AdTrackerHelper.trackFilterAd(effectSingleAdStreamBean)
                    } else {
                        AdTrackerHelper.trackNotExposeAd(
                            effectSingleAdStreamBean,
                            "6"
                        )
                    }
                }
            }
        }
    }

    /**
     * 判断广告是否重复
     */
    private fun isDuplicateAd(
        model: FeedVideoDetailListData,
        list: List<FeedVideoDetailListData>?
    ): Boolean {
        // A match needs a non-empty itemName together with an equal requestId. An empty or null
        // name never matches, so such ads are always released.
        if (list.isNullOrEmpty()) return false
        return list.any { item ->
            val itemName = model.infostream?.adData?.itemName
            if (itemName.isNullOrEmpty()) {
                false
            } else {
                itemName == item.infostream?.adData?.itemName &&
                        model.infostream?.adData?.requestId == item.infostream?.adData?.requestId
            }
        }
    }

    companion object {
        private const val TAG = "FeedVideoDetailListModel_Log"
    }

    /**
     * Resets the base state when the model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        clearAndReset()
    }

    /**
     * Factories the base class calls to wrap a refresh page or a load-more page in its ListState
     * subtype.
     */
    override fun buildRefreshState(
        data: List<FeedVideoDetailListData>,
        hasMore: Boolean,
        hasLocalData: Boolean,
    ): ListState = RefreshData(data, hasMore, hasLocalData)

    override fun buildLoadMoreState(
        data: List<FeedVideoDetailListData>,
        hasMore: Boolean,
    ): ListState = LoadMoreData(data, hasMore)

    data class LoadMoreData(
        val data: List<FeedVideoDetailListData>,
        val hasMore: Boolean
    ) : ListState()

    data class RefreshData(
        val data: List<FeedVideoDetailListData>,
        val hasMore: Boolean,
        val hasLocalData: Boolean
    ) : ListState()
}
