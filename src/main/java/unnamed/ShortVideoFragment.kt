/*
 * Runs a feed page that shows short videos in a vertical RecyclerView and plays one item at a time
 * through FeedVideoDetailListAdapter. The page feeds the list from the view model's list states
 * and handles video detail loading and failures from its view states. When scrolling settles, the
 * most visible item plays; clicks, replays, completion and deletions also move playback along.
 * Pause, resume, full screen and orientation changes share a set of private flags: lastNeedPlay is
 * set while paused or hidden and read on resume, isBackground blocks full-screen changes, and
 * isFullscreen blocks refresh and list replacement. Observers are added in onStartObserving and
 * removed in onReleaseCache, which handleDestroy also calls. Play events, errors and view records
 * go to VideoTrackEventManager, and the more menu opens a feedback bottom sheet.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.feedback.NewFeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.feedvideo.detailList.DetailListView
import com.hihonor.feed.ui.feedvideo.detailList.FeedVideoDetailListAdapter
import com.hihonor.feed.ui.base.BaseActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The same ShortVideoViewModel goes to the base class and is exposed as viewModel. Implementing
 * DetailListView lets the list adapter call back here for clicks, play progress, completion and
 * full-screen requests.
 */
class ShortVideoFragment(mViewModel: ShortVideoViewModel) : PageBaseManager(mViewModel), DetailListView {
    /**
     * While true, pull-down, refresh, dislike removal and RefreshData list replacement are all
     * refused.
     */
    private var isFullscreen = false
    /**
     * Holds the value of DeviceUtils.isOpenTahitiOrPad() from the last updateRequestedOrientation,
     * so onConfigChanged can tell when the device has switched modes.
     */
    private var wasTabletMode = false

    /**
     * Set by scrollToAndPlay when the target is off screen. The next idle scroll then plays even
     * if the recommend status is not 0, and clears the flag.
     */
    private var needScrollPlay = false
    /**
     * True from the moment the deleted current item's player is released until the main-thread
     * coroutine runs autoPlayNext. While true, itemClick is refused and onResume will not start a
     * new item.
     */
    private var isDeleting = false
    /**
     * Written in onPause, in playVideoAt while hidden, and in the VideoSuccessState handler while
     * hidden. onResume reads it to decide whether to call recoverPlay.
     */
    private var lastNeedPlay = false
    /**
     * True between onPause and onResume. It blocks entering and leaving full screen, and on resume
     * it triggers a video_play report.
     */
    private var isBackground = false
    /**
     * Gate for reportVideoEvent. While false, no play or over events are sent.
     */
    private var isVideoPlaying = false
    private var needRefresh = false
    private var isExiting = false
    /**
     * Set by setDuration and cleared on replay, progress and error. onVideoCompleted only reports
     * while it is false.
     */
    private var isVideoCompleted = false
    /**
     * Set when a phone asks for a new orientation to enter full screen, and cleared by
     * exitFullScreen. While set, refresh is refused.
     */
    private var isEnteringFullScreen = false
    /**
     * Latest player position from onPlayProgress, sent with reportPlayStats.
     */
    private var playPosition = 0L
    /**
     * Whether audio focus has been requested since the last onPause. scrollToAndPlay requests
     * focus only when this is false.
     */
    private var audioGranted = false
    /**
     * Set on each refresh. itemClick queues a pending play code only when this is false (or the
     * click is on an exposure ad), then clears it, so the first click after a refresh is not
     * queued unless it is an exposure ad.
     */
    private var isItemClickHandled = false
    /**
     * Only cleared, in handleDestroy.
     */
    private var cachedState: SearchOrientationHelper? = null

    override val viewModel: ShortVideoViewModel = mViewModel

    /**
     * Lazy without synchronization, so it must be created and read on one thread. Building it
     * wires the report listener and a ShortVideoListener that points back to this page.
     */
    private val listAdapter: FeedVideoDetailListAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        FeedVideoDetailListAdapter(
            AppSettings.getAdapterConfig(),
            this,
            playHelper,
            channelInfo(),
            videoTrackEventManager = playTimeManager,
            pair = BoardRegistry.getPageParams(),
            autoPlayEnabled = true
        ).apply {
            listener = reportListener
            setEventListener(ShortVideoListener(this@ShortVideoFragment))
        }
    }

    /**
     * Inflated with the global service context rather than an activity. It holds the full-screen
     * toolbar that initFullScreenToolbar wires up.
     */
    private val fullScreenBinding: FeedVideoFullScreenLayoutBinding by lazy {
        FeedVideoFullScreenLayoutBinding.inflate(LayoutInflater.from(getServiceCoreGlobalContext()))
    }
    /**
     * Play-time stopwatch. It starts on replay, pauses on completion and on pause when resume is
     * needed, and is zeroed after a view is recorded. It is passed into every reportVideoEvent.
     */
    private val playHelper: ElapsedTimer by lazy { ElapsedTimer() }

    /**
     * Keeps the pending click codes and reports play events, progress, stats and errors. It is
     * reset on each RefreshData and in handleDestroy.
     */
    val playTimeManager: VideoTrackEventManager by lazy {
        VideoTrackEventManager()
    }

    private val audioGranted2: AudioManager by lazy {
        getServiceCoreGlobalContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * Added in onStartObserving and removed in onReleaseCache. Only the transition to idle acts,
     * so one playback decision is made per settled scroll, not per scrolled pixel.
     */
    private val scrollListener2: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playFirstVisibleItem(recyclerView)
                }
            }
        }
    }
    private val adapterCallback: ShortVideoAdapterCallback by lazy {
        ShortVideoAdapterCallback(this)
    }
    /**
     * RefreshData replaces the whole list and LoadMoreData appends to it. Any other list state is
     * ignored.
     */
    private val listStateObserver: Observer<BaseViewModel.ListState> by lazy {
        Observer<BaseViewModel.ListState> { listState ->
            listState ?: return@Observer
            if (listState is ShortVideoViewModel.RefreshData) {
                Logger.i("FeedShortVideoManager", "RefreshData hasLocalData:${listState.hasLocalData} hasMore:${listState.hasMore} isVisible:$isVisibleFlag")
                isItemClickHandled = true
                if (isFullscreen) {
                    Logger.e("FeedShortVideoManager", "RefreshData error to fullscreen")
                    return@Observer
                }
                // The current player and every ad player are released before the new list is
                // submitted, so no player keeps running on an item that is going away.
                listAdapter.releaseCurrentPlayView(true)
                releaseAdVideos()
                // Autoplay is on only when more pages exist and the page is visible. For example,
                // hasMore=false or a hidden page leaves the new list idle.
                listAdapter.needAutoPlayVideoView = listState.hasMore && isVisibleFlag
                lastNeedPlay = false
                // When the data came from a local cache with no further pages and the list already
                // has rows, the current first item is handed to updateFirstVideoId before the list
                // is swapped.
                if (listState.hasLocalData && !listState.hasMore && listAdapter.getCurrentList().isNotEmpty()) {
                    listAdapter.updateFirstVideoId(listAdapter.getItem(0))
                }
                listAdapter.submitData(listState.data, listState.hasMore)
                // Tracking is reset after the submit, so the pending codes from the old list do
                // not apply to the new one.
                playTimeManager.reset()
            } else if (listState is ShortVideoViewModel.LoadMoreData) {
                listAdapter.addData(listState.data, listState.hasMore)
            }
        }
    }
    /**
     * Reacts to the detail request started by loadVideoDetail: it shows a loader, plays on success
     * and shows an error layer on failure.
     */
    private val kViewStateChanged: Observer<BaseViewModel.ViewState> by lazy {
        Observer<BaseViewModel.ViewState> { viewState ->
            viewState ?: return@Observer
            if (viewState is ShortVideoViewModel.LoadingState) {
                val layer = FeedVideoPlayManager.getCoverLayer(listAdapter.getCurrentPlayView())
                layer?.showLoading()
            } else if (viewState is ShortVideoViewModel.VideoSuccessState) {
                // If the detail arrives while the page is hidden, the page records whether to
                // resume and pauses instead of playing.
                if (!isVisibleFlag) {
                    val view = listAdapter.getCurrentPlayView()
                    lastNeedPlay = view?.controller?.isPlaying == true || isVideoPausable()
                    listAdapter.pauseCurrentPlay(listAdapter.getCurrentPlayView()?.controller?.isAutoPause() == true)
                    return@Observer
                }
                val positionOf = listAdapter.indexOfItem(viewState.item)
                val currentItem = listAdapter.currentPlayPosition
                // Only an item that is still the current one is rebound and played. For example, a
                // request for item 3 that finishes after the user has moved to item 4 is ignored.
                if (currentItem != null && positionOf == currentItem) {
                    listAdapter.resetBindVideoData(positionOf)
                    setScrollPlay(true)
                }
            } else if (viewState is ShortVideoViewModel.VideoFailState) {
                val code = viewState.code
                val positionOf2 = listAdapter.indexOfItem(viewState.item)
                val currentItem2 = listAdapter.currentPlayPosition
                if (currentItem2 != null && positionOf2 == currentItem2) {
                    val coverLayer = FeedVideoPlayManager.getCoverLayer(viewState.item?.viewController?.getVideoView())
                    // Codes 300004, 300005 and 300006 show a retry control. Any other code,
                    // including null, shows the unable-to-play layer.
                    when (code) {
                        "300004", "300005", "300006" -> coverLayer?.showRetry()
                        else -> coverLayer?.showUnableToPlay()
                    }
                }
                // The error is reported whenever a code exists, even if the failed item is no
                // longer current.
                if (code != null) {
                    viewState.item?.let { playTimeManager.reportPlayError(code, it) }
                }
            }
        }
    }
    /**
     * On a service bind event, with cross-process play and a visible page, every row is rebound.
     * After 500 ms the most visible item plays; the true argument skips the needRefresh check.
     */
    private val eventObserver: Observer<String> = Observer { event ->
        if (event == "FEED_VIDEO_SERVICE_BIND_SUCCESS" && TTEngineUtil.isCrossProcessPlay() && isVisibleFlag) {
            listAdapter.notifyDataSetChanged()
            recyclerView()?.run {
                postDelayedSafely({
                    recyclerScrollEndPlay(true)
                }, 500L)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_short_video
    }

    /**
     * Autoplay starts off and is first decided by RefreshData. A null itemAnimator disables
     * RecyclerView change animations, so rebinding a row does not animate.
     */
    override fun onInitViews() {
        super.onInitViews()
        recyclerView()?.run {
            setScrollTopPageCount(1)
            layoutManager = WrapContentLinearLayoutManager(context)
            listAdapter.needAutoPlayVideoView = false
            listAdapter.loadMoreListener = adapterCallback
            adapter = listAdapter
            itemAnimator = null
            reportHelper.bindRecyclerView(this)
            reportHelper.setPageCode("201")
        }
        swipeRefreshLayout()?.apply {
            setOffLoadingDistance(R.dimen.ui_40_dip)
            setSupportPullExit(true)
        }
        initFullScreenToolbar()
        // Run last, once the adapter is attached. On phones outside full screen this locks the
        // activity to portrait.
        updateRequestedOrientation()
    }

    /**
     * Sets up the full-screen toolbar. The more button is debounced and opens the menu for the
     * current item. Top padding equals the status bar height so the toolbar sits below it. Back
     * goes through onBackPressed, and a tap on the container updates the track status.
     */
    private fun initFullScreenToolbar() {
        fullScreenBinding.toolbarFullScreen.ivMore.setOnClickListener {
            if (!DoubleClickUtils.isDoubleClick()) {
                listAdapter.getCurrentItem()?.let {
                    showMoreMenu(it, listAdapter.currentPlayPosition)
                }
            }
        }
        val container = fullScreenBinding.fullScreenContainer
        container.setPadding(
            container.paddingLeft,
            BarUtils.getStatusBarHeight(container.context),
            container.paddingRight,
            0
        )
        fullScreenBinding.toolbarFullScreen.ivBack.setOnClickListener { onBackPressed() }
        fullScreenBinding.fullScreenContainer.setOnClickListener { listAdapter.updateTrackStatus() }
    }

    /**
     * Requires a current play view, a visible page and no request in flight. Both enterFullScreen
     * and exitFullScreen depend on it.
     */
    private fun canEnterFullScreen(): Boolean =
            listAdapter.getCurrentPlayView() != null && isVisibleFlag && !viewModel.requesting

    /**
     * Null toggles the full-screen toolbar between VISIBLE and GONE; true shows it and false hides
     * it.
     */
    override fun setRefreshing(b: Boolean?) {
        if (b == null) {
            fullScreenBinding.toolbarFullScreen.root.visibility =
                    if (fullScreenBinding.toolbarFullScreen.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else {
            fullScreenBinding.toolbarFullScreen.root.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    /**
     * These observers use observeForever, so they are not tied to a lifecycle and keep receiving
     * until onReleaseCache removes the same instances.
     */
    override fun onStartObserving() {
        super.onStartObserving()
        recyclerView()?.addOnScrollListener(scrollListener2)
        viewModelOrNull()?.listState?.observeForever(listStateObserver)
        viewModel.state2.observeForever(kViewStateChanged)
        LiveEventBus.get("FEED_VIDEO_SERVICE_EVENT", String::class.java).observeForever(eventObserver)
    }

    /**
     * Undoes every registration made in onStartObserving and releases the current player.
     * Exceptions are caught and logged so handleDestroy can carry on.
     */
    override fun onReleaseCache() {
        super.onReleaseCache()
        try {
            viewModelOrNull()?.listState?.removeObserver(listStateObserver)
            viewModel.state2.removeObserver(kViewStateChanged)
            LiveEventBus.get("FEED_VIDEO_SERVICE_EVENT", String::class.java).removeObserver(eventObserver)
            recyclerView()?.removeOnScrollListener(scrollListener2)
            listAdapter.releaseCurrentPlayView()
        } catch (e: Exception) {
            Logger.i("FeedShortVideoManager", " onReleaseCache $e")
        }
    }

    /**
     * While in or entering full screen, the pull is finished at once with no request. Otherwise
     * the next click is marked handled and remote category data is requested.
     */
    override fun onRefreshStart2() {
        Logger.i("FeedShortVideoManager", "onRefreshStart isFullscreen:$isFullscreen isEnteringFullScreen:$isEnteringFullScreen")
        if (isFullscreen || isEnteringFullScreen) {
            swipeRefreshLayout()?.finishRefresh()
        } else {
            isItemClickHandled = true
            viewModelOrNull()?.run {
                remoteCategoryData(true, channelInfo(), true)
            }
        }
    }

    override fun onBodyDetached() {
        noticeViewContainer()?.delegate = false
    }

    /**
     * Loads data for the current channel. channelInfo() may be null and is passed as is.
     */
    override fun refreshData() {
        viewModelOrNull()?.loadData(channelInfo())
    }

    /**
     * Reports video_over with a play record once per play. setDuration sets isVideoCompleted
     * first, so a later call only logs. The report is also skipped while exiting, because
     * handleDestroy(true) already reported.
     */
    override fun onVideoCompleted() {
        if (!isVideoCompleted && !isExiting) {
            reportVideoEvent("video_over", true)
            return
        }
        Logger.d("FeedShortVideoManager", "isAutoPlayCompleted")
    }

    /**
     * Opens the more menu for the item. Negative positions are dropped.
     */
    override fun onExposure(item: FeedVideoDetailListData, position: Int) {
        Logger.d("FeedShortVideoManager", "--itemMoreClick:$position")
        if (position < 0) {
            return
        }
        showMoreMenu(item, position)
    }

    /**
     * A click on a download button is reported with the ad-download flag set.
     */
    override fun onItemViewClick(view: View, item: InfoStream, position: Int) {
        reportItemPlay(position, view is HnDownloadButton)
    }

    override fun getAdapter(): BaseListAdapter<*> = listAdapter

    override fun scrollToTop() {
        recyclerView()?.scrollToTop()
    }

    override fun showTrafficRemind() {
        FeedVideoPlayManager.showMobileTrafficRemind()
    }

    /**
     * Pull-down is off in full screen, which matches isCanRefresh.
     */
    override fun isSupportPullDown(): Boolean = !isFullscreen

    /**
     * The list keeps the screen on exactly while the ad player asks for it.
     */
    override fun onAdPlayStateChanged(isKeepScreenOn: Boolean) {
        Logger.d("FeedShortVideoManager", "---adPlayState---isKeepScreenOn:$isKeepScreenOn")
        recyclerView()?.keepScreenOn = isKeepScreenOn
    }

    /**
     * Sets the target class against the global context. FLAG_ACTIVITY_NEW_TASK is added when that
     * context is not an Activity, which Android requires when starting an activity from outside
     * one.
     */
    override fun startPage(intent: Intent, cls: Class<*>) {
        val serviceCoreGlobalContext = getServiceCoreGlobalContext()
        intent.setClass(serviceCoreGlobalContext, cls)
        if (serviceCoreGlobalContext !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        SystemUiHelper.startActivityWithAnimation(serviceCoreGlobalContext, intent, 34209800, 34209808)
    }

    /**
     * Unless the clicked row is both the first visible and the first completely visible row, the
     * click goes through itemClick, which scrolls and then plays. For example, with first visible
     * 2 and first completely visible 3, a click on 3 goes to itemClick, while a click on 2 with
     * both equal to 2 plays directly.
     */
    override fun onChildViewClick(uaType: Int, view: View) {
        val layoutManager = recyclerView()?.layoutManager as? LinearLayoutManager ?: return
        val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val findFirstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (findFirstVisibleItemPosition != uaType || findFirstCompletelyVisibleItemPosition != uaType) {
            itemClick(uaType, view = view)
            return
        }
        val isAdDownloadBtn = view is HnDownloadButton
        reportItemPlay(uaType, isAdDownloadBtn)
        playVideoAt(uaType)
    }

    /** A finished video is about to play again. */
    override fun reset() {
        isVideoCompleted = false
    }

    /**
     * Restarts the stopwatch and play flags, then reports video_play without a play record.
     */
    override fun onReplayImageClick() {
        Logger.d("FeedShortVideoManager", "clickReplayImageView")
        playHelper.start()
        isVideoPlaying = true
        isVideoCompleted = false
        reportVideoEvent("video_play", false)
    }

    /**
     * Each call stores the position, marks the page as playing and sends video_play without a
     * record.
     */
    override fun onPlayProgress(playerCurrentPosition: Long) {
        Logger.d("FeedShortVideoManager", "startPlayVideoView")
        playPosition = playerCurrentPosition
        isVideoPlaying = true
        isVideoCompleted = false
        reportVideoEvent("video_play", false)
    }

    /**
     * For a normal item that cannot play yet, a non-scroll call loads its details first; the later
     * VideoSuccessState calls back here with true and plays. Ad items (class 999) and scroll calls
     * play at once.
     */
    override fun setScrollPlay(isScroll: Boolean) {
        val item = listAdapter.getCurrentItem() ?: return
        if (!isScroll && !FeedVideoPlayManager.isPlayable(item) && item.infoClass != "999") {
            viewModel.loadVideoDetail(item)
        } else {
            listAdapter.playCurrentVideo()
        }
    }

    /**
     * Pauses the stopwatch, reports video_over with a record and marks completion. After 500 ms on
     * the IO dispatcher, a view is recorded using a string taken from the current item, or an
     * empty string when there is none.
     */
    override fun setDuration(duration: Int) {
        playHelper.pause()
        reportVideoEvent("video_over", true)
        isVideoCompleted = true
        val infoStream = listAdapter.getCurrentItem()
        val title = infoStream?.title ?: ""
        val infoId = title
        CoroutineScope(Dispatchers.IO).launch {
            delay(500L)
            recordVideoView(infoId)
        }
    }

    /**
     * Runs on the IO dispatcher, so the stopwatch reset is posted to the main scope rather than
     * done here.
     */
    private fun recordVideoView(vid: String) {
        val playRecord =
            VideoPlayRecords.Video(vid, 0, 1)
        playTimeManager.recordEvent(playRecord)
        MainScope().launch {
            playHelper.elapsedMillis = 0L
        }
    }

    /**
     * Clears both play flags, so later reportVideoEvent calls do nothing until playback starts
     * again. The error is reported against the current item, if there is one.
     */
    override fun onPlayError(errorMessage: String) {
        Logger.d("FeedShortVideoManager", "playVideoViewError error:$errorMessage")
        isVideoCompleted = false
        isVideoPlaying = false
        val infoStream = listAdapter.getCurrentItem()
        if (infoStream != null) {
            playTimeManager.reportPlayError(errorMessage, infoStream)
        }
    }

    /**
     * After the base logic runs, pageCallback receives the channel's topTabPos, but only when the
     * page is visible, the network is up and items are loaded.
     */
    override fun tryLoadNextData() {
        super.tryLoadNextData()
        if (!isVisibleFlag || !NetworkStateManager.isNetworkAvailable2()) {
            return
        }
        if (viewModelOrNull()?.items?.value?.isNotEmpty() == true) {
            channelInfo()?.topTabPos?.let {
                pageCallback?.invoke(it)
            }
        }
    }

    override fun setSwipeStateByNewsType() {
        Logger.d("FeedShortVideoManager", "setSwipeStateByNewsType")
        swipeRefreshLayout()?.isNestedScrollingEnabled = false
    }

    /**
     * Starts the first item when items are loaded, nothing is current and the recommend status is
     * 0.
     */
    override fun onPageShow() {
        super.onPageShow()
        if (viewModel.items.value?.isNotEmpty() == true && listAdapter.currentPlayPosition == null && FeedPrivacyManager.getRecommendStatus() == 0) {
            playVideoAt(0)
        }
    }

    /**
     * The attached holders are copied first, so the loop does not iterate over the live source.
     * The three ad holder types are paused only if playing, short video holders are stopped, and
     * any other holder is left alone.
     */
    override fun pauseVisibleHolders() {
        val holders = ArrayList<RecyclerView.ViewHolder>()
        holders.addAll(attachedViewHolders())
        for (holder in holders) {
            if (holder is AdShortBigCoverViewHolder || holder is AdShortVideoViewHolder || holder is AdLittleCoverViewHolder) {
                val normalHolder = holder
                if (normalHolder.isVideoPlaying()) {
                    normalHolder.pauseVideo()
                }
                continue
            }
            if (holder is ShortVideoViewHolder) {
                holder.stopVideo()
            }
        }
    }

    /**
     * True when the player is in an error state and lastNeedPlay is set, or is prepared, not
     * playing and auto-paused, or is not prepared yet. It is false with no controller. Callers use
     * it to decide whether playback should resume later.
     */
    private fun isVideoPausable() : Boolean {
        val holderView = listAdapter.getCurrentPlayView()
        val controller = holderView?.controller
        if (controller != null) {
            Logger.i("FeedShortVideoManager", "pause -- isPlaying:${controller.isPlaying}--isPlayStateError:${controller.isPlayStateError}" +
                    "-----mLastNeedPlay:${lastNeedPlay}---isPrepared:${controller.isPrepared()}----isAutoPause:${controller.isAutoPause()}")
            return (controller.isPlayStateError && lastNeedPlay)
                    || (controller.isPrepared() && !controller.isPlaying && controller.isAutoPause())
                    || !controller.isPrepared()
        }
        return false
    }

    /**
     * Unlocks orientation, marks the page as in background, and decides whether onResume must
     * restore playback.
     */
    override fun onPause() {
        super.onPause()
        Logger.i("FeedShortVideoManager", "pause...")
        (FeedPageManager.context as? BaseActivity<*>)?.orientationLocked = false
        isBackground = true
        var needJudgeVideo = 0
        val errFlag = listAdapter.getAdPlayState()
        // An ad play state of 4 forces a resume. Otherwise, a current item of class 999 forces one
        // unless the state is 8.
        if (errFlag == 4) {
            needJudgeVideo = 1
        } else {
            val adData = listAdapter.getCurrentItem()
            // an ad item that has not finished playing must resume later
            if (adData?.infoClass == "999" && listAdapter.getAdPlayState() != 8) {
                needJudgeVideo = 1
            }
        }
        val holderView = listAdapter.getCurrentPlayView()
        val isPlaying = holderView?.controller?.isPlaying == true
        Logger.i("FeedShortVideoManager", "pause -- isPlaying:$isPlaying")
        // For example, with the player prepared, not playing and auto-paused, isVideoPausable is
        // true, so lastNeedPlay is true and the stopwatch is paused.
        lastNeedPlay = isPlaying || isVideoPausable() || needJudgeVideo != 0
        if (lastNeedPlay) {
            playHelper.pause()
        }
        // The report is skipped when exiting, because handleDestroy(true) already sent video_over.
        if (!isExiting) {
            reportVideoEvent("video_over", true)
        }
        listAdapter.pauseCurrentPlay(listAdapter.getCurrentPlayView()?.controller?.isAutoPause() == true)
        // Cleared so the next scrollToAndPlay asks for audio focus again.
        audioGranted = false
        FeedVideoPlayManager.getControlLayer(listAdapter.getCurrentPlayView())?.show()
    }

    /**
     * Reports video_play when coming back from background before isBackground is cleared,
     * refreshes channel tracking and relocks orientation.
     */
    override fun onResume() {
        super.onResume()
        Logger.i("FeedShortVideoManager", "resume...")
        if (listAdapter.activityDestroyed) {
            listAdapter.activityDestroyed = false
        }
        if (isBackground) {
            isVideoPlaying = true
            reportVideoEvent("video_play", false)
        }
        playTimeManager.setChannelInfo(channelInfo()?.topTabId, channelInfo()?.categoryId)
        isBackground = false

        (FeedPageManager.context as? BaseActivity<*>)?.orientationLocked = true
        val isCanPlay = listAdapter.getCurrentList().isNotEmpty() && listAdapter.currentPlayPosition == null && !isDeleting
        Logger.d("FeedShortVideoManager", "mLastNeedPlay：$lastNeedPlay")
        Logger.d("FeedShortVideoManager", "isCanPlay：$isCanPlay isDeleteItem:$isDeleting")
        // If playback was running when paused, audio focus is taken and the same player is
        // recovered, with its error layer marked to resume. Failing that, a non-empty list with
        // nothing current, no deletion pending and recommend status 0 starts the most visible
        // item.
        if (isVisibleFlag && lastNeedPlay) {
            audioGranted = true
            AudioFocusManager.requestFocus(audioGranted2)
            val errorLayer = FeedVideoPlayManager.getErrorLayer(listAdapter.getCurrentPlayView())
            errorLayer?.setNeedResume(true)
            listAdapter.recoverPlay()
        } else if (isCanPlay && FeedPrivacyManager.getRecommendStatus() == 0) {
            audioGranted = true
            AudioFocusManager.requestFocus(audioGranted2)
            recyclerView()?.let { playFirstVisibleItem(it) }
        }
    }

    /**
     * Acts only while visible and in full screen. Tablets keep the status bar; phones hide it and
     * use light status text. Both hide the navigation bar.
     */
    fun initViews2() {
        if (isVisibleFlag && isFullscreen) {
            if (DeviceUtils.isOpenTahitiOrPad()) {
                (FeedPageManager.context as? Activity)?.let {
                    SystemBarHelper.showStatusBar(it, true)
                    SystemBarHelper.showNavigationBar(it, false)
                }
            } else {
                (FeedPageManager.context as? Activity)?.let {
                    SystemBarHelper.showStatusBar(it, false)
                    SystemBarHelper.showNavigationBar(it, false)
                    SystemBarHelper.setStatusBarDarkText(it, false)
                }
            }
        }
    }

    /**
     * Finishes the top activity only when it is a FeedbackHwBottomSheetActivity.
     */
    private fun closeFeedbackSheet() {
        val activity = LocalActivityManager.topActivity
        if (activity != null && (activity is FeedbackHwBottomSheetActivity)) {
            activity.finish()
            activity.overridePendingTransition(0, 34209810)
        }
    }

    /**
     * Out-of-range positions and clicks during a deletion are dropped. Position 0 shows the mobile
     * traffic reminder instead of a play report.
     */
    override fun itemClick(position: Int, isSelfManaged: Boolean, view: View, isExposureAd: Boolean) {
        Logger.i("FeedShortVideoManager", "itemClick position:$position")
        if (position < 0 || position >= listAdapter.getCurrentList().size) {
            Logger.e("FeedShortVideoManager", "itemClick failed position: $position")
            return
        }
        if (isDeleting) {
            Logger.e("FeedShortVideoManager", "itemClick isDeleteItem")
            return
        }
        if (isExposureAd || (!isItemClickHandled && !isSelfManaged)) {
            playTimeManager.addPendingCode(position)
            Logger.d("FeedShortVideoManager", "short video addClickVideoList")
        }
        isItemClickHandled = false
        scrollToAndPlay(position)
        if (position == 0) {
            FeedVideoPlayManager.showMobileTrafficRemind()
        } else {
            reportItemPlay(position, view is HnDownloadButton)
        }
    }

    /**
     * getOrNull makes a stale position a no-op. Reports go out under page code 2011.
     */
    private fun reportItemPlay(position: Int, isAdDownloadBtn: Boolean) {
        val item = listAdapter.getCurrentList().getOrNull(position)
        if (item != null) {
            playTimeManager.reportPlayProgress(item, position, channelInfo(), "2011", BoardRegistry.getPageParams(), isAdDownloadBtn)
        }
    }

    override fun playNextVideo() {
        autoPlayNext()
    }

    /**
     * Screen-on is dropped first. When the recommend status is 1 or the page is in full screen,
     * the current video is paused instead of advancing.
     */
    private fun autoPlayNext() {
        recyclerView()?.run { keepScreenOn = false }
        if (FeedPrivacyManager.getRecommendStatus() == 1 || isFullScreen()) {
            listAdapter.pauseCurrentPlay(false)
            return
        }
        listAdapter.currentPlayPosition?.let {
            // Advances only when a next row exists. For example, with itemCount 5 and current 3,
            // row 4 plays; with current 4 nothing happens.
            if (listAdapter.itemCount - 1 > it) {
                closeFeedbackSheet()
                scrollToAndPlay(it + 1)
            }
        }
    }

    /**
     * Refused in background or when canEnterFullScreen fails. Multi-window is checked only on API
     * levels above N and shows a toast.
     */
    override fun enterFullScreen(orientation: Int) {
        if (isBackground || !canEnterFullScreen()) {
            Logger.i("FeedShortVideoManager", "enterFullScreen isBackground = $isBackground,isSupportRequestedOrientation:${canEnterFullScreen()}")
            return
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            val activity = FeedPageManager.context as? Activity
            if (activity != null && activity.isInMultiWindowMode) {
                Toast.makeText(activity, activity.resources.getString(R.string.feed_video_multi_window_not_support_full_screen), Toast.LENGTH_LONG).show()
                return
            }
        }
        // Tablets switch layout in place. Phones request the orientation and set
        // isEnteringFullScreen, which blocks refresh until exitFullScreen.
        if (DeviceUtils.isOpenTahitiOrPad()) {
            showFullScreenLayout()
        } else {
            Logger.i("enterFullScreen set orientation = $orientation")
            isEnteringFullScreen = true
            (FeedPageManager.context as? Activity)?.requestedOrientation = orientation
        }
    }

    /**
     * The entering flag is cleared before the guards, so a refused exit still leaves it cleared.
     */
    override fun exitFullScreen(orientation: Int) {
        isEnteringFullScreen = false
        if (isBackground || !canEnterFullScreen()) {
            Logger.i("FeedShortVideoManager", "isBackground = $isBackground,isSupportRequestedOrientation:${canEnterFullScreen()}")
            return
        }
        if (DeviceUtils.isOpenTahitiOrPad()) {
            hideFullScreenLayout()
        } else {
            Logger.i("exitFullScreen set orientation = $orientation")
            (FeedPageManager.context as? Activity)?.requestedOrientation = orientation
        }
    }

    /**
     * Does nothing outside full screen. Phones are forced back to portrait before the layout is
     * hidden.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun changeScreenOrientation() {
        Logger.d("FeedShortVideoManager", "shouldChangeScreen")
        if (!isFullScreen()) {
            return
        }
        if (DeviceUtils.isOpenTahitiOrPad()) {
            hideFullScreenLayout()
        } else {
            // 默认竖屏直接切换竖屏
            Logger.d("FeedShortVideoManager", "Switch to SCREEN_ORIENTATION_PORTRAIT")
            (FeedPageManager.context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            hideFullScreenLayout()
        }
    }

    private fun showFullScreenLayout() {

    }

    private fun hideFullScreenLayout() {
    }

    /**
     * Phones get portrait unless they are in full screen and canEnterFullScreen holds; tablets get
     * UNSPECIFIED. For example, a phone with no current play view gets portrait.
     */
    private fun updateRequestedOrientation() {
        wasTabletMode = DeviceUtils.isOpenTahitiOrPad()
        (FeedPageManager.context as? Activity)?.requestedOrientation =
            if (!DeviceUtils.isOpenTahitiOrPad() && (!canEnterFullScreen() || !isFullscreen)) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
    }

    /**
     * Adds the full-screen guards to the base check.
     */
    override fun isCanRefresh(): Boolean {
        Logger.i("FeedShortVideoManager", "isCanRefresh isFullscreen:$isFullscreen isEnteringFullScreen:$isEnteringFullScreen")
        return super.isCanRefresh() && !isEnteringFullScreen && !isFullscreen
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handleDestroy()
    }

    /**
     * Shared by back press and view destruction. It marks the adapter destroyed, releases the
     * player, resets tracking and engine strategies, and removes the observers through
     * onReleaseCache.
     */
    fun handleDestroy(isBackPressed: Boolean = false) {
        Logger.d("FeedShortVideoManager", "onDestroy isBackPressed:$isBackPressed")
        listAdapter.activityDestroyed = true
        // Only a back press reports video_over here; onPause and onVideoCompleted skip the report
        // when isExiting is set.
        if (isBackPressed) {
            reportVideoEvent("video_over", true)
        }
        isVideoPlaying = false
        listAdapter.releaseCurrentPlayView(isActivityDestroyed = isBackPressed)
        FeedVideoPlayManager.getErrorLayer(listAdapter.getCurrentPlayView())?.pendingSeeks?.clear()
        playTimeManager.reset()
        TTEngineUtil.clearStrategies()
        onReleaseCache()
        cachedState = null

        // Full teardown runs only when this is not a back press. Each item's cover is cleared, the
        // reply messenger is dropped on players other than the current one, and the adapter is
        // detached and emptied.
        if (!isBackPressed) {
            listAdapter.getCurrentList().forEach { data ->
                val videoView = data.viewController?.getVideoView()
                FeedVideoPlayManager.getControlLayer(videoView)?.clearCover()
                if (videoView != listAdapter.getCurrentPlayView()) {
                    (videoView?.controller as? TTPlayController)?.setReplyMessenger(null)
                }
            }
            recyclerView()?.adapter = null
            listAdapter.releaseVideoView()
            listAdapter.setEventListener(null)
            listAdapter.submitList(null)
        }
    }

    /**
     * Releases the ad player of every item of class 999. RefreshData calls it before the list is
     * replaced.
     */
    private fun releaseAdVideos() {
        listAdapter.getCurrentList().forEach { item ->
            if (item.infoClass == "999") {
                item.infostream?.adData?.data?.adVideo?.releasePlayer()
            }
        }
    }

    /**
     * Ignored in full screen. The info stream is deleted for the removed row. If that row was the
     * current one, its player is released and isDeleting stays set until the main-scope coroutine
     * plays the next row.
     */
    fun onDislikeInfo(infoIdJson: InfoIdJson) {
        if (isFullscreen) {
            return
        }
        listAdapter.removeItemByInfoId(infoIdJson) { infoId, delPosition ->
            HiFeedServiceManager.instance.deleteInfoStream(infoId)
            val currentItem = listAdapter.currentPlayPosition
            if (currentItem != null && delPosition == currentItem) {
                isDeleting = true
                listAdapter.releaseCurrentPlayView()
                MainScope().launch {
                    isDeleting = false
                    autoPlayNext()
                }
            }
        }
    }

    /**
     * Does nothing unless a video is playing. Ad items are skipped, and when the current item is
     * null nothing is sent.
     */
    private fun reportVideoEvent(eventId: String, isPlayRecord : Boolean) {
        if (!isVideoPlaying) {
            Logger.e("FeedShortVideoManager", "video is not play")
            return
        }
        val playPositionIndex = listAdapter.currentPlayPosition
        var isFirstPlay = false
        // isFirstPlay is true when the current position is among the pending click codes. For
        // example, with pendingCodes [2, 5] and current 5, it is true.
        playTimeManager.pendingCodes.forEach {
            if (it == playPositionIndex) {
                isFirstPlay = true
                return@forEach
            }
        }

        val infoStream = listAdapter.getCurrentItem() ?: return
        // ad items are not reported here
        if (infoStream.infoClass == "999") {
            return
        }
        // One fresh request id is shared by the event and the stats report, so the two can be
        // matched. Stats are sent only for play-record calls.
        val pageId = TrackEventManager.generateRequestId()
        playTimeManager.reportVideoEvent(eventId, infoStream, playHelper, isFirstPlay, TrackEventManager.buildNonceHeader(pageId))
        if (!isPlayRecord) {
            return
        }
        playTimeManager.reportPlayStats(infoStream, playPosition, pageId)
    }

    /**
     * 全屏时的返回事件
     */
    fun onBackPressed() : Boolean {
        // Set first, so the onPause and onVideoCompleted that follow skip their reports. The
        // player's layer host gets the back press first; if it consumes it, the method returns
        // false and the page stays.
        isExiting = true
        val visibleView = listAdapter.getCurrentPlayView()
        val handler = visibleView?.getLayerHost()
        val isRealVisible = if (visibleView == null || handler == null) true else !handler.handleBack()
        if (isRealVisible) {
            handleDestroy(true)
        }
        return isRealVisible
    }

    /**
     * Uses the content view's Activity when there is one, otherwise the global context with
     * NEW_TASK and CLEAR_TASK. The feedback-showing flag is set before launch. HiBoard starts the
     * new sheet with an animation; otherwise the registered launcher opens it with no animation.
     */
    private fun openFeedbackSheet(dislikeAndReport: DislikeAndReport) {
        val context: Context
        if (contentView()?.context is Activity) {
            context = contentView()?.context ?: getServiceCoreGlobalContext()
        } else {
            context = getServiceCoreGlobalContext()
        }
        val isHiBoard = AppSettings.isHiBoard()
        val feedbackSheetIntent = if (isHiBoard) {
            Intent(context, NewFeedbackHwBottomSheetActivity::class.java)
        } else {
            Intent(context, FeedbackHwBottomSheetActivity::class.java)
        }
        feedbackSheetIntent.putExtra("bottomsheetcontents", dislikeAndReport)
        feedbackSheetIntent.putExtra("category_id", channelInfo()?.categoryId)
        if (context !is Activity) {
            feedbackSheetIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        AppSettings.setFeedbackShowing(true)
        if (isHiBoard) {
            feedbackSheetIntent.putExtra("isHiBoard", true)
            SystemUiHelper.startActivityWithAnimation(context, feedbackSheetIntent, 34209800, 34209808)
        } else {
            AppSettings.getFeedbackLauncher()?.launch(feedbackSheetIntent, ActivityOptionsCompat.makeCustomAnimation(getServiceCoreGlobalContext(), 0, 0))
        }
    }

    /**
     * Does nothing when the channel has no category id. position may be null, as when called from
     * the full-screen toolbar.
     */
    private fun showMoreMenu(item: FeedVideoDetailListData, position: Int?) {
        val categoryId = channelInfo()?.categoryId ?: return
        openFeedbackSheet(
            DislikeAndReport(
                categoryId,
                item.uniqueId,
                "feed",
                item.infoId,
                item.cpId,
                item.disLikeReasons,
                item.infoClass,
                item.shareUrl,
                false,
                sessionStartMode = viewModel.sessionStartMode,
                sessionId = AppSettings.getSessionId(),
                title = item.title,
                topTabName = channelInfo()?.topTabName,
                topTabPos = channelInfo()?.topTabPos,
                position = position,
                tpId = BoardRegistry.getPageParams().first,
                tpName = BoardRegistry.getPageParams().second,
                subTabId = channelInfo()?.topTabId,
                bizStrategies = item.bizStrategies,
                rootCategoryId = categoryId,
                actionCallback = {}
            )
        )
    }

    /**
     * Audio focus is requested once per pause cycle. A partly visible row plays at once. Otherwise
     * needScrollPlay is set and a smooth scroll starts, and the idle scroll callback then plays
     * the most visible row.
     */
    private fun scrollToAndPlay(position: Int) {
        val recyclerView = recyclerView() ?: return
        if (!audioGranted) {
            audioGranted = true
            AudioFocusManager.requestFocus(audioGranted2)
        }
        if (FeedVideoPlayManager.isItemPartlyVisible(recyclerView, position)) {
            playVideoAt(position)
        } else {
            needScrollPlay = true
            listAdapter.handleVisibleAdItems(recyclerView)
            MainScope().launch {
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Returns when the adapter neither accepts the new play position nor reports that row as idle.
     */
    private fun playVideoAt(position: Int) {
        Logger.i("FeedShortVideoManager", "playVideo")
        if (!listAdapter.updatePlayPosition(position) && !listAdapter.isPositionIdle(position)) {
            return
        }

        // While hidden, nothing plays; lastNeedPlay records whether onResume should play, which is
        // true only for recommend status 0.
        if (!isVisibleFlag) {
            lastNeedPlay = FeedPrivacyManager.getRecommendStatus() == 0
            Logger.i("FeedShortVideoManager", "playVideo isVisible:$isVisibleFlag")
            return
        }

        // Playable items and ads (class 999) play now. Others load details first, and
        // kViewStateChanged plays them on success.
        listAdapter.getCurrentList().getOrNull(position)?.run {
            if (FeedVideoPlayManager.isPlayable(this) || infoClass == "999") {
                listAdapter.playCurrentVideo()
            } else {
                viewModel.loadVideoDetail(this)
            }
        }
    }

    /**
     * Acts when the recommend status is 0 or a scroll-to-play is pending. It skips an out-of-range
     * position (such as -1) and skips while a graphic ad is showing.
     */
    private fun playFirstVisibleItem(recyclerView: RecyclerView) {
        if (FeedPrivacyManager.getRecommendStatus() == 0 || needScrollPlay) {
            needScrollPlay = false
            val firstCompletelyVisiblePosition = FeedVideoPlayManager.getMostVisibleItemPosition(recyclerView)
            Logger.i("FeedShortVideoManager", "recycleScrollEndPlayItem firstCompletelyVisiblePosition：$firstCompletelyVisiblePosition isBackground:$isBackground")
            if (listAdapter.getCurrentList().isNotEmpty() && firstCompletelyVisiblePosition > -1
                    && firstCompletelyVisiblePosition < listAdapter.getCurrentList().size && !listAdapter.graphicAdShowRunning) {
                playVideoAt(firstCompletelyVisiblePosition)
            }
        }
    }

    /**
     * needRefresh is set when a tablet has a play view or the device mode has flipped, since &&
     * binds before ||. A mode flip also recomputes the requested orientation.
     */
    fun onConfigChanged(newConfig: Configuration?) {
        val isTablet = DeviceUtils.isOpenTahitiOrPad()
        val isTabletChanged = wasTabletMode != isTablet
        if (listAdapter.getCurrentPlayView() != null && DeviceUtils.isOpenTahitiOrPad() || isTabletChanged) {
            needRefresh = true
        }
        if (isTabletChanged) {
            updateRequestedOrientation()
        }
        // On phones, portrait calls setFullScreenMode(true) and landscape calls
        // setFullScreenMode(false). Both close an open feedback sheet, except in portrait after a
        // mode flip. A tablet in full screen after a flip calls setFullScreenMode(true).
        if (!DeviceUtils.isOpenTahitiOrPad() && newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isTabletChanged) {
                closeFeedbackSheet()
            }
            setFullScreenMode(true)
        } else if (!DeviceUtils.isOpenTahitiOrPad() && newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            closeFeedbackSheet()
            setFullScreenMode(false)
        } else if (DeviceUtils.isOpenTahitiOrPad() && isFullscreen && isTabletChanged) {
            setFullScreenMode(true)
        }
    }

    /**
     * Plays the most visible row only when forced or when a config change set needRefresh, then
     * clears needRefresh.
     */
    private fun recyclerScrollEndPlay(isCurrentFirstItem : Boolean) {
        if (!needRefresh && !isCurrentFirstItem) {
            return
        }
        needRefresh = false
        recyclerView()?.run { playFirstVisibleItem(this) }
    }

    /**
     * 从全屏返回到小窗时
     */
    fun exitFullscreenWhenSmall(isSmall: Boolean) {
        // Acts only when the window is small and the page is in full screen, and exits to
        // portrait.
        if (isSmall && isFullscreen) {
            exitFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }

    override fun isFullScreen(): Boolean {
        return isFullscreen
    }

    // The detail list's view contract, as this page already does each job under its own name.
    override fun startTargetActivity(intent: Intent, clazz: Class<*>) = startPage(intent, clazz)

    /**
     * Both paths draw on the current player's cover layer. They do nothing when there is no play
     * view.
     */
    override fun setLoadingState(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    override fun showLoading() {
        FeedVideoPlayManager.getCoverLayer(listAdapter.getCurrentPlayView())?.showLoading()
    }

    override fun hideLoading() {
        FeedVideoPlayManager.getCoverLayer(listAdapter.getCurrentPlayView())?.hideAllViews()
    }

    /**
     * isRetry is not read; a retry always takes the detail-loading path.
     */
    override fun retryPlayVideoView(isRetry: Boolean) = setScrollPlay(false)

    /**
     * Messages are treated as play errors, which clears the play flags.
     */
    override fun showMessage(message: String) = onPlayError(message)

    /**
     * Same deletion flow as onDislikeInfo, but for an ad item removed by the adapter. Negative
     * positions are dropped.
     */
    override fun updateItem(position: Int, item: AdData?) {
        Logger.d("FeedShortVideoManager", "adItemDisLikeClick--position:$position")
        if (position < 0) {
            return
        }
        listAdapter.performAdItemAction(item) {
            Logger.i("FeedShortVideoManager", "adItemDisLikeClick--delPosition:$it")
            val currentItem = listAdapter.currentPlayPosition
            if (currentItem != null && it == currentItem) {
                isDeleting = true
                listAdapter.releaseCurrentPlayView()
                MainScope().launch {
                    isDeleting = false
                    autoPlayNext()
                }
            }
        }
    }

    /**
     * Entering paints the decor view with the theme background, hides the full-screen layout and
     * clears translucency after 300 ms on the main view. Leaving clears translucency at once on
     * API 30 and above, where Activity.setTranslucent is public.
     */
    fun setFullScreenMode(fullscreen: Boolean) {
        if (fullscreen) {
            val activity = FeedPageManager.context as? Activity
            if (activity != null) {
                val colorBg =
                    getServiceCoreGlobalContext().getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg)
                activity.window?.decorView?.setBackgroundColor(colorBg)
            }
            hideFullScreenLayout()
            val handler = FeedMainPager.getMainView()
            handler?.postDelayed({
                activity?.setTranslucent(false)
            }, 300L)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                (FeedPageManager.context as? Activity)?.setTranslucent(false)
            }
            showFullScreenLayout()
        }
    }

    /**
     * Jumps to the first row without animation.
     */
    override fun onFirstItem() {
        recyclerView()?.scrollToPosition(0)
    }

    companion object Holder
}
