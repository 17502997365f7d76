package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The base of the news detail page's view model: the page's channel, scene, client name and
 * session start mode; the related list under the article (listData, with uiData telling a refresh
 * from a next page and loadState the paging), fetched for the detail's category
 * (getDetailPageInfo) through CommonUseCase; the video collections' next pages; and the web
 * page's load report.
 */
abstract class BaseFeedViewModel(open val savedStateHandle: SavedStateHandle) : ViewModel() {

    open val callPosition: String
        get() = "2012"

    private var channelValue: String = ""
    private var extraCpIdValue: String = ""
    private var sceneCodeValue: String = "honorBoard"
    private var clientNameValue: String = SdkStateHolder.traceId
    private var modeValue: String = "homescreen"
    private var locInfo: LocInfoJson? = null
    private var pageIndex = 1

    private val detailPageInfo = MutableLiveData<DetailPageInfo?>()

    /** The related list as it stands. */
    val listData: MutableLiveData<MutableList<FeedItem>> = MutableLiveData()

    private val uiState = MutableLiveData<UiData>()
    val uiData: LiveData<UiData> = uiState

    private val loadStateValue = MutableLiveData<LoadState>()
    val loadState: LiveData<LoadState> = loadStateValue

    private val adContentValue = MutableLiveData<MediaAdData>()

    /** The related list's first ad, fetched with each refresh of the list. */
    val adContent: LiveData<MediaAdData> = adContentValue

    /** The ad unit of [adContent]. */
    var adSlotId: String = ""
        private set

    private val listRepository by lazy { CommonUseCase() }
    private val videoRepository by lazy { DetailRepository() }

    val sceneCode: String
        get() = sceneCodeValue

    fun setExtraCpId(extraCpId: String) {
        extraCpIdValue = extraCpId
    }

    fun setChannel(channel: String) {
        channelValue = channel
    }

    fun getChannel(): String = channelValue

    fun setSceneCode(sceneCode: String) {
        sceneCodeValue = sceneCode
    }

    fun getClientName(): String = clientNameValue

    open fun setClientName(clientName: String) {
        clientNameValue = clientName
        listRepository.setClientName(clientName)
        videoRepository.setClientName(clientName)
    }

    /** The session start mode, as the page's reports carry it. */
    open fun setMode(mode: String) {
        modeValue = mode
        listRepository.setSessionStartMode(mode)
        videoRepository.setSessionStartMode(mode)
    }

    fun setSessionStartMode(mode: String) {
        setMode(mode)
    }

    fun setLocInfo(locInfo: LocInfoJson?) {
        this.locInfo = locInfo
    }

    fun getDetailPageInfo(): MutableLiveData<DetailPageInfo?> = detailPageInfo

    /** The ad scene of the page's ad requests: its scene code. */
    fun getAdScene(): String = sceneCodeValue

    /**
     * Asks for the related list of [detailInfo]'s category: a refresh (page 1) unless
     * [isLoadMore]. Subclasses choose the dispatcher.
     */
    open fun remoteCategoryData(
        needParseJson: Boolean,
        detailInfo: DetailPageInfo?,
        isLoadMore: Boolean = false,
        callPosition: String,
        locInfoJson: LocInfoJson? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            fetchCategoryData(needParseJson, detailInfo, isLoadMore, callPosition, locInfoJson)
        }
    }

    /** The next page of the related list. */
    fun loadMore() {
        if (loadStateValue.value is LoadState.Loading || loadStateValue.value is LoadState.Finished) {
            return
        }
        if (detailPageInfo.value != null) {
            loadStateValue.value = LoadState.Loading
        }
        remoteCategoryData(false, detailPageInfo.value, true, callPosition, locInfo)
    }

    protected suspend fun fetchCategoryData(
        needParseJson: Boolean,
        detailInfo: DetailPageInfo?,
        isLoadMore: Boolean,
        callPosition: String,
        locInfoJson: LocInfoJson?
    ) {
        val info = detailInfo ?: return
        loadStateValue.postValue(LoadState.Loading)
        val page = if (isLoadMore) pageIndex + 1 else 1
        val tab = info.toTopTab()
        val result = listRepository.getPersonalListData(
            isReloadCache = needParseJson && !isLoadMore,
            tab = tab,
            adSpaceInfoList = AdUtil.getTopTabSpaceInfoList(tab, page, clientNameValue)?.toMutableList(),
            position = page,
            locInfo = locInfoJson ?: locInfo,
            cpCode = extraCpIdValue,
            sceneId = sceneCodeValue,
            ringId = callPosition
        )
        val list = result.getOrNull()
        if (list == null) {
            Logger.i(TAG, "category data failed: ${result.exceptionOrNull()?.message}")
            loadStateValue.postValue(LoadState.Failure)
            return
        }
        if (list.isEmpty()) {
            loadStateValue.postValue(if (isLoadMore) LoadState.Finished else LoadState.Empty)
            return
        }
        pageIndex = page
        withContext(Dispatchers.Main) {
            if (isLoadMore) {
                val all = listData.value ?: mutableListOf()
                all.addAll(list)
                listData.value = all
                uiState.value = FeedUiData.LoadMore(list)
            } else {
                listData.value = list.toMutableList()
                uiState.value = FeedUiData.Refresh(list)
            }
            loadStateValue.value = LoadState.Success
        }
        if (!isLoadMore) {
            listRepository.getInfoItem(tab, page, extraCpIdValue, false)?.adData?.let {
                adSlotId = it.adUnitId
                adContentValue.postValue(it)
            }
        }
    }

    /** Takes [item] out of the related list. */
    fun removeFeedItem(item: FeedItem) {
        val list = listData.value ?: return
        if (list.remove(item)) {
            listData.value = list
        }
    }

    /** The next videos of a video collection of the list, handed to [onLoaded]. */
    fun loadMoreVideoList(request: InfoStreamRequest, channel: String, onLoaded: (List<InfosJson>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = videoRepository.getInfoStreamList(
                InfoStreamListRequest(
                    categoryId = request.categoryId,
                    allowStick = null,
                    offPersonalRec = null,
                    callPosition = callPosition,
                    sceneCode = sceneCodeValue,
                    rootCategoryId = request.topId
                )
            )
            val infos = result.getOrNull()?.infos
            Logger.d(TAG, "loadMoreVideoList $channel: ${infos?.size}")
            if (!infos.isNullOrEmpty()) {
                withContext(Dispatchers.Main) { onLoaded(infos) }
            }
        }
    }

    /**
     * Reports how the article's web page loaded, as the other detail pages do: its load time
     * under one event, or its error code under the other.
     */
    open fun reportWebPageLoad(url: String, errorCode: String?, loadTime: Int, fromChannel: String, infoTitle: String) {
        val map = linkedMapOf<String, String>()
        map["cp_id"] = fromChannel
        map["from_resource_id"] = "0"
        map["load_url"] = url
        map["from_resource_title"] = infoTitle
        val eventId = if (errorCode.isNullOrEmpty()) {
            map["load_time"] = loadTime.toString()
            "884702010003"
        } else {
            map["error_code"] = errorCode
            "884702010004"
        }
        TrackEventManager.instance.sendEventToMain(map, eventId)
    }

    /** A change of the related list: FeedUiData.Refresh or FeedUiData.LoadMore. */
    sealed class UiData

    sealed class LoadState {
        object Loading : LoadState()
        object Success : LoadState()
        object Empty : LoadState()
        object Finished : LoadState()
        object Failure : LoadState()
    }

    companion object {
        private const val TAG = "BaseFeedViewModel"
    }
}

/** The changes of a detail page's related list. */
object FeedUiData {
    /** The list was fetched anew: [list] is all of it. */
    data class Refresh(val list: List<FeedItem>) : BaseFeedViewModel.UiData()

    /** A next page came: [list] is that page. */
    data class LoadMore(val list: List<FeedItem>) : BaseFeedViewModel.UiData()
}
