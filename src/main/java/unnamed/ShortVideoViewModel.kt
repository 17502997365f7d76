/*
 * Loads a short-video channel's feed and resolves playable video addresses for single items.
 * fetchCategoryData shows locally stored streams first and then always asks remoteCategoryData for
 * a refresh, while preLoadData can fetch the first page early when nothing is stored locally. The
 * two share cachedItems, and loadData and onCleared cancel a pending preload. The overridden state
 * builders turn streams into cards through convertToItems, which also hands class "102" cards to
 * VideoMessenger in the main process or to TTEngineUtil in other processes. loadVideoDetail sets
 * state2 to LoadingState, and getVideo later posts a success or failure state.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.VideoRequest
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ShortVideoViewModel : ChannelCategoryViewModel() {

  /**
   * Created lazily and shared by the list loads, the preload and sendSessionStartMode, so all of
   * them see the same session start mode.
   */
  private val commonUseCase by lazy {
    CommonUseCase()
  }


  private val remoteService by lazy {
    DetailRepository()
  }
  /**
   * Set with setValue in loadVideoDetail, so that call needs the main thread, and set with
   * postValue from the coroutines in getVideo.
   */
  private val mutableState2 = MutableLiveData<ViewState>()
  val state2: LiveData<ViewState> = mutableState2.asLiveData()
  private val localStore = VideoMessenger()


  private var preLoadJob: Job? = null // 预加载任务
  /**
   * Set by fetchCategoryData to the local result and by a successful preload to the remote page;
   * preLoadData reads local storage only while this is still null.
   */
  private var cachedItems: List<InfoStream>? = null // 缓存的预加载数据
  private val isMainProcess = ProcessUtils.isMainProcess(getServiceCoreGlobalContext())

  /**
   * Set to the refresh flag when a request starts and cleared on success or failure, so a
   * load-more request never sets it to true.
   */
  var requesting = false

  /*
   * 远程获取类型数据
   * topTab 栏目
   * refresh 刷新
   * fromCache 是否从缓存获取
   * */
  override fun remoteCategoryData(
    refresh: Boolean,
    cTopTab: TopTab?,
    fromCache: Boolean,
    callPosition: String,
    locInfo: LocInfoJson?
  ) {
    Logger.i(
      TAG,
      "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${cTopTab?.getTopTabId()}"
    )
    val topTab: TopTab = cTopTab ?: return
    topTab.getTopTabId() ?: return

    // viewModelScope 已取消时使用新的协程域
    val coroutineScope = if (viewModelScope.isActive) viewModelScope else CoroutineScope(DispatcherHolder.getDefaultDispatcher())
    coroutineScope.launch {
      requesting = refresh
      val pageIndex = resolvePageIndex(refresh)
      Logger.d(TAG, "remoteCategoryData refreshTimes $pageIndex")
      val spaceList = AdUtil.getTopTabSpaceInfoList(topTab, pageIndex, clientName)
      val recommend = if (AppSettings.isRecommendV2) "301" else "201"
      // The filter lambda matches streams whose infoClass is "102" or "999"; the model is "301"
      // when isRecommendV2 is on and "201" otherwise.
      val rs = commonUseCase.getPersonalListData(
        isReloadCache = refresh,
        tab = topTab,
        adSpaceInfoList = spaceList?.toMutableList(),
        position = pageIndex,
        isHitTopCache = fromCache,
        model = recommend,
        filter = { infoStream ->
          return@getPersonalListData infoStream.infoClass == "102"
            || infoStream.infoClass == "999"
        },
      )
      rs.onSuccess {
        requesting = false
        // An empty successful page is handled the same way as a failed request.
        if (it.isNotEmpty()) {
          // After a refresh that returns data, hasMore becomes true and hasLocalData false,
          // replacing the flags that a local cache display set.
          if (refresh) { // 数据刷新刷新
            hasMore = true
            hasLocalData = false
          }

          advancePage(refresh)
          // The second argument is true only for load-more requests.
          updateData(it, !refresh)
        } else {
          error(refresh)
        }

      }
      rs.onFailure {
        requesting = false
        error(refresh)
      }
      // Sits outside both result handlers, so after a refresh pageCallback receives the tab
      // position whether the request succeeded or failed.
      if (refresh) {
        topTab.getTopTabPos()?.let { pageCallback?.invoke(it) }
      }
    }
  }

  /**
   * 获取频道数据
   */
  override fun fetchCategoryData(topTab: TopTab?, refresh: Boolean, callPosition: String, locInfo: LocInfoJson?) {

    Logger.i(
      TAG, "viewModelScope.isActive：${viewModelScope.isActive} topTabId:${topTab?.getTopTabId()}"
    )

    val cTopTab = topTab ?: return
    val topTabId = cTopTab.getTopTabId() ?: return
    val coroutineScope = if (viewModelScope.isActive) viewModelScope else CoroutineScope(DispatcherHolder.getDefaultDispatcher())
    coroutineScope.launch {
      val rs = commonUseCase.localInfoStreamData(topTabId)
      cachedItems = rs
      // With no local data the refresh indicator is turned on; otherwise the local list is shown
      // with hasMore false and hasLocalData true.
      if (rs.isEmpty()) {
        updateRefreshState(true)
      } else {
        hasMore = false
        hasLocalData = true
        updateData(rs)
      }

      // Runs in every case, so local data is always followed by a remote refresh; the other
      // arguments take their default values from the declaration this method overrides.
      remoteCategoryData(true, cTopTab)
      Logger.i(TAG, "getCategoryData result ${rs.size}")
    }
  }

  override fun loadData(topTab: TopTab?) {
    // Cancels a pending preload first so it cannot write items after the parent's load begins.
    preLoadJob?.cancel()
    super.loadData(topTab)
  }

  /**
   * Keeps every stream in its original order as a card. Only class "102" cards are collected into
   * msgData, which replaces the player's list on refresh and extends it on load-more. For any
   * other card, seek is 5 when it carries ad data that has no video (a picture ad) and -1
   * otherwise, including cards with no ad data.
   */
  private fun convertToItems(refresh: Boolean, data: List<InfoStream>): List<FeedVideoDetailListData> {
    val arrItems = ArrayList<FeedVideoDetailListData>()
    val msgData = arrayListOf<FeedVideoDetailListData>()

    // map is used only for its side effects; its result is discarded.
    data.map { infoStream ->
      val item = infoStream.toInfoCard()

      if (infoStream.infoClass == "102") {
        msgData.add(item)
      } else {
        val vurl = item.infostream?.adData?.data
        // 非视频广告
        val isPictureAd = vurl != null && !vurl.hasVideo()
        if (isPictureAd) {
          item.seek = 5
        } else {
          item.seek = -1
        }
      }
      arrItems.add(item)
    }

    if (refresh) {
      if (isMainProcess) {
        localStore.setVideoList(msgData)
      } else {
        TTEngineUtil.preferStrategySources(msgData)
      }
    } else {
      if (isMainProcess) {
        localStore.addVideoList(msgData)
      } else {
        TTEngineUtil.addStrategySources(msgData)
      }
    }

    return arrItems
  }


  /**
   * Uses only the first entry of videoList; if there is none, videoUrl becomes "" and the other
   * fields become null, but a success state is still posted.
   */
  private fun getVideo(info: VideoRequest, data: FeedVideoDetailListData) {
    val coroutineScope = if (viewModelScope.isActive) viewModelScope else CoroutineScope(DispatcherHolder.getDefaultDispatcher())
    coroutineScope.launch {
      val result = remoteService.getVideo(info)
      result.onSuccess {
        data.urlExpire = it?.videoList?.getOrNull(0)?.urlExpire
        data.videoUrl = it?.videoList?.getOrNull(0)?.mainUrl ?: ""
        data.videoWidth = it?.videoList?.getOrNull(0)?.vwidth
        data.videoHeight = it?.videoList?.getOrNull(0)?.vheight
        mutableState2.postValue(VideoSuccessState(data))
      }

      result.onFailure {
        // A BusinessException posts its error code; other failures post a null code.
        if (it is BusinessException) {
          // Only this error code also triggers reportEmptyData, and only when honorInfoId is not
          // null.
          if (it.errorCode == "300005") {
            info.honorInfoId?.let { honorInfoId -> reportEmptyData(honorInfoId) }
          }
          mutableState2.postValue(VideoFailState(data, it.errorCode))
        } else {
          mutableState2.postValue(VideoFailState(data, null))
        }
      }

    }
  }

  fun loadVideoDetail(data: FeedVideoDetailListData) {
    Logger.i(TAG, "getVideoDetail--data:$data")
    // setValue applies at once, while the later result arrives through postValue, so observers see
    // LoadingState before the outcome.
    mutableState2.value = LoadingState
    val request = VideoRequest(data.infoId, data.cpId, data.vid, "2011")
    getVideo(request, data)
  }


  object LoadingState : ViewState()

  data class VideoSuccessState(val item: FeedVideoDetailListData) : ViewState()

  data class VideoFailState(val item: FeedVideoDetailListData?, val code: String?) : ViewState()

  /**
   * Carries only the cards of the new page together with the flag for further paging.
   */
  data class LoadMoreData(val data: List<FeedVideoDetailListData>, val hasMore: Boolean) : ListState()

  data class RefreshData(val data: List<FeedVideoDetailListData>, val hasMore: Boolean, val hasLocalData: Boolean) : ListState()

  override fun buildLoadMoreState(data: List<InfoStream>, hasMore: Boolean): ListState {
    val items = convertToItems(false, data)
    return LoadMoreData(items, hasMore)
  }

  override fun buildRefreshState(data: List<InfoStream>, hasMore: Boolean, hasLocalData: Boolean): ListState {
    val items = convertToItems(true, data)
    return RefreshData(items, hasMore, hasLocalData)
  }


  /**
   * 预加载数据
   */
  fun preLoadData(cTopTab: TopTab?) {
    Logger.i(TAG, "preLoadData start ${cTopTab?.getTopTabId()}")
    preLoadJob?.cancel()
    val topTab: TopTab = cTopTab ?: return
    if (cTopTab.getTopTabId() == null) return
    val coroutineScope = if (viewModelScope.isActive) viewModelScope else CoroutineScope(DispatcherHolder.getDefaultDispatcher())
    // Runs on the default dispatcher even inside viewModelScope, which is why the items update
    // below is sent to the main thread.
    preLoadJob = coroutineScope.launch(DispatcherHolder.getDefaultDispatcher()) {
      if (cachedItems == null) {
        val topTabId = topTab.getTopTabId()
        cachedItems = commonUseCase.localInfoStreamData(topTabId)
      }
      if (cachedItems?.isEmpty() == true) {
        Logger.d(TAG, "preLoadData start")
        delay(60)
        Logger.d(TAG, "preLoadData end")
        val pageIndex = resolvePageIndex(true)
        val spaceList = AdUtil.getTopTabSpaceInfoList(topTab, pageIndex, clientName)
        val requestPageIndex = resolvePageIndex(true)
        val recommend = if (AppSettings.isRecommendV2) "301" else "201"
        val rs = commonUseCase.getPersonalListData(
          isReloadCache = true,
          tab = topTab,
          adSpaceInfoList = spaceList?.toMutableList(),
          position = requestPageIndex,
          model = recommend,
          filter = { infoStream ->
            return@getPersonalListData infoStream.infoClass == "102"
              || infoStream.infoClass == "999"
          },
        )
        rs.onSuccess {
          cachedItems = it
          Logger.i(TAG, "preLoadData success size:${it.size}")
          if (it.isNotEmpty()) {
            advancePage(true)
          }
          MainThreadExecutor.execute {
            items.value = it.toMutableList()
          }
        }
        rs.onFailure {
          Logger.i(TAG, "preLoadData fail ${it.message}")
        }

      }
    }
  }

  /**
   * 反馈无数据请求
   */
  private fun reportEmptyData(infoId: String) {
    Logger.i("FeedVideoDetailListModel_Log", "reportEmptyData infoId: $infoId")
    // An empty id ends the call without any request.
    if (TextUtils.isEmpty(infoId)) {
      return
    }
    // Uses viewModelScope directly, unlike the other loaders, so nothing is sent once the
    // ViewModel has been cleared.
    viewModelScope.launch(DispatcherHolder.getDefaultDispatcher()) {
      val request = InfoDataRequest(infoId)
      val result = remoteService.postFeedBackEmptyData(request)
      result.onSuccess {
        Logger.i(TAG, "reportEmptyData success")
      }
      result.onFailure {
        // Only business failures are logged; any other failure is ignored.
        if (it is BusinessException) {
          Logger.i(TAG, "reportEmptyData onFailure:${it.message}")
        }
      }
    }
  }

  override fun onCleared() {
    Logger.i(TAG, "onCleared()")
    // Stops the preload and resets state before the parent clears.
    preLoadJob?.cancel()
    clearAndReset()
    super.onCleared()
  }

  /**
   * Passes the mode to the parent, the use case and the repository so that later requests from all
   * three carry it.
   */
  override fun sendSessionStartMode(mode: String) {
    super.sendSessionStartMode(mode)
    commonUseCase.setSessionStartMode(mode)
    remoteService.setSessionStartMode(mode)
  }

  companion object {
    private const val TAG = "ShortVideoViewModel"
  }
}
