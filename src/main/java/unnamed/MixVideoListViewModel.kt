/*
 * Drives a vertically paged short-video list: it shows a locally cached list, then loads remote
 * pages, fetches per-video playback detail, hands playable entries to the playback engine and
 * reports UI state through loadingState and the base class's items. When handleIntent has stored a
 * launch intent, the ids, versions, page source and detail-page flag of requests come from the
 * intent-derived fields; otherwise they come from currentVideoInfo. A detail call (loadVideoDetail
 * or loadVideoDetailFromNews) ends in handleVideoDataUpdate or showVideoAfterExpireCheck, which
 * ask for the next list page through loadVideoList. The flags isRequesting, isLoadingDetail,
 * isLoadingVideo and preLoading are shared between these coroutines, launched on the view model
 * scope or, once that is no longer active, on a fresh main-thread scope. The adapter and layout
 * manager must be assigned from outside before the playback, refresh and seek-bar steps reach any
 * view.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.feed.ttplay.view.MixMediaSeekBar
import com.hihonor.feed.ui.littlevideo.pager.VideoListLayoutManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * 混合视频列表的 ViewModel（在 BaseViewModel 基础上扩展）
 *
 * 能力：
 * - 加载视频列表与详情（`loadVideoList` / `loadVideoDetail`）
 * - 维护与界面通讯的加载状态（`loadingState`）
 * - 预加载与进度条交互（`preLoadData`、`pauseSeekBar`/`resumeSeekBar`）
 * - 上报客户端名称与会话启动方式（`sendClientName`、`sendSessionStartMode`）
 */
class MixVideoListViewModel : BaseViewModel<LittleVideoData>() {
  /**
   * When null, isLoadDetail is true and the page loads its own item.
   */
  var infosJson: InfosJson? = null

  var categoryId: String? = null

  /** 分类名称。 */
  var categoryName: String? = null

  /**
   * Set by setCategoryInfo from the item's body.infoId and also used to build fromResource.
   */
  var infoId: InfoIdJson? = null

  /**
   * Set by setCategoryInfo from the item's body title.
   */
  var categoryDrawName: String? = null

  /**
   * 标记来源
   */
  var fromResource: FromResource? = null
  /**
   * Holds the same body.infoId as infoId after setCategoryInfo.
   */
  var deeplinkInfoId: InfoIdJson? = null
  var deeplinkTitle: String? = null
  var deeplinkCategory: String? = null
  /**
   * Sent as sdkClientId in list requests (null falls back to "2011" there, "2013" in preloads and
   * report building) and returned by getVideoSourceId outside the right-swipe case.
   */
  var strategyId: String? = null
  var isAutoPlay: Boolean? = false // 自动播放为true,非自动播放为false
  /**
   * Chooses the source id in getVideoSourceId; the value "rigth2DailyVideo" also makes
   * loadVideoList send the adapter's first item with its request.
   */
  var sourceTag: String? = null
  var expId: String? = null

  /**
   * 是否是右滑进入的小视频详情
   */
  var isRightToSearch = false
  var playbackStatus: String? = null
  var ownerTag: String = ""

  /**
   * 时间戳
   */
  var categoryTimestamp: Long? = null

  /** The session id that the list requests carry (CategoryInfo3.sessionId). */
  var deeplinkTime: String? = null

  /** The category the reports are made for; the list requests' rootCategoryId. */
  var deeplinkAdType: String? = null

  /** The scene code ("honorBoard" unless the intent names one). */
  var pageTag: String = "honorBoard"

  /** The entry video's cover, handed over in the intent's memory file. */
  var coverBitmap: Bitmap? = null
  /**
   * Without a launch intent, this tab supplies the category id, version and name of list requests;
   * its topTabType is also passed to onModeChanged.
   */
  var currentVideoInfo: TopTab? = null
  /**
   * Only handleIntent sets it; whether it is null switches getCurrentInfoId, getCurrentTimeMillis,
   * getPageSourceId, the detailPageFlag of list requests and the no-more state after an empty
   * initial load.
   */
  var launchIntent: Intent? = null
    private set

  /**
   * 是否有预加载的列表数据
   */
  var preLoading: Boolean = false

  /**
   * Only preLoadData assigns it; getVideoList and preLoadData cancel whatever job it holds.
   */
  private var loadJob: Job? = null

  /**
   * 预加载的小视频列表
   */
  private var videoList: List<LittleVideoData>? = null

  /**
   * Read once at construction; decides whether appendVideoData feeds exposureTracker or
   * TTEngineUtil.
   */
  private val isMainProcess = ProcessUtils.isMainProcess(getServiceCoreGlobalContext())

  /**
   * Receives the playable lists from appendVideoData, and only in the main process.
   */
  private val exposureTracker = VideoMessenger()

  /**
   * 是否正在请求列表
   */
  private var isRequesting: Boolean = false

  /**
   * 分类 ID
   */
  var categoryIdValue: String = ""

  /**
   * 分类草稿 ID
   */
  var categoryDrawId: String = ""

  /**
   * 分类原始 ID
   */
  var originalCategoryId: String = ""

  /**
   * 场景 ID
   */
  var sceneId: String = ""

  /** The category version of the detail page's intent (see getCurrentTimeMillis). */
  var startTimeMillis: Long? = null

  /** The category draw version of the detail page's intent. */
  var endTimeMillis: Long? = null

  /**
   * 是否正在加载新闻详情视频
   */
  private var isLoadingVideo = false

  /**
   * 视频播放地址
   *
   * The list requests send it as the strategies digest (CategoryInfo3.bizStrategiesDigest), and the
   * news-detail reply and the detail page's intent set it so.
   */
  var videoUrl: String? = null

  /**
   * 视频适配器
   */
  var videoAdapter: LittleVideoDetailAdapter? = null

  /**
   * 视频布局管理器
   */
  var layoutManager: VideoListLayoutManager? = null

  /**
   * 加载状态
   */
  val loadingState = MutableLiveData(0)

  /**
   * 是否正在加载详情
   */
  private var isLoadingDetail = false

  /**
   * Called with currentVideoInfo's topTabType when a loadVideoList call made with isLoadMore true
   * has returned.
   */
  var onModeChanged: ((mode: Int) -> Unit)? = null

  /** The detail page's values, as MixVideoListViewManager reads them from its intent. */
  var docId: String? = null
  var channel: String? = null
  var cpId: String = ""
  var mediaId: String = ""
  var contentType: String? = null
  var fromPageId: String? = null
  var fromPageName: String? = null
  var honorInfoId: String = ""
  var isFromOutSide: Boolean = false
  var callPosition: String? = null
  var extInfo: String = ""
  var pageSessionId: String? = null
  var isReload: Boolean = false
  var positionCallback: ((Int) -> Unit)? = null

  /** The detail page loads its own item when it was opened without one. */
  val isLoadDetail: Boolean
    get() = infosJson == null
  /**
   * Both lazy use cases get the same strategy and experiment through setBizStrategyOrExperiment.
   */
  private val useCase by lazy {
    MixVideoListUseCase()
  }

  private val adRepository by lazy {
    CommonUseCase()
  }
  /**
   * Next page number for list requests; resolvePageIndex reads it and updatePageIndex moves it
   * after a non-empty result.
   */
  private var pageIndex = 1

  /**
   * Receives the page-enter and page-leave reports from sendClientName and sendSessionStartMode.
   */
  private val reportUseCase: LogReporter by lazy {
    ReportUseCaseImpl()
  }

  /** 释放旧列表中不再使用的广告 */
  override fun releaseAd(
    adData: List<LittleVideoData>?,
    canUpReport: Boolean,
    isNextAutoPlayFlag: Boolean,
  ) {
    // Works on a copy of the current items; nothing is done when there are none.
    val oldAdDetailDataList = items.value?.toMutableList()
    if (oldAdDetailDataList.isNullOrEmpty()) {
      return
    }
    if (isNextAutoPlayFlag) {
      // Entries of the new data whose infoClass is "999" form the set to keep; a null adData
      // leaves it null, so every old "999" entry is released.
      val newAdDetailData = adData?.filter { it.infoClass == "999" }?.let { ArrayList(it) }
      for (data in oldAdDetailDataList) {
        // Only old "999" entries missing from the new set, compared by adUnitId and requestId, go
        // on; e.g. an old entry with the same adUnitId but another requestId is released.
        if (data.infoClass != "999" || isAdDuplicated(data, newAdDetailData)) {
          continue
        }

        val videoView = data.adData?.data?.adVideo
        AdUtil.clearVideoViews(videoView)
        data.adData?.data?.release()
        // unUseAd is called only for entries whose exposeState is "1".
        if (data.adData?.exposeState == "1") {
          data.adData?.data?.unUseAd(30036, "AD not used")
        }

        data.adData?.source = clientName
        // canUpReport picks between the plain not-exposed report and the one tagged "6".
        if (canUpReport) {
          AdTrackerHelper.trackNotExposeAd(data.adData)
        } else {
          AdTrackerHelper.trackNotExposeAd(data.adData, "6")
        }
      }
    }
  }

  /**
   * 保存启动意图并读取其中的策略与实验参数
   */
  fun handleIntent(intent: Intent?) {
    // A null intent leaves launchIntent and the strategy unchanged.
    if (intent == null) {
      return
    }

    launchIntent = intent
    val strategyId = intent.getStringExtra("strategyId")
    val strategyValue = intent.getStringExtra("strategyValue")
    val expId = intent.getStringExtra("expId")
    val policyId = intent.getStringExtra("policyId")
    val expExtInfo = intent.getStringExtra("expExtInfo")
    // Each part is built only when its id is non-empty, so an intent with expId but no strategyId
    // passes a null strategy and an experiment; two nulls are still forwarded.
    setBizStrategyOrExperiment(
      bizStrategy = if (strategyId.isNullOrEmpty()) null else
        BizStrategyiesJson(
          strategyId = strategyId,
          strategyValue = strategyValue
        ),
      experiment = if (expId.isNullOrEmpty()) null else
        ExperimentJson(
          expId = expId,
          policyId = policyId,
          extInfo = expExtInfo
        )
    )
  }

  override fun setBizStrategyOrExperiment(
    bizStrategy: BizStrategyiesJson?,
    experiment: ExperimentJson?,
  ) {
    // The same pair goes to the ad repository and the list use case, so both request paths use one
    // configuration.
    adRepository.setStrategyConfig(bizStrategy, experiment)
    useCase.updateStrategy(
      json = bizStrategy, experimentJson = experiment
    )
  }

  /**
   * 获取视频资源 ID
   * 返回不同的视频来源标识
   */
  fun getVideoSourceId(): String {
    // Example: a right-swipe entry with sourceTag "rigth2Search" gives "3014" and any unlisted tag
    // "301"; without right-swipe a null strategyId gives "2011".
    return if (isRightToSearch) {
      when (sourceTag) {
        "rigth2Search" -> "3014" // 来自搜索
        "rigth2DailyVideo" -> "3013" // 来自每日视频
        else -> "301"
      }
    } else {
      strategyId ?: "2011"
    }
  }

  /**
   * 获取 viewModelScope，如已不活跃则返回主线程调度的新作用域
   */
  private fun getViewModelScopeOrDefault(): CoroutineScope {
    // viewModelScope stops being active once the view model is cleared; work launched after that
    // runs on a new main scope that nothing here cancels.
    return if (viewModelScope.isActive) {
      viewModelScope
    } else {
      CoroutineScope(Dispatchers.Main)
    }
  }

  /**
   * 获取视频列表数据
   *
   * @param categoryDrawId 分类草稿 ID
   * @param isRefresh 是否是刷新操作
   */
  fun getVideoList(categoryDrawId: String, isRefresh: Boolean) {
    // Cancels a pending preload; the job started here is not stored in loadJob.
    loadJob?.cancel()
    getViewModelScopeOrDefault().launch {
      // The local cached stream for the current tab is shown first, before the network request
      // below.
      val categoryResult = adRepository.localInfoStreamData(
        tabCode = currentVideoInfo?.categoryId
      )
      val videoInfoList = categoryResult.map { category ->
        category.buildReport(
          categoryDrawId,
          strategyId ?: "2013",
          fromResource,
          false,
          0,
          currentVideoInfo?.getTopTabVersion()
        )
      }
      videoList = videoInfoList
      val isNoVideoEmpty = videoInfoList.isEmpty()
      if (isNoVideoEmpty) {
        showEmptyState()
      } else {
        // Cached data is marked with hasMore false; a later loadVideoList call with isLoadMore
        // true sets hasMore true and hasLocalData false.
        loadingState.postValue(0)
        hasMore = false
        hasLocalData = true
        updateData(videoInfoList)
      }

      // Runs after the local step either way; isRefresh is passed as isLoadMore, and an empty
      // local list makes this an initial load, so a non-empty remote result switches to the
      // content state.
      loadVideoList(
        CategoryInfo3(
          categoryDrawId,
          getCurrentTimeMillis(),
          null,
          currentVideoInfo?.getTopTabName(),
          sessionId = deeplinkTime,
          rootCategoryId = deeplinkAdType,
        ), isRefresh, isNoVideoEmpty
      )
      Logger.i("MixVideoListViewModel", "getCategoryData result ${categoryResult.size}")
    }
  }

  /**
   * 下拉刷新的时候要把 index 重置为 2
   * 上拉加载更多的时候要把 index + 1
   */
  private fun updatePageIndex(isRefresh: Boolean) {
    // Example: after a refresh the next page is 2; two following plain loads request pages 2 and 3
    // and leave it at 4.
    pageIndex = if (isRefresh) 2 else ++pageIndex
  }

  /**
   * 是否还有下一个视频
   */
  fun hasNextVideo(): Boolean {
    // Example: 5 items with current 3 gives 3 < 4, true; with no adapter it compares 0 < -1 and
    // returns false.
    return (videoAdapter?.current ?: 0) < (videoAdapter?.currentList.orEmpty().size) - 1
  }

  fun setCategoryInfo(
    infosJson: InfosJson?,
    categoryId: String,
    categoryDrawId: String,
  ) {
    // categoryName takes the body's cpId; these three values also build fromResource.
    categoryName = infosJson?.body?.cpId
    infoId = infosJson?.body?.infoId
    categoryDrawName = infosJson?.body?.title
    fromResource = FromResource(categoryName, infoId, categoryDrawName)
    deeplinkInfoId = infosJson?.body?.infoId
    // Only an item of infoClass "102" can supply its own body.categoryId; otherwise, or when that
    // is null, the argument is used.
    categoryIdValue = (if (infosJson?.infoClass == "102") {
      infosJson?.body?.categoryId
    } else {
      null
    }) ?: categoryId
    this.categoryDrawId = categoryDrawId
    // The argument is kept unchanged even when categoryIdValue came from the body.
    originalCategoryId = categoryId
  }

  /**
   * 处理视频数据更新
   */
  private fun handleVideoDataUpdate(data: LittleVideoData) {
    // During a preload nothing is refreshed, and loadingState and isLoadingDetail are left as they
    // are.
    if (preLoading) {
      return
    }
    // 校验视频地址是否为空
    if (data.videoUrl.length == 0) {
      // An empty videoUrl, which a successful detail reply without a main url also produces, only
      // refreshes a row: a single row is replaced by data, otherwise the current row is redrawn,
      // then the loading flags are reset.
      Logger.d("MixVideoListViewModel", "video_data_log videoUrl is null size is %s", videoAdapter?.currentList?.size)
      if (videoAdapter?.currentList?.size == 1) {
        videoAdapter?.updateItem(0, data)
        videoAdapter?.notifyItemChanged(0)
      } else {
        videoAdapter?.notifyItemChanged(videoAdapter?.current ?: 0)
      }
      loadingState.postValue(0)
      isLoadingDetail = false
      return
    }

    if (!data.isExpire) {
      // With isLoadMore false this request is skipped (after resetState) while another plain
      // request runs, and it asks for the stored pageIndex.
      loadVideoList(
        CategoryInfo3(
          getCurrentInfoId(),
          getCurrentTimeMillis(),
          null,
          videoUrl,
          sessionId = deeplinkTime,
          rootCategoryId = deeplinkAdType
        ), false
      )
      // On the right-swipe path loadVideoDetail has already submitted the single item, so only the
      // list request runs there.
      if (!isRightToSearch) {
        val dataList = mutableListOf<LittleVideoData>()
        dataList.add(data)
        // The engine list is replaced by this one entry before it is bound to the view at position
        // 0 and played.
        appendVideoData(dataList, true)

        videoAdapter?.updateItem(0, data)
        val viewHolder = layoutManager?.findViewByPosition(0)
        viewHolder?.findViewById<HonorVideoView>(R.id.video_view)?.bindVideoData(data)
        videoAdapter?.getVideoView()?.bindVideoData(data)
        videoAdapter?.playCurrent(viewHolder, data, 0)
      }
    } else {
      // 如果接近列表末尾，自动加载更多
      if ((videoAdapter?.currentList?.size ?: 0) -
        (videoAdapter?.current ?: -1) < 5
      ) {
        // Example: 10 items with current 6 leaves 4 < 5 and loads; without a current index -1 is
        // used, so any list under 4 items loads.
        loadVideoList(
          CategoryInfo3(
            getCurrentInfoId(),
            getCurrentTimeMillis(),
            null,
            videoUrl,
            sessionId = deeplinkTime,
            rootCategoryId = deeplinkAdType
          ), false
        )
      }

      // 用新地址更新列表中相同视频的数据
      if (data.errorStatus != null && data.errorStatus == 0) {
        // errorStatus 0 means the detail request succeeded; every row with the same vid gets the
        // new url and expiry, and the whole list replaces the engine's list.
        videoAdapter?.currentList?.forEach { item ->
          if (item.vid == data.vid) {
            item.videoUrl = data.videoUrl
            item.urlExpire = data.urlExpire
            item.isExpire = false
          }
        }
        videoAdapter?.currentList?.let { appendVideoData(it, true) }
      }
      // 刷新过期的RecycleView的item元素
      videoAdapter?.notifyItemChanged(videoAdapter?.current ?: 0)

      // Launched separately, so loadingState and isLoadingDetail are reset below before it
      // resumes; the 50 ms wait runs off the main thread before the traffic reminder and
      // onResume2.
      getViewModelScopeOrDefault().launch(Dispatchers.Main) {
        withContext(Dispatchers.IO) {
          delay(50L)
        }
        FeedVideoPlayManager.showMobileTrafficRemind()
        Logger.d("MixVideoListViewModel", "expire_play_log:%s", videoAdapter?.current)
        videoAdapter?.onResume2()
      }
    }

    // 无论结果失败还是成功都置成未加载状态
    loadingState.postValue(0)
    isLoadingDetail = false
  }

  /**
   * True only when listA has a non-empty adUnitId and some entry of listB has the same adUnitId
   * and the same requestId; an empty or null listB gives false.
   */
  private fun isAdDuplicated(listA: LittleVideoData, listB: List<LittleVideoData>?): Boolean {
    if (listB.isNullOrEmpty()) {
      return false
    }
    for (itemB in listB) {
      if (listA.adData?.adUnitId.isNullOrEmpty()) {
        continue
      }
      if (listA.adData?.adUnitId == itemB.adData?.adUnitId &&
        listA.adData?.requestId == itemB.adData?.requestId
      ) {
        return true
      }
    }
    return false
  }

  private fun showVideoAfterExpireCheck(result: LittleVideoData, infoId: String?) {
    // An expired url starts a fresh detail request instead of showing the item; infoId is passed
    // as its sourceTag.
    if (isDeeplinkUrlExpired(result)) {
      loadVideoDetailInternal(result, infoId)
      return
    }
    Logger.d("expire_log", "adapterSize:%s", videoAdapter?.currentList?.size)
    // Only fills an empty adapter; with rows already present, or with no adapter, nothing is shown
    // here.
    if (videoAdapter?.currentList?.isEmpty() == true) {
      loadingState.postValue(0)
      layoutManager?.setCurrentPosition(0)
      val dataList = mutableListOf<LittleVideoData>()
      dataList.add(result)
      appendVideoData(dataList, true)
      // The same one-item list goes to the engine, the adapter and items, with position 0 as
      // current.
      videoAdapter?.submitData(dataList, true)
      items.postValue(dataList)
    }
  }

  /**
   * 判断深链视频地址是否过期
   */
  private fun isDeeplinkUrlExpired(result: LittleVideoData): Boolean {
    Logger.d("MixVideoListViewModel", "deeplink urlExpire:%s", result.urlExpire)
    // urlExpire is compared as a millisecond time; a missing or non-numeric value counts as 0, so
    // such a url always counts as expired.
    val now = Date().time
    val expireTime = result.urlExpire?.toLongOrNull() ?: 0L
    Logger.d(
      "MixVideoListViewModel",
      "deeplink isUrlExpire:%s", now > expireTime
    )
    return now > expireTime
  }

  /**
   * 获取小视频详情数据
   *
   * @param data 当前视频数据
   * @param isRefresh 为 true 时不显示延时 loading
   * @param sourceTag 透传给详情请求
   */
  fun loadVideoDetail(data: LittleVideoData, isRefresh: Boolean = false, sourceTag: String? = null) {
    Logger.d("MixVideoListViewModel", "video_log " + "data start ")
    // Set before the delayed-loading coroutine starts, so it sees the request as running until
    // handleVideoDataUpdate clears the flag.
    isLoadingDetail = true
    loadDelayedLoading(isRefresh)
    getViewModelScopeOrDefault().launch(Dispatchers.Main) {
      // The sourceTag parameter, not the property, is sent as requestFrom.
      useCase.loadLittleVideoDetail(
        articleId = data.infoIdJson,
        clientAppId = data.title,
        additionalInfo = data.vid,
        requestFrom = sourceTag
      ).onSuccess { result ->
        // 如果成功，更新视频地址
        if (result?.status == 0) {
          // Only the first entry of videoList is used; a missing main url leaves videoUrl empty,
          // which handleVideoDataUpdate treats as nothing to play.
          data.urlExpire = result.videoList?.getOrNull(0)?.urlExpire
          data.videoUrl = result.videoList?.getOrNull(0)?.mainUrl ?: ""
          data.videoWith = result.videoList?.getOrNull(0)?.vwidth
          data.videoHeight = result.videoList?.getOrNull(0)?.vheight
          data.errorStatus = 0
        } else {
          data.errorStatus = 2
          data.errorCode = result?.status
        }
        // On the right-swipe path a fresh url replaces the list with this single item before the
        // shared update runs.
        if (isRightToSearch && !data.isExpire) {
          val dataList = mutableListOf<LittleVideoData>()
          dataList.add(data)
          videoAdapter?.submitData(dataList, true)
          items.postValue(dataList)
        }
        handleVideoDataUpdate(data)
      }.onFailure {
        Logger.d("MixVideoListViewModel", "loadVideoDetail:%s", "error")
        // A failed request is marked errorStatus 1 with code 500, a non-zero reply status
        // errorStatus 2; both still reach handleVideoDataUpdate.
        data.errorCode = 500
        data.errorStatus = 1
        handleVideoDataUpdate(data)
      }
    }
  }

  fun loadVideoDetailFromNews(isRefresh: Boolean, newsRequest: NewsDetailRequest) {
    // isLoadingVideo stays set after success and is cleared when a later loadVideoList call
    // finishes.
    isLoadingVideo = true
    loadingState.postValue(1)
    getViewModelScopeOrDefault().launch(Dispatchers.Main) {
      useCase.loadNewsDetailVideoList(newsRequest).onSuccess { result ->
        val infosJson = InfosJson(result?.infoClass, null, result?.body, false, null)
        // The reply's body becomes the entry: missing ids fall back to empty strings, its digest
        // becomes videoUrl, and only its first strategy is applied, with no experiment.
        setCategoryInfo(infosJson, infosJson.body?.categoryId ?: "", infosJson.body?.categoryDrawId ?: "")
        videoUrl = infosJson.body?.bizStrategiesDigest
        val bizStrategy = infosJson.body?.bizStrategies?.getOrNull(0)
        setBizStrategyOrExperiment(bizStrategy = bizStrategy, experiment = null)
        Logger.d(
          "MixVideoListViewModel",
          "deeplink backup categoryId:%s,categoryDrawId:%s", categoryIdValue, categoryDrawId
        )
        // The entry carries sourceTag as its report category and getVideoSourceId's result as call
        // position.
        val feedItem = infosJson.buildFeedItem(
          reportCategoryId = sourceTag ?: "",
          reportCallPosition = getVideoSourceId(),
          fromResource = fromResource,
          isFirstOutFlowVideo = true,
          errorStatus = 0
        )
        // honorInfoId becomes the sourceTag of any detail request made for an expired url.
        showVideoAfterExpireCheck(feedItem, newsRequest.honorInfoId)
        // isRequesting is cleared only for non-refresh calls, on success and on failure alike.
        if (!isRefresh) {
          isRequesting = false
        }
      }.onFailure {
        // A failure that is not a BusinessException has no code and takes the else branch.
        (it as? BusinessException).let { businessException ->
          when (businessException?.errorCode) {
            "300005" -> {
              // Only "300005" also sends the empty-data feedback; it and "300004"/"300006" post
              // state 5, any other failure posts 4 and calls error.
              reportEmptyData(newsRequest.honorInfoId)
              isLoadingVideo = false
              loadingState.postValue(5)
            }

            "300004", "300006" -> {
              isLoadingVideo = false
              loadingState.postValue(5)
            }

            else -> {
              loadingState.postValue(4)
              isLoadingVideo = false
              error(isRefresh)
            }
          }
        }

        if (!isRefresh) {
          isRequesting = false
        }
      }
    }
  }

  /**
   * 把有播放地址的视频数据交给播放引擎
   *
   * @param videoDataList 视频数据列表
   * @param prePlay 为 true 时替换数据，否则追加数据
   */
  fun appendVideoData(videoDataList: List<LittleVideoData>, prePlay: Boolean) {
    // Entries without a url are dropped; an input with none still reaches the engine as an empty
    // list.
    val channelList: MutableList<LittleVideoData> = ArrayList()
    for (item in videoDataList) {
      if (item.videoUrl.length > 0) {
        channelList.add(item)
      }
    }

    // prePlay true replaces the engine's list, false appends to it; the main process uses
    // exposureTracker, any other process TTEngineUtil.
    if (prePlay) {
      if (isMainProcess) {
        exposureTracker.setVideoList(channelList)
      } else {
        TTEngineUtil.preferStrategySources(channelList)
      }
    } else {
      if (isMainProcess) {
        exposureTracker.addVideoList(channelList)
      } else {
        TTEngineUtil.addStrategySources(channelList)
      }
    }
  }

  /**
   * 加载视频列表数据
   *
   * @param categoryInfo 分类信息
   * @param isLoadMore 是否是刷新操作
   * @param isInitLoad 有数据时切换到内容状态
   * @param isRefresh 透传给列表请求
   */
  fun loadVideoList(
    categoryInfo: CategoryInfo3,
    isLoadMore: Boolean,
    isInitLoad: Boolean = false,
    isRefresh: Boolean = false,
  ) {
    // Only plain (isLoadMore false) calls are guarded: a second one while one is running calls
    // resetState and returns; isLoadMore calls always run and never touch isRequesting.
    if (!isLoadMore) {
      if (isRequesting) {
        resetState()
        return
      }
      isRequesting = true
    }

    getViewModelScopeOrDefault().launch(Dispatchers.Main) {
      // Only the "rigth2DailyVideo" tag sends the adapter's first item as firstDetailVideo; all
      // others send null.
      val currData: LittleVideoData? = if (sourceTag == "rigth2DailyVideo") {
        Logger.d(
          "MixVideoListViewModel",
          "LittleVideoDetailViewModel is from right2DailyVideo, firstInfoId " + videoAdapter?.currentList?.getOrNull(0)
        )
        videoAdapter?.currentList?.getOrNull(0)
      } else {
        null
      }

      // isLoadMore true asks for page 1 as initial content, false for the stored pageIndex;
      // detailPageFlag is true only without a launch intent.
      val result = useCase.loadPageVideoList(
        firstDetailVideo = currData,
        vt = categoryInfo,
        sdkClientId = strategyId ?: "2011",
        isInitContent = isLoadMore,
        pageNum = resolvePageIndex(isLoadMore),
        fromResource = fromResource,
        pageUMLog = sceneId,
        detailPageFlag = launchIntent == null,
        requestFrom = pageTag,
        recommendScene = currentVideoInfo,
        needUpdateStrategyFlag = isRefresh
      )
      Logger.d("loadDataAndAd", "result->" + result.size)

      if (result.isNotEmpty()) {
        // A pending news-detail load ends here with the content state.
        if (isLoadingVideo) {
          loadingState.postValue(0)
          isLoadingVideo = false
        }
        if (isInitLoad) {
          showContentState()
        }
        updatePageIndex(isLoadMore)
        if (isLoadMore) {
          hasMore = true
          hasLocalData = false
        }
        val firstVideo = result.firstOrNull()
        val coverUrl = firstVideo?.coverUrl
        // The list update waits until the first item's cover has been preloaded, successfully or
        // not; without a cover it runs at once. The rest of this block does not wait for it.
        if (firstVideo == null || coverUrl == null) {
          updateData(result, !isLoadMore)
        } else {
          // 封面加载完成（成功或失败）后再更新列表
          Glide.with(getServiceCoreGlobalContext())
            .load(coverUrl)
            .listener(object : RequestListener<Drawable> {
              override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
              ): Boolean {
                updateData(result, !isLoadMore)
                // Returning false leaves Glide's own handling of the result in place.
                return false
              }

              override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
              ): Boolean {
                updateData(result, !isLoadMore)
                return false
              }
            })
            .preload()
        }
        // preLoading is cleared only inside the delayed block, so handleVideoDataUpdate keeps
        // returning early until it runs.
        if (preLoading) {
          // 有预加载数据时延时 500ms 后播放第一个视频
          MainThreadDelay.runDelayed(500L) {
            loadingState.postValue(0)
            preLoading = false
            videoAdapter?.loadingEnabled = true
            videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
            val view = layoutManager?.findViewByPosition(0)
            videoAdapter?.playCurrent(view, result.getOrNull(0), 0)
          }
        }
      } else {
        // An empty result ends a preload with state 4; otherwise error receives isLoadMore.
        if (preLoading) {
          loadingState.postValue(4)
          preLoading = false
        } else {
          isLoadingVideo = false
          error(isLoadMore)
        }

        // An initial load opened from an intent shows the no-more state when nothing came back.
        if (isInitLoad && launchIntent != null) {
          showNoMoreState()
        }
      }
      // isLoadMore calls report the tab's mode; plain calls release the isRequesting guard here,
      // after their request has returned.
      if (isLoadMore) {
        currentVideoInfo?.topTabType?.let { mode ->
          onModeChanged?.invoke(mode)
        }
      } else {
        isRequesting = false
      }
    }
  }

  /**
   * 暂停播放进度条
   */
  fun pauseSeekBar() {
    // Without an adapter position 0 is used; with no view there, nothing changes.
    val view = layoutManager?.findViewByPosition(videoAdapter?.current ?: 0)
    view?.findViewById<MixMediaSeekBar>(R.id.mediaSeekBar)?.setSelectedStyle()
  }

  /**
   * 恢复播放进度条
   */
  fun resumeSeekBar() {
    val view = layoutManager?.findViewByPosition(videoAdapter?.current ?: 0)
    view?.findViewById<MixMediaSeekBar>(R.id.mediaSeekBar)?.setNormalStyle()
  }

  /**
   * 预加载数据
   */
  fun preLoadData(videoTab: TopTab?) {
    Logger.i("MixVideoListViewModel", "preLoadData start ${videoTab?.categoryId}")
    Logger.d(
      "MixVideoListViewModel",
      "preLoadData data is not empty:%s",
      !items.value.isNullOrEmpty()
    )
    // Runs only while items is null or empty; later calls just log.
    if (items.value.isNullOrEmpty()) {
      loadJob?.cancel()
      // The previous preload is cancelled even when this call then returns for a missing tab or
      // categoryId.
      if (videoTab == null || videoTab.categoryId == null) {
        return
      }
      loadJob = getViewModelScopeOrDefault().launch(Dispatchers.Main) {
        // A list already built by getVideoList or an earlier preload is reused instead of reading
        // the local cache again.
        if (videoList == null) {
          val categoryResult = adRepository.localInfoStreamData(
            tabCode = videoTab.categoryId
          )
          videoList = categoryResult.map { category ->
            category.buildReport(
              videoTab.categoryId ?: "",
              strategyId ?: "2013",
              fromResource,
              false,
              0,
              videoTab.getTopTabVersion()
            )
          }
        }
        // Any cached entry ends the preload here, so the network request below runs only when the
        // local cache gave an empty list.
        if (videoList?.isEmpty() != true) {
          return@launch
        }
        Logger.d("MixVideoListViewModel", "preLoadData start")
        // Cancelling loadJob during this 60 ms wait ends the preload.
        delay(60)
        Logger.d("MixVideoListViewModel", "preLoadData end")
        val videoItem = CategoryInfo3(
          videoTab.categoryId ?: "",
          getCurrentTimeMillis(),
          null,
          videoTab.getTopTabName(),
          sessionId = videoTab.getSessionId(),
          rootCategoryId = videoTab.categoryId
        )
        // Always page 1 with isInitContent and detailPageFlag true; a null strategyId sends "2013"
        // here, not "2011" as in loadVideoList.
        val result = useCase.loadPageVideoList(
          firstDetailVideo = null,
          vt = videoItem,
          sdkClientId = strategyId ?: "2013",
          isInitContent = true,
          pageNum = resolvePageIndex(true),
          fromResource = fromResource,
          pageUMLog = sceneId,
          detailPageFlag = true,
          requestFrom = pageTag,
          recommendScene = videoTab
        )
        videoList = result
        Logger.i("MixVideoListViewModel", "preLoadData success size:${result.size}")
        if (result.isNotEmpty()) {
          // A non-empty preload sets the next page to 2.
          updatePageIndex(true)
        }
        UiThreadExecutor.post {
          // Only a still-null items is filled; if any list, even an empty one, was set meanwhile,
          // the result stays in videoList alone.
          if (items.value == null) {
            items.value = result.toMutableList()
          }
        }
      }
    }
  }

  /**
   * 反馈空数据
   */
  private fun reportEmptyData(infoId: String?) {
    Logger.i("reportEmptyData infoId: $infoId")
    // A null or empty infoId sends no feedback.
    if (TextUtils.isEmpty(infoId)) {return}
    // The outcome is only logged.
    getViewModelScopeOrDefault().launch(Dispatchers.IO) {
      useCase.postFeedBackEmptyData(
        InfoDataRequest(infoId.orEmpty())
      ).onSuccess {
        Logger.i("reportEmptyData success")
      }.onFailure {
        Logger.i("reportEmptyData onFailure:${it.message}")
      }
    }
  }

  /**
   * 获取当前信息ID
   */
  fun getCurrentInfoId(): String {
    // With an intent, the draw id or its fallback categoryIdValue; otherwise the tab's categoryId,
    // or an empty string.
    return if (launchIntent != null) {
      categoryDrawIdOrDefault()
    } else {
      currentVideoInfo?.categoryId ?: ""
    }
  }

  /**
   * 获取当前时间戳
   */
  fun getCurrentTimeMillis(): Long? {
    // With an intent, startTimeMillis when categoryDrawId is empty, else endTimeMillis; without
    // one, the tab's version. Any of them may be null.
    return if (launchIntent != null) {
      if (categoryDrawId.isEmpty()) {
        startTimeMillis
      } else {
        endTimeMillis
      }
    } else {
      currentVideoInfo?.getTopTabVersion()
    }
  }

  /**
   * The base class runs first, then the use case and the page-enter report get the same name.
   */
  override fun sendClientName(clientName: String) {
    super.sendClientName(clientName)
    useCase.setClientName(clientName)
    reportUseCase.reportPageEnter(clientName)
  }

  override fun sendSessionStartMode(mode: String) {
    super.sendSessionStartMode(mode)
    // super runs first; the value forwarded is sessionStartMode, not the mode argument.
    useCase.setSessionStartMode(sessionStartMode)
    reportUseCase.reportPageLeave(sessionStartMode)
  }

  /**
   * Wraps an appended page and its hasMore flag in LoadMoreData.
   */
  override fun buildLoadMoreState(data: List<LittleVideoData>, hasMore: Boolean): BaseViewModel.ListState =
    LoadMoreData(data, hasMore)

  /**
   * Wraps a refreshed page with hasMore and hasLocalData in RefreshData.
   */
  override fun buildRefreshState(
    data: List<LittleVideoData>,
    hasMore: Boolean,
    hasLocalData: Boolean
  ): BaseViewModel.ListState = RefreshData(data, hasMore, hasLocalData)

  /**
   * 分类草稿 ID 为空时返回分类 ID
   */
  fun categoryDrawIdOrDefault(): String {
    // Example: categoryDrawId "" with categoryIdValue "c1" gives "c1".
    return if (categoryDrawId.isEmpty()) categoryIdValue else categoryDrawId
  }

  fun getPageSourceId(): String {
    // A launch intent gives "2017", otherwise "2011".
    return if (launchIntent != null) "2017" else "2011"
  }

  /**
   * 刷新时请求第一页，否则请求当前页
   */
  private fun resolvePageIndex(isRefresh: Boolean): Int {
    // Pairs with updatePageIndex: page 1 for refresh calls, the stored index otherwise.
    return if (isRefresh) 1 else pageIndex
  }

  private fun loadVideoDetailInternal(data: LittleVideoData, infoId: String?) {
    // isRefresh is false, so the delayed loading is always scheduled; infoId travels as sourceTag.
    loadVideoDetail(data, false, infoId)
  }

  /**
   * These helpers post fixed loadingState values: 1 for empty, 2 for error, 0 for content, 4 for
   * no more.
   */
  fun showEmptyState() {
    loadingState.postValue(1)
  }

  fun showErrorState() {
    loadingState.postValue(2)
  }

  fun showContentState() {
    loadingState.postValue(0)
  }

  fun showNoMoreState() {
    loadingState.postValue(4)
  }

  /**
   * 视频详情页设置延时加载loading效果
   */
  private fun loadDelayedLoading(isRefresh: Boolean) {
    // Refresh calls show no loading indicator at all.
    if (isRefresh) {
      return
    }
    getViewModelScopeOrDefault().launch(Dispatchers.Main) {
      // 延时600ms显示loading
      withContext(Dispatchers.IO) {
        delay(600)
      }
      // Example: a reply after 300 ms shows no loading; one after 1 s shows it from 600 ms until
      // handleVideoDataUpdate posts 0.
      if (isLoadingDetail) {
        loadingState.postValue(1)
      }
      // 再等待2s
      withContext(Dispatchers.IO) {
        delay(2000)
      }
      // 请求已结束但仍显示loading时，恢复为正常状态
      if (!isLoadingDetail && loadingState.value == 1) {
        loadingState.postValue(0)
      }
    }
  }

  /**
   * The list state for appended pages; RefreshData adds the hasLocalData flag that getVideoList
   * sets after showing cached entries.
   */
  data class LoadMoreData(
    val data: List<LittleVideoData>,
    val hasMore: Boolean,
  ) : BaseViewModel.ListState()

  data class RefreshData(
    val data: List<LittleVideoData>,
    val hasMore: Boolean,
    val hasLocalData: Boolean,
  ) : BaseViewModel.ListState()

  companion object
}
