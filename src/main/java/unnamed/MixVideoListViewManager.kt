/*
 * Drives a vertically paged short-video list that runs in one of two modes: a feed page, or a
 * detail page when the context is a MixVideoDetailActivity. Setup is initContext (context and view
 * model), then bind, which puts a new adapter and layout manager on the view model, wires them
 * into the binding, registers the LiveData observers and the pager, adapter and refresh listeners,
 * and for the detail page loads the first item. The observers turn view-model load, list and page
 * states into notice-view, refresh-layout and adapter updates. Pager and adapter callbacks choose
 * which item plays, run a 5-second auto-play timer and report play, share, like and feedback
 * events. The host's onResume, onPause and onDestroy calls restart, pause and release playback
 * through mutable flags that all of these paths share.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ViewMixVideoListBinding
import com.hihonor.feed.net.FeedNetworkDialogEmptyActivity
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.remoteservice.IFeedMemoryFileService
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.feed.ui.base.BaseDialogActivity
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.feedback.NewFeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.littlevideo.pager.VideoListLayoutManager
import com.hihonor.feed.ui.mixvideo.activity.MixVideoDetailActivity
import com.hihonor.feed.ui.share.ShareActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivityForResultSafely
import com.hihonor.servicecore.utils.startActivitySafely
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * Holds no view model or context of its own until initContext runs. Until then every viewModel?.
 * and context?. chain here does nothing, so bind called first leaves the list without an adapter.
 */
class MixVideoListViewManager {
    /**
     * Read once at construction. onBindCard uses it to pick between starting ShareActivity and
     * sharing through ShareHelper.
     */
    private val isMainProcess = ProcessUtils.isMainProcess(serviceCoreGlobalContext)
    private var intent: Intent? = null
    private var viewModel: MixVideoListViewModel? = null
    private var binding: ViewMixVideoListBinding? = null
    private var context: Context? = null
    /**
     * Set by the adapter operation listener's onPause and cleared by its onDestroy, by
     * onPageRelease and by deleteCurrentVideo. While it is true, onResume does not restart the
     * current item.
     */
    private var isPaused = false
    /**
     * The first onResume only clears this flag and leaves playback alone. Later resumes restore or
     * restart the current item.
     */
    private var isFirstResume = true
    private var sessionStartMode: String = "homescreen"
    /**
     * Set in onPause and cleared at the end of onResume. The play report and the network
     * re-registration in onResume therefore run only when a pause came before.
     */
    private var hasPaused = false
    /**
     * Read by playAction: on the feed page a delayed play after a deletion runs only while the
     * host is resumed.
     */
    private var isResumed = false
    /**
     * Set through setNeedRefresh. The next onResume then releases the current player and restarts
     * at position 0, and serviceEventObserver skips its delayed play while it is set.
     */
    private var isBackgroundRefresh = false
    /**
     * Counts the items removed by deleteCurrentVideo. Nothing in this class resets it.
     */
    var deleteCount = 0
    /**
     * True from a manual pull-to-refresh on the feed page until the refresh succeeds or fails.
     * While true, auto-advance, the auto-play timer and the long-press feedback are held back.
     */
    private var isRefreshing = false
    /**
     * The current item captured in onPause. isItemRefresh compares its uniqueId with the item now
     * at the current position.
     */
    private var pausedItem: LittleVideoData? = null
    private var positionCallback: ((Int) -> Unit)? = null
    private var pauseCallback: (() -> Unit)? = null
    private var pullDownExitListener: HwSwipeRefreshLayout.OnPullDownExitListener? = null
    /**
     * At most one pending auto-play job. startAutoPlayTimer cancels the previous one before it
     * starts another, and stopPlayTimer cancels it and drops it.
     */
    private var autoPlayJob: Job? = null
    /**
     * Kept only on the detail page (set in observeData), so onResume can register networkObserver
     * again after onPause removed it.
     */
    private var networkOwner: LifecycleOwner? = null
    private val videoTracker: MixedVideoPointsManager by lazy { MixedVideoPointsManagerProvider.instance() }
    val exposureManager: ExposureManager by lazy { ExposureManager() }

    /**
     * The mobile-traffic reminder shows on every change to available. The detail data is reloaded
     * only on the detail page when the network has come back, the notice view is in state 2 and
     * the view model loads detail data. Example: the detail request failed while offline, so the
     * page shows state 2. When the network returns, the empty state is shown and loadDetailData
     * repeats the request.
     */
    private val networkObserver: Observer<Boolean> = Observer { networkState: Boolean ->
        if (networkState) {
            FeedVideoPlayManager.showMobileTrafficRemind()
        }
        val isNoNetworkState = binding?.noticeView?.state == 2
        val shouldReload = isNoNetworkState && viewModel?.isLoadDetail == true
        if (isMixVideoDetail() && networkState && shouldReload) {
            viewModel?.showEmptyState()
            loadDetailData()
        }
    }

    /**
     * Mirrors the view model's loadingState into the notice view. 0 hides it; 1, 2, 4 and 5 show
     * it with the same state number. Any other value, null included, leaves the view as it is.
     */
    private val pageStateObserver: Observer<Int> = Observer { state: Int? ->
        when (state) {
            1 -> {
                binding?.noticeView?.visibility = View.VISIBLE
                binding?.noticeView?.state = 1
            }

            2 -> {
                binding?.noticeView?.visibility = View.VISIBLE
                binding?.noticeView?.state = 2
            }

            0 -> {
                binding?.noticeView?.visibility = View.GONE
                binding?.noticeView?.state = 0
            }

            5 -> {
                binding?.noticeView?.visibility = View.VISIBLE
                binding?.noticeView?.state = 5
            }

            4 -> {
                binding?.noticeView?.visibility = View.VISIBLE
                binding?.noticeView?.state = 4
            }
        }
    }

    /**
     * Maps refresh and load-more results to the refresh layout, the tip view and the adapter's
     * load-more footer status.
     */
    private val loadStateObserver: Observer<BaseViewModel.ViewState> =
        Observer { state: BaseViewModel.ViewState? ->
            when (state) {
                is BaseViewModel.ViewState.RefreshSuccessState -> {
                    // Cleared on success and on failure alike, so auto-advance and long-press
                    // feedback work again once a refresh ends.
                    isRefreshing = false
                    // The detail page does not show refresh results
                    if (!isMixVideoDetail()) {
                        binding?.noticeView?.state = 0
                        viewModel?.videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
                        // Only a manual refresh shows the count tip. For a size of 8 the plural
                        // resource is resolved with quantity 8 and formatted with 8.
                        if (!state.isAuto) {
                            val count = state.size
                            binding?.refreshNoticeView?.showRefreshTip(
                                false,
                                serviceCoreGlobalContext.resources.getQuantityString(
                                    R.plurals.net_request_refresh_success, count, count
                                )
                            )
                        }
                        // withTip is !isAuto, so an automatic refresh closes the layout without a
                        // tip.
                        finishRefresh(!state.isAuto)
                    }
                }

                is BaseViewModel.ViewState.RefreshFailureState -> {
                    isRefreshing = false
                    if (isMixVideoDetail()) {
                        return@Observer
                    }
                    // When items are already shown, a failure keeps them. The user gets a toast if
                    // offline and a failure tip, the layout closes, and the current item is
                    // replayed after the adapter releases its player. With no items, the page
                    // shows the no-more state if the network is up and the error state if it is
                    // down.
                    if (state.hasData) {
                        if (!NetworkStateManager.isNetworkAvailable2()) {
                            ToastUtils.showMessage(
                                serviceCoreGlobalContext,
                                serviceCoreGlobalContext.getString(R.string.feed_toast_no_network)
                            )
                        }
                        binding?.refreshNoticeView?.showRefreshTip(
                            true,
                            serviceCoreGlobalContext.getString(R.string.net_request_refresh_fail)
                        )
                        finishRefresh(true)
                        viewModel?.videoAdapter?.release {
                            playVideo()
                        }
                    } else if (NetworkStateManager.isNetworkAvailable2()) {
                        viewModel?.showNoMoreState()
                    } else {
                        viewModel?.showErrorState()
                    }
                }

                is BaseViewModel.ViewState.LoadingMoreState -> {
                    // Each of these branches only sets the adapter's load-more footer status;
                    // every other state is ignored.
                    viewModel?.videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
                }

                is BaseViewModel.ViewState.RefreshingState -> {
                    viewModel?.videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.LOADING
                }

                is BaseViewModel.ViewState.CancelledState -> {
                    viewModel?.videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE
                }

                else -> {}
            }
        }

    /**
     * Applies list events from the view model to the adapter and to the view model's own play
     * data.
     */
    private val listEventObserver: Observer<BaseViewModel.ListState> =
        Observer { event: BaseViewModel.ListState? ->
            if (event is BaseViewModel.ListState.EmptyListState) {
                // An empty-list event releases the adapter's player first and only then moves the
                // layout manager back to position 0.
                Logger.d(TAG, "refresh start refresh")
                viewModel?.videoAdapter?.release {
                    resetLayoutManager()
                }
            } else if (event is MixVideoListViewModel.LoadMoreData) {
                // Loaded pages are added to both the view model's play data (false as the second
                // argument) and the adapter (addData with true), so both lists grow together.
                viewModel?.appendVideoData(event.data, false)
                viewModel?.videoAdapter?.addData(event.data, true)
            } else if (event is MixVideoListViewModel.RefreshData) {
                // A refreshed page replaces the list and the videos to play (as another version's
                // RefreshAction, out, hands it on).
                viewModel?.videoAdapter?.submitData(event.data, event.hasMore)
                // The refresh path passes true, where the load-more path passes false.
                viewModel?.appendVideoData(event.data, true)
            }
        }

    /**
     * Reacts only to the service bind-success event, and only when TTEngineUtil is enabled and the
     * list is showing. Other events are ignored.
     */
    private val serviceEventObserver: Observer<String> = Observer { event: String? ->
        if (event == "FEED_VIDEO_SERVICE_BIND_SUCCESS" && TTEngineUtil.isEnabled() && isViewShowing) {
            // The video processor is rebuilt, so the list is refreshed.
            viewModel?.videoAdapter?.notifyDataSetChanged()
            // After 500 ms the current item plays, unless a background refresh is pending; in that
            // case onResume restarts from the top.
            binding?.recyclerView?.postDelayedSafely({
                if (!isBackgroundRefresh) {
                    playVideo()
                }
            }, 500L)
        }
    }

    /**
     * The setter is private. setDeleteResult writes a result only while this is true, and
     * deleteCurrentVideo posts the cross-process delete event only while it is false.
     */
    var hasDeleted = false
        private set
    /**
     * Sent back as the "info_id" extra in setDeleteResult.
     */
    private var deletedInfoId: InfoId? = null

    /**
     * Resolved on first access and cached by lazy. If it is first read before initContext sets the
     * context, it stays null and requestAudioFocus does nothing from then on.
     */
    val audioManager: AudioManager? by lazy {
        context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * Set only through onViewShowing. On the feed page, delayed plays, the play after resume and
     * replays after a pause run only while it is true.
     */
    var isViewShowing = false
    /**
     * Set when a share starts from onBindCard. It is cleared 500 ms after the share and by
     * handleDismissNegativeFeedback. While true, onItemClicked does not auto-advance.
     */
    var isFeedbackShowing = false

    /**
     * Source of the session list read by fetchSessionList and getSessionId.
     */
    private val sessionRepository: FloorRepository = ChannelCategoryRepositoryImpl()

    /**
     * Run 50 ms after a deletion has stepped the position back. It sets the adapter's current
     * field one below its current position: position 2 gives current 1.
     */
    private val resetPrePositionAction: () -> Unit = {
        viewModel?.videoAdapter?.let { adapter ->
            adapter.current = adapter.getCurrentPosition() - 1
        }
    }

    /**
     * The detail page always plays. The feed page plays only while resumed and showing, so a
     * delayed action that fires after the host paused does not start audio.
     */
    private val playAction: () -> Unit = {
        if (isMixVideoDetail()) {
            playVideo()
        } else if (isResumed && isViewShowing) {
            playVideo()
        }
    }

    /**
     * Resume entry from the host. It restores or restarts playback, re-reports after a pause,
     * restarts the ad auto-play timer and takes audio focus.
     */
    fun onResume() {
        Logger.d(TAG, "onResume")
        isResumed = true
        exposureManager.setResumed(true)
        // The first resume only clears the flag and does not touch the player.
        if (isFirstResume) {
            isFirstResume = false
        } else {
            Logger.d(TAG, "onResume isBackgroudRefresh:$isBackgroundRefresh")
            // Posted to the RecyclerView so it runs after pending layout: the current player is
            // paused or released, the layout manager goes back to position 0, and the item at the
            // top plays.
            if (isBackgroundRefresh) {
                binding?.recyclerView?.postSafely {
                    isBackgroundRefresh = false
                    viewModel?.videoAdapter?.pauseOrRelease()
                    viewModel?.layoutManager?.setCurrentPosition(0)
                    playVideo()
                }
            } else if (!isPaused && !isItemRefresh()) {
                // The row view may be null when the current position is not laid out. Then the
                // video view and isPrepared are null and the else branch runs.
                val itemView = viewModel?.layoutManager?.findViewByPosition(
                    viewModel?.videoAdapter?.getCurrentPosition() ?: -1
                )
                val videoView = itemView?.findViewById<HonorVideoView>(R.id.video_view)
                val isPrepared = videoView?.controller?.isPrepared()
                val item = viewModel?.videoAdapter?.getCurrentItem()
                Logger.d(TAG, "isPrepared %s", isPrepared)
                // A prepared player resumes through onResume2. Otherwise the item is marked not
                // playing and started again through playCurrent at the current position.
                if (isPrepared == true) {
                    if (item?.infoClass != "999") {
                        item?.isPlaying = true
                        item?.isPlaying = true
                    }
                    viewModel?.videoAdapter?.onResume2()
                } else {
                    item?.isPlaying = false
                    viewModel?.videoAdapter?.playCurrent(
                        videoView,
                        item,
                        viewModel?.videoAdapter?.getCurrentPosition() ?: -1
                    )
                }
            }
        }

        // hasPaused is true only after onPause, so this play report and the network
        // re-registration happen once per pause-resume pair and never on the first resume.
        if (hasPaused) {
            videoTracker.reportVideoPlay(viewModel, viewModel?.videoAdapter?.getCurrentItem())
            if (isMixVideoDetail()) {
                networkOwner?.let { NetworkStateManager.observeAvailability(networkObserver, it) }
            }
        }
        hasPaused = false
        val currentItem = viewModel?.videoAdapter?.getCurrentItem()
        // Items with infoClass "999", ad subType 4 and video style "0" advance on the 5-second
        // timer, so the timer restarts here. The same three-part check appears in onPause,
        // onDragging, onSettling, onPageSelected, playNextVideo and handleDismissNegativeFeedback.
        if (currentItem != null && currentItem.infoClass == "999") {
            if (currentItem.adData?.data?.subType == 4) {
                if (viewModel?.videoAdapter?.videoStyle == "0") {
                    startAutoPlayTimer()
                }
            }
        }
        // Audio focus is requested on every resume, the first one included.
        requestAudioFocus()
    }

    fun onViewShowing(isShowing: Boolean) {
        Logger.d(TAG, "onViewShowing -> isShowing:$isShowing")
        isViewShowing = isShowing
    }

    /**
     * An expired item is flagged and its detail is reloaded with true, which leaves playback to
     * the reload path. Otherwise the current item plays after 500 ms; on the feed page only if the
     * list is still showing by then.
     */
    fun handleExpiredItem(item: LittleVideoData) {
        if (isExpiredTime(item.urlExpire)) {
            item.isExpire = true
            viewModel?.loadVideoDetail(item, true)
        } else {
            binding?.recyclerView?.postDelayedSafely({
                if (!isMixVideoDetail()) {
                    if (isViewShowing) {
                        playVideo()
                    }
                } else {
                    playVideo()
                }
            }, 500L)
        }
    }

    /**
     * Advances to the next row. It stops the timer, syncs the adapter's current field, pauses or
     * releases the player, scrolls smoothly, and sets the new position on both the layout manager
     * and the adapter before it decides how to play. Example: current position 4 moves to 5. If 5
     * is past the end, getCurrentItem gives null and the method returns before touch interception
     * is turned on.
     */
    private fun playNextVideo() {
        if (viewModel?.videoAdapter?.videoStyle == "0") {
            stopPlayTimer()
        }
        viewModel?.videoAdapter?.let { adapter ->
            adapter.current = adapter.getCurrentPosition()
            adapter.pauseOrRelease()
            val nextPosition = adapter.getCurrentPosition() + 1
            binding?.recyclerView?.smoothScrollToPosition(nextPosition)
            viewModel?.layoutManager?.setCurrentPosition(nextPosition)
            Logger.d(TAG, "setCurPos playNextVideo %s", adapter.getCurrentPosition())
            viewModel?.videoAdapter?.setCurrentPosition(nextPosition)
            val item = adapter.getCurrentItem() ?: return
            // The feedback layout blocks touches while the smooth scroll runs and frees them 500
            // ms later.
            binding?.feedbackLayout?.setInterceptTouch(true)
            // Timer-driven ad items only restart the timer, other "999" items play at once, and
            // every other item goes through the expiry check first.
            if (item.infoClass == "999" && item.adData?.data?.subType == 4) {
                if (viewModel?.videoAdapter?.videoStyle == "0") {
                    startAutoPlayTimer()
                }
            } else if (item.infoClass == "999") {
                playVideo()
            } else {
                handleExpiredItem(item)
            }
            binding?.recyclerView?.postDelayedSafely({
                binding?.feedbackLayout?.setInterceptTouch(false)
            }, 500L)
        }
    }

    /**
     * Plays whatever the adapter holds at its current position. When the row is not laid out,
     * itemView is null and playCurrent gets null. A play report is sent on every call, even if the
     * player was already running.
     */
    private fun playVideo() {
        Logger.d(TAG, "playVideo " + viewModel?.videoAdapter?.getCurrentItem())
        viewModel?.videoAdapter?.getCurrentItem()?.let { item ->
            val itemView = viewModel?.layoutManager?.findViewByPosition(
                viewModel?.videoAdapter?.getCurrentPosition() ?: -1
            )
            viewModel?.videoAdapter?.playCurrent(
                itemView,
                item,
                viewModel?.videoAdapter?.getCurrentPosition() ?: -1
            )
            videoTracker.reportVideoPlay(viewModel, item)
        }
    }

    /**
     * Called by the host with bar heights in pixels.
     */
    fun checkRefreshLayout(navigationBarHeight: Int, topContainerHeight: Int) {
        context?.let {
            // The notice view's bottom padding equals the navigation bar height only when the
            // device has a navigation bar; otherwise it is 0.
            if (BarUtils.hasNavigationBar(it)) {
                binding?.noticeView?.setPadding(0, 0, 0, navigationBarHeight)
            } else {
                binding?.noticeView?.setPadding(0, 0, 0, 0)
            }
        }
        binding?.swipeRefreshLayout?.setRefreshLayoutTopDistance(topContainerHeight)
        val params = binding?.refreshNoticeView?.layoutParams as? FrameLayout.LayoutParams
        // The tip view's top margin is rewritten only when it differs from the top container
        // height.
        if (params?.topMargin != topContainerHeight) {
            Logger.d(TAG, "checkRefreshLayout topContainerHeight: $topContainerHeight")
            params?.setMargins(0, topContainerHeight, 0, 0)
        }
        // adjustPlayerSize rebinds every row, so it runs only when the adapter's safe bottom no
        // longer equals the navigation bar height.
        if (viewModel?.videoAdapter?.getSafeBottom() != navigationBarHeight) {
            adjustPlayerSize(navigationBarHeight, topContainerHeight)
        }
    }

    /**
     * Only the detail page returns a delete result, and only when the context is a
     * BaseDialogActivity. Request code 10012 travels as an extra next to the deleted info id.
     */
    fun setDeleteResult() {
        if (!isMixVideoDetail()) {
            return
        }
        if (hasDeleted) {
            val intent = Intent()
            intent.putExtra("info_id", deletedInfoId)
            intent.putExtra("request_code", 10012)
            (context as? BaseDialogActivity)?.setResult(Activity.RESULT_OK, intent)
        }
    }

    /**
     * Counterpart to the observeForever registrations in observeData. networkObserver is not
     * removed here; onPause removes it. The first exception is logged and the removals after it
     * are skipped.
     */
    fun removeObservers() {
        try {
            viewModel?.loadingState?.removeObserver(pageStateObserver)
            viewModel?.state?.removeObserver(loadStateObserver)
            viewModel?.listState?.removeObserver(listEventObserver)
            LiveEventBus.get<String>("FEED_VIDEO_SERVICE_EVENT").removeObserver(serviceEventObserver)
        } catch (e: Exception) {
            Logger.e(TAG, "removeObserve exception $e")
        }
    }

    /**
     * Builds the adapter and layout manager on the view model before the binding is stored.
     * handleIntent, the RecyclerView setup, observeData, initPageListeners and startData all read
     * them, so moving these steps around breaks the wiring. The adapter's second argument is true
     * only when no intent is given.
     */
    fun bind(lifecycleOwner: LifecycleOwner, binding: ViewMixVideoListBinding?, intent: Intent? = null) {
        viewModel?.videoAdapter = (
            LittleVideoDetailAdapter(lifecycleOwner, intent == null, viewModel?.currentVideoInfo)
        )
        viewModel?.videoAdapter?.setDetailMode(isMixVideoDetail())
        // Launches the activities that rows ask for. The detail page starts them from its own
        // activity. The feed page always adds NEW_TASK, plus CLEAR_TASK when the main container's
        // context is not an Activity.
        viewModel?.videoAdapter?.listener = (object : DebouncedClickListener() {
            override fun onIntentLaunch(intent: Intent, cls: Class<*>) {
                val currentContext = context ?: return
                intent.setClass(currentContext, cls)
                if (isMixVideoDetail()) {
                    val activity = currentContext as Activity
                    activity.startActivitySafely(intent)
                    // The same numeric animation pair is passed to startActivityWithAnimation
                    // below and in showFeedbackDialog.
                    activity.overridePendingTransition(34209800, 34209808)
                } else {
                    val mainContext = FeedAnimContainer.instance?.get()?.mainContext
                    if (mainContext !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AndroidUtil.startActivityWithAnimation(
                        this@MixVideoListViewManager.context,
                        intent,
                        34209800,
                        34209808
                    )
                }
            }
        })
        viewModel?.layoutManager = VideoListLayoutManager(context, 1, false)
        viewModel?.layoutManager?.setScrollVerticallyEnabled(true)
        viewModel?.layoutManager?.setCurrentPosition(0)
        this.intent = intent
        viewModel?.handleIntent(intent)
        this.binding = binding
        binding?.setVariable(BR.viewModel, viewModel)
        this.binding?.recyclerView?.adapter = viewModel?.videoAdapter
        this.binding?.recyclerView?.layoutManager = viewModel?.layoutManager
        // With no item animator, list swaps after refresh or deletion happen without change
        // animations.
        this.binding?.recyclerView?.itemAnimator = null
        this.binding?.recyclerView?.setScrollTopEnable(false)
        this.binding?.swipeRefreshLayout?.setNoticeView(this.binding?.refreshNoticeView)
        this.binding?.swipeRefreshLayout?.setOffLoadingDistance(R.dimen.ui_48_dip)
        // Pull-down exit is supported only when setCategoryInfo supplied a tab before bind.
        if (viewModel?.currentVideoInfo != null) {
            this.binding?.swipeRefreshLayout?.setSupportPullExit(true)
        }
        // deeplinkTime receives the tab's session id and deeplinkAdType its top-tab id. On the
        // detail page initFromIntent later overwrites both, and getSessionId may overwrite them
        // again.
        viewModel?.let { it.deeplinkTime = it.currentVideoInfo?.getSessionId() }
        viewModel?.let { it.deeplinkAdType = it.currentVideoInfo?.getTopTabId() }
        exposureManager.setSessionId(viewModel?.deeplinkTime)
        exposureManager.setCategoryId(viewModel?.deeplinkAdType)
        videoTracker.reportSessionEvent(viewModel?.deeplinkTime, viewModel?.deeplinkAdType)
        // The feed page's exposure column id is fixed here. On the detail page, initFromIntent
        // replaces it with the view model's video source id and falls back to the same value.
        exposureManager.setColumnId("2011")
        binding?.recyclerView?.let { exposureManager.attach(it) }
        observeData(lifecycleOwner)
        initPageListeners()
        // On the feed page startData returns at once, so the list first fills through a refresh.
        startData()
    }

    fun requestAudioFocus() {
        audioManager?.let { AudioFocusManager.requestFocus(it) }
    }

    /**
     * Only the layout manager's position changes; the adapter position is left as it is.
     */
    private fun resetLayoutManager() {
        viewModel?.layoutManager?.setCurrentPosition(0)
        Logger.d(TAG, "setCurPos resetLayoutManager")
    }

    private fun stopPlayTimer() {
        autoPlayJob?.cancel()
        autoPlayJob = null
    }

    /**
     * Built fresh on each call from the view model's current id, time and video URL plus the
     * session id and root category. With no view model the info id is an empty string.
     */
    private fun createLoadParams(): CategoryInfo3 {
        return CategoryInfo3(
            viewModel?.getCurrentInfoId() ?: "",
            viewModel?.getCurrentTimeMillis(),
            null,
            viewModel?.videoUrl,
            sessionId = viewModel?.deeplinkTime,
            rootCategoryId = viewModel?.deeplinkAdType
        )
    }

    /**
     * Null never clears an existing callback, and passing the same callback again does nothing.
     */
    fun setPositionCallback(callback: ((Int) -> Unit)?) {
        if (callback != null && positionCallback != callback) {
            viewModel?.positionCallback = callback
            positionCallback = callback
        }
    }

    /**
     * Skipped while the layout is already refreshing, so repeated calls do not start overlapping
     * refreshes.
     */
    fun autoRefresh() {
        if (binding?.swipeRefreshLayout?.isRefreshing == false) {
            binding?.swipeRefreshLayout?.autoRefresh()
        }
    }

    /**
     * Removes the current item after its player has been released; all the work runs in the
     * release callback.
     */
    fun deleteCurrentVideo() {
        Logger.d(TAG, "deleteCurrentVideo start")
        isPaused = false
        viewModel?.videoAdapter?.let { adapter ->
            adapter.release {
                viewModel?.let { vm ->
                    videoTracker.reportVideoOver(buildTrackInfo(), adapter.getCurrentItem(), vm)
                    // Notify the feed list when the first video of the detail page is deleted.
                    if (adapter.getCurrentPosition() == 0 && !hasDeleted && isMixVideoDetail()) {
                        adapter.getCurrentItem()?.infoIdJson?.let { infoId ->
                            LiveEventBus.get("feedback_delete", InfoId::class.java).postAcrossProcess(infoId)
                        }
                    }
                    // Removal needs a valid index. The item at the current position is dropped
                    // from a copy of the adapter list and, when the index fits, from the view
                    // model's items as well.
                    if (adapter.currentList.isNotEmpty() && adapter.getCurrentPosition() < adapter.currentList.size) {
                        val currentList = adapter.currentList.toMutableList()
                        currentList.removeAt(adapter.getCurrentPosition())
                        viewModel?.items?.value?.let { items ->
                            if (adapter.getCurrentPosition() < items.size) {
                                items.removeAt(adapter.getCurrentPosition())
                            }
                        }
                        deleteCount += 1
                        // After the list commits, an empty result switches the view model to
                        // reload mode, turns off load-more and posts loading state 1. A non-empty
                        // result repositions and plays through handleNonEmptyList.
                        adapter.submitList(currentList) {
                            if (adapter.currentList.isEmpty()) {
                                vm.isReload = true
                                adapter.loadingEnabled = false
                                adapter.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
                                vm.loadingState.postValue(1)
                            } else {
                                handleNonEmptyList(adapter, vm)
                            }
                        }
                    }
                    // This runs right away and reads currentList as it stands at this moment.
                    // Example: 6 items at position 2 gives 6 - 2 = 4, which is below 5, so more
                    // videos are requested.
                    if (adapter.currentList.size - adapter.getCurrentPosition() < 5) {
                        vm.loadVideoList(createLoadParams(), false)
                    }
                }
            }
        }
    }

    /**
     * Sends the mode to the view model, the tracker and the exposure manager at once, so later
     * reports agree.
     */
    fun updateSessionStartMode(sessionStartMode: String) {
        this.sessionStartMode = sessionStartMode
        viewModel?.sessionStartMode = sessionStartMode
        videoTracker.reportSessionStart(sessionStartMode)
        exposureManager.setSessionStartMode(sessionStartMode)
    }

    /**
     * Detail-page feedback. Parameters come from the current item, or from the intent data when
     * there is none. The sheet is started for result with request code 10011, so onActivityResult
     * can delete the item. If the context is not a BaseDialogActivity nothing opens, but the show
     * event is still reported.
     */
    private fun showFeedbackSheet(isDislike: Boolean) {
        val videoInfo = viewModel?.videoAdapter?.getCurrentItem()
        val current = viewModel?.videoAdapter?.getCurrentPosition()
        val activity = context as? BaseDialogActivity
        val contents = videoInfo?.let {
            buildFeedbackParams(it, isDislike, current)
        } ?: buildFeedbackInfo(isDislike, current)
        reportFeedbackShow(isDislike, contents)
        val intent = Intent(context, FeedbackHwBottomSheetActivity::class.java)
        intent.putExtra("bottomsheetcontents", contents)
        intent.putExtra("sceneCode", viewModel?.pageTag)
        intent.putExtra("channel", viewModel?.channel)
        activity?.startActivityForResultSafely(intent, FEED_BACK_REQUEST_CODE_MIX_VIDEO)
        activity?.overridePendingTransition(0, 0)
    }

    /**
     * Feed-page feedback. Its parameters always come from the current item and the tab, with tpId
     * "F00", where the detail-page builders use "P05".
     */
    private fun showFeedbackDialog(isDislike: Boolean) {
        val videoInfo = viewModel?.videoAdapter?.getCurrentItem()
        val current = viewModel?.videoAdapter?.getCurrentPosition()
        val contents = DislikeAndReport(
            viewModel?.getCurrentInfoId() ?: "",
            videoInfo?.infoJson?.body?.honorInfoId,
            null,
            videoInfo?.infoIdJson,
            videoInfo?.cpId,
            videoInfo?.disLikeReasons,
            videoInfo?.infoClass,
            null,
            isMixVideo = true,
            isPictureTextAd = isDislike,
            sessionStartMode = sessionStartMode,
            title = videoInfo?.title,
            topTabName = viewModel?.currentVideoInfo?.getTopTabName(),
            topTabPos = viewModel?.currentVideoInfo?.getTopTabPos(),
            position = current,
            tpId = "F00",
            sessionId = viewModel?.deeplinkTime,
            bizStrategies = videoInfo?.bizStrategies,
            bizStrategiesDigest = videoInfo?.bizStrategiesDigest,
            rootCategoryId = viewModel?.deeplinkAdType,
            actionCallback = {}
        )
        reportFeedbackShow(isDislike, contents)

        val feedState = AppSettings
        val isNewFeedback = feedState.isHiBoard()
        // AppSettings.isHiBoard picks the sheet type. The new sheet starts with the numeric
        // animation pair. The other sheet goes through AppSettings' feedback launcher with no
        // animation; if that launcher is null, nothing opens.
        val intent = if (isNewFeedback) {
            Intent(context, NewFeedbackHwBottomSheetActivity::class.java)
        } else {
            Intent(context, FeedbackHwBottomSheetActivity::class.java)
        }
        intent.putExtra("bottomsheetcontents", contents)
        intent.putExtra("category_id", viewModel?.currentVideoInfo?.getTopTabId())

        val mainContext = FeedAnimContainer.instance?.get()?.mainContext
        // Without an Activity as the main container context, the sheet has to start in a new,
        // cleared task.
        if (mainContext !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        if (isNewFeedback) {
            intent.putExtra("isHiBoard", true)
            AndroidUtil.startActivityWithAnimation(context, intent, 34209800, 34209808)
        } else {
            feedState.getFeedbackLauncher()?.launch(
                intent,
                ActivityOptionsCompat.makeCustomAnimation(serviceCoreGlobalContext, 0, 0)
            )
        }
    }

    /**
     * The play-over reports carry a source only on the detail page; on the feed page they get
     * null.
     */
    private fun buildTrackInfo(): FromResource? {
        if (isMixVideoDetail()) {
            return viewModel?.fromResource
        }
        return null
    }

    /**
     * Only the detail page loads from here. It reads the intent first, because isLoadDetail,
     * channel and docId come from it. It then either fetches a session and requests the detail, or
     * shows the single item passed in.
     */
    fun startData() {
        if (!isMixVideoDetail()) {
            Logger.d(TAG, "startData to page, not load")
            return
        }
        initFromIntent()
        viewModel?.let { it.updateClientName(it.channel) }
        if (viewModel?.isLoadDetail == true) {
            // getSession blocks until the session list is loaded, so loadDetailData sends the
            // session id that getSessionId just stored.
            getSession()
            loadDetailData()
        } else {
            initFirstItem()
        }
    }

    /**
     * One pending job at a time. Example: a timer-driven ad is selected, so playNextVideo runs
     * 5000 ms later, unless auto-play is off by then, a refresh is running, or stopPlayTimer
     * cancelled the job first.
     */
    private fun startAutoPlayTimer() {
        autoPlayJob?.cancel()
        autoPlayJob = launchDelayed(5000L) {
            if (viewModel?.isAutoPlay == true && !isRefreshing) {
                playNextVideo()
            }
        }
    }

    /**
     * Takes the first session whose categoryType is 0. An empty list, or no match, leaves the
     * current session and category unchanged. A match overwrites both and clears the exposure
     * category.
     */
    private suspend fun getSessionId() {
        val list = fetchSessionList()
        if (list.isNotEmpty()) {
            val session = list.firstOrNull { it.categoryType == 0 }
            if (session != null) {
                viewModel?.deeplinkAdType = session.categoryId
                viewModel?.deeplinkTime = session.sessionId
                videoTracker.reportSessionEvent(session.sessionId, null)
                exposureManager.setSessionId(session.sessionId)
                exposureManager.setCategoryId(null)
            }
        }
    }

    /**
     * Both paths pass "7". The dislike path reports with ActiveSessionHolder.current, which the
     * long-press handler sets to the current item's ad data first.
     */
    fun reportFeedbackShow(isDislike: Boolean, contents: DislikeAndReport) {
        if (isDislike) {
            TrackEventManager.trackAdDislike(contents, ActiveSessionHolder.current, "7")
        } else {
            TrackEventManager.trackEvent(
                0,
                "884701010004",
                TrackEventManager.buildDislikeParams(contents, "7", contents.position)
            )
        }
    }

    /**
     * Collects the holders of the rows currently attached to the layout manager. Without a binding
     * or layout manager the list is empty.
     */
    fun getVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val list = ArrayList<RecyclerView.ViewHolder>()
        val layoutManager = binding?.recyclerView?.layoutManager
        if (layoutManager != null) {
            for (i in 0 until layoutManager.childCount) {
                val childAt = layoutManager.getChildAt(i)
                val viewHolder = if (childAt != null) {
                    binding?.recyclerView?.getChildViewHolder(childAt)
                } else {
                    null
                }
                if (viewHolder != null) {
                    list.add(viewHolder)
                }
            }
        }
        return list
    }

    /**
     * showRefreshing selects the refreshing UI or the empty state. needRequest selects a network
     * reload or a replay of the items already loaded.
     */
    fun refreshList(showRefreshing: Boolean, needRequest: Boolean) {
        if (showRefreshing) {
            viewModel?.updateRefreshState(true)
        } else {
            viewModel?.showEmptyState()
        }
        if (needRequest) {
            val params = createLoadParams()
            viewModel?.loadVideoList(params, true, showRefreshing)
        } else {
            reloadData()
        }
    }

    /**
     * Called when the feedback sheet closes. The long-press handler stopped the ad timer before it
     * opened the sheet, so a timer-driven ad starts its 5-second wait again here.
     */
    fun handleDismissNegativeFeedback() {
        Logger.d(TAG, "handleDismissNegativeFeedback")
        isFeedbackShowing = false
        val playerCurrentItem = viewModel?.videoAdapter?.getCurrentItem()
        if (playerCurrentItem != null && playerCurrentItem.infoClass == "999") {
            if (playerCurrentItem.adData?.data?.subType == 4) {
                if (viewModel?.videoAdapter?.videoStyle == "0") {
                    startAutoPlayTimer()
                }
            }
        }
    }

    /**
     * Runs after the list without the deleted item has been committed; the position still points
     * at the deleted slot. If that slot is not the end, the item after it has moved into it.
     * Example: deleting position 3 of 6 leaves 5 items; 3 is not 5, so the position becomes 2 and,
     * 50 ms later, current becomes 1.
     */
    private fun handleNonEmptyList(videoAdapter: LittleVideoDetailAdapter, vm: MixVideoListViewModel) {
        if (videoAdapter.getCurrentPosition() != videoAdapter.currentList.size) {
            if (videoAdapter.getCurrentPosition() > 0) {
                videoAdapter.setCurrentPosition(videoAdapter.getCurrentPosition() - 1)
                if (isMixVideoDetail()) {
                    // The detail page runs its delayed actions in the view model's scope, the feed
                    // page through launchDelayed.
                    launchDelayedInScope(vm, 50L, resetPrePositionAction)
                } else {
                    launchDelayed(50L, resetPrePositionAction)
                }
            }
            vm.appendVideoData(videoAdapter.currentList, true)
            binding?.recyclerView?.scrollToPosition(videoAdapter.getCurrentPosition())
            if (isMixVideoDetail()) {
                launchDelayedInScope(vm, 50L, playAction)
            } else {
                launchDelayed(50L, playAction)
            }
        } else {
            vm.appendVideoData(videoAdapter.currentList, true)
            videoAdapter.setCurrentPosition(videoAdapter.getCurrentPosition() - 1)
            vm.layoutManager?.setCurrentPosition(videoAdapter.getCurrentPosition())
            Logger.d(TAG, "setCurPos handleNonEmptyList %s", videoAdapter.getCurrentPosition())
            binding?.recyclerView?.scrollToPosition(videoAdapter.getCurrentPosition())
            if (isMixVideoDetail()) {
                launchDelayedInScope(vm, 50L, playAction)
            } else {
                launchDelayed(50L, playAction)
            }
        }
    }

    /**
     * Builds detail-page feedback parameters from one item. repoInfo holds the Moshi JSON of the
     * item's info id; it stays empty if serialization fails or returns null. The root category is
     * the view model's categoryId.
     */
    fun buildFeedbackParams(
        videoInfo: LittleVideoData,
        isDislike: Boolean,
        position: Int?
    ): DislikeAndReport {
        val pageId = viewModel?.getCurrentInfoId() ?: ""
        val docId = videoInfo.infoJson?.body?.honorInfoId
        val infoId = videoInfo.infoIdJson
        val source = videoInfo.cpId
        val disLikeReasons = videoInfo.disLikeReasons
        val cardType = videoInfo.infoClass
        val title = videoInfo.infoJson?.body?.title
        var trackInfoJsonStr = ""
        val trackInfoId = videoInfo.infoIdJson
        try {
            val json = MoshiUtils.getAdapter(InfoId::class.java).toJson(trackInfoId)
            if (json != null) {
                trackInfoJsonStr = json
            }
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        val fromResourceId = videoInfo.fromResource?.fromResourceId?.json
        val sourcePageId = viewModel?.getPageSourceId()
        val coverUrl = videoInfo.coverUrl
        val categoryId = viewModel?.categoryId
        val sessionId = viewModel?.deeplinkTime
        val bizStrategies = videoInfo.bizStrategies
        val strategiesDigest = videoInfo.bizStrategiesDigest
        return DislikeAndReport(
            pageId,
            docId,
            null,
            infoId,
            source,
            disLikeReasons,
            cardType,
            null,
            isMixVideo = true,
            isPictureTextAd = isDislike,
            sessionStartMode = sessionStartMode,
            title = title,
            repoInfo = trackInfoJsonStr,
            fromResourceId = fromResourceId,
            position = position,
            tpId = "P05",
            sessionId = sessionId,
            bizStrategies = bizStrategies,
            bizStrategiesDigest = strategiesDigest,
            rootCategoryId = categoryId,
            actionCallback = {}
        )
    }

    /**
     * Decides whether a 16:9-tall player (screen width × 16/9) fits between twice the top
     * container height and the navigation bar. Example: width 1080 gives 1920.0; height 2400, top
     * 200, bar 100 gives 2400 - 400 - 100 = 1900 < 1920, so the video is scaled, and the bottom
     * distance is 2400 - 1920 - 200 - 100 = 180.
     */
    fun adjustPlayerSize(navigationBarHeight: Int, topContainerHeight: Int) {
        val context: Context = context ?: return
        val screenWidth = ScreenUtils.getScreenWidth(context, false)
        val screenHeight = ScreenUtils.getScreenHeight(context, false)
        val navigationBar = if (BarUtils.hasNavigationBar(context)) navigationBarHeight else 0
        val ratio = screenWidth * (16.0 / 9.0)
        // Scale the video when the 16:9 area does not fit between the top container and the navigation bar.
        val needScaleRatio = screenHeight - topContainerHeight * 2 - navigationBar < ratio
        // Distance between the video and the bottom of the screen.
        val distanceBottom = if (BarUtils.hasNavigationBar(context)) {
            screenHeight - ratio - topContainerHeight - navigationBar
        } else {
            screenHeight - ratio - topContainerHeight
        }
        Logger.d(TAG, "safeDistance %s,%s", screenWidth, screenHeight)
        Logger.d(
            TAG,
            "safeDistance %s,%s,%s,%s",
            topContainerHeight,
            needScaleRatio,
            navigationBar,
            distanceBottom
        )
        // The bottom distance is truncated to Int. Every row is rebound afterwards so that bound
        // players pick up the new values.
        viewModel?.videoAdapter?.setSafeDistance(
            topContainerHeight,
            needScaleRatio,
            BarUtils.hasNavigationBar(context),
            navigationBar,
            distanceBottom.toInt()
        )
        viewModel?.videoAdapter?.notifyDataSetChanged()
    }

    /**
     * Without a view model passed in, the context must be a ComponentActivity: both casts throw
     * otherwise. The view model then comes from the activity's store, so views in the same
     * activity share it.
     */
    fun initContext(context: Context, viewModel: MixVideoListViewModel? = null) {
        this.context = context
        if (viewModel == null) {
            this.viewModel = ViewModelProvider(
                context as ViewModelStoreOwner,
                (context as ComponentActivity).defaultViewModelProviderFactory
            )[MixVideoListViewModel::class.java]
        } else {
            this.viewModel = viewModel
        }
        videoTracker.reportClientName(this.viewModel?.pageTag ?: "")
    }

    /**
     * Needs the layout manager, adapter and binding that bind creates. Called without them, the
     * listeners are not attached.
     */
    fun initPageListeners() {
        viewModel?.layoutManager?.setOnViewPagerListener(object : VideoPagerListener {
            // Leaving a page stops the ad timer, clears isPaused and reports play-over for the
            // released item. Any exception is logged and swallowed, so paging continues.
            override fun onPageRelease(position: Int, nextPosition: Int, itemView: View?) {
                try {
                    if (viewModel?.videoAdapter?.videoStyle == "0") {
                        stopPlayTimer()
                    }
                    if (isPaused) {
                        isPaused = false
                    }
                    val itemPreRelease = viewModel?.videoAdapter?.currentList?.getOrNull(position)
                    Logger.d(TAG, "onPageReleased pos:$position")
                    itemPreRelease?.isPlaying = false
                    viewModel?.let {
                        videoTracker.reportVideoOver(buildTrackInfo(), itemPreRelease, it)
                    }
                } catch (exception: Exception) {
                    Logger.d(TAG, "cover_log:" + exception.message)
                }
            }

            // Dragging away from a timer-driven ad stops its timer; onSettling starts it again if
            // the page stays on that ad.
            override fun onDragging() {
                val currentItem = viewModel?.videoAdapter?.getCurrentItem()
                if (currentItem != null && currentItem.infoClass == "999") {
                    if (currentItem.adData?.data?.subType == 4) {
                        if (viewModel?.videoAdapter?.videoStyle == "0") {
                            stopPlayTimer()
                        }
                    }
                }
                Logger.d(TAG, "little video onDragging")
                viewModel?.videoAdapter?.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
            }

            // Ignores positions outside the list. Timer-driven ads only start the timer and return
            // before the play report. Other "999" items play at once. Other items check expiry
            // only while online; offline they play directly.
            override fun onPageSelected(lastPosition: Int, position: Int, itemView: View?) {
                val itemSelected = viewModel?.videoAdapter?.currentList?.getOrNull(position)
                if (itemSelected == null) {
                    Logger.d(TAG, "item is null")
                    return
                }
                viewModel?.videoAdapter?.setCurrentPosition(position)
                if (itemSelected.infoClass == "999" && itemSelected.adData?.data?.subType == 4) {
                    if (viewModel?.videoAdapter?.videoStyle == "0") {
                        startAutoPlayTimer()
                    }
                    return
                }
                if (itemSelected.infoClass == "999") {
                    viewModel?.videoAdapter?.playCurrent(itemView, itemSelected, position)
                } else if (NetworkStateManager.isNetworkAvailable2()) {
                    FeedVideoPlayManager.showMobileTrafficRemind()
                    if (isExpiredTime(itemSelected.urlExpire)) {
                        Logger.d(TAG, "expire_play_log:%s", "过期了")
                        itemSelected.isExpire = true
                        viewModel?.loadVideoDetail(itemSelected, true)
                    } else {
                        Logger.d(TAG, "expire_play_log:%s", "未过期")
                        viewModel?.videoAdapter?.playCurrent(itemView, itemSelected, position)
                    }
                } else {
                    viewModel?.videoAdapter?.playCurrent(itemView, itemSelected, position)
                }
                videoTracker.reportVideoPlay(viewModel, itemSelected)
            }

            override fun onSettling() {
                val currentItem = viewModel?.videoAdapter?.getCurrentItem()
                if (currentItem != null && currentItem.infoClass == "999") {
                    if (currentItem.adData?.data?.subType == 4) {
                        if (viewModel?.videoAdapter?.videoStyle == "0") {
                            startAutoPlayTimer()
                        }
                    }
                }
                Logger.d(TAG, "little video onSettling")
            }

            override fun onNewPageAttached(position: Int) {
                Logger.d(TAG, "onNewPageAttachedToWindow:$position")
            }

            override fun onPositionChanged(position: Int) {
                Logger.d(TAG, "position_log:$position")
            }
        })

        // Long-press and share, like, seek-bar callbacks from the adapter's rows.
        viewModel?.videoAdapter?.setOperationListener(object : LifecycleListener {
            override fun onResume() {
                Logger.d(TAG, "long press start")
                // No feedback while the page is in loading state 5 or a refresh is running. Pages
                // that load detail data also skip states 2 and 4.
                if (viewModel?.loadingState?.value != 5 && !isRefreshing) {
                    if (viewModel?.isLoadDetail == true) {
                        // No feedback while the detail page shows the no-network or error state.
                        if (viewModel?.loadingState?.value == 2) {
                            return
                        }
                        if (viewModel?.loadingState?.value == 4) {
                            return
                        }
                    }
                    val itemSelected = viewModel?.videoAdapter?.getCurrentItem()
                    // With no current item, the intent's infosJson decides whether the feedback is
                    // the "999" (ad) kind.
                    val currentVideoStyle = itemSelected?.infoClass
                        ?: viewModel?.infosJson?.infoClass
                    val isAd = currentVideoStyle == "999"
                    if (isAd) {
                        ActiveSessionHolder.current = itemSelected?.adData
                        if (itemSelected?.adData?.data?.subType == 4) {
                            if (viewModel?.videoAdapter?.videoStyle == "0") {
                                stopPlayTimer()
                            }
                        }
                    }
                    if (isMixVideoDetail()) {
                        showFeedbackSheet(isAd)
                    } else {
                        showFeedbackDialog(isAd)
                    }
                }
            }

            // Shares the item's title followed by its share URL. The main process opens
            // ShareActivity in a new cleared task; other processes use ShareHelper.
            // isFeedbackShowing is cleared 500 ms after a share starts.
            override fun onBindCard(item: LittleVideoData?) {
                val currentContext = context ?: return
                val channel = viewModel?.channel
                val sceneCode = viewModel?.pageTag
                if (item != null) {
                    isFeedbackShowing = true
                    val title = item.infoJson?.body?.title ?: ""
                    val shareUrl = item.infoJson?.body?.shareUrl
                    if (shareUrl != null) {
                        if (isMainProcess) {
                            val intent = Intent(currentContext, ShareActivity::class.java)
                            intent.putExtra("share_url", title + shareUrl)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            currentContext.startActivitySafely(intent)
                        } else {
                            ShareHelper.shareText(currentContext, title + shareUrl)
                        }
                        launchDelayed(500L) {
                            isFeedbackShowing = false
                        }
                        videoTracker.reportShareAction(
                            item,
                            channel,
                            sceneCode,
                            viewModel?.deeplinkAdType,
                            viewModel?.deeplinkTime
                        )
                        videoTracker.reportButtonClick(viewModel?.currentVideoInfo != null, "share", item)
                    }
                }
            }

            // Toggles the like. localPath holds the like count as a decimal string: "12" becomes
            // "11" on unlike or "13" on like, and null counts as 0. First out-of-flow videos also
            // push the new state to FeedStateSyncManager.
            override fun onUnbindCard(item: LittleVideoData?) {
                if (item == null) {
                    return
                }
                val isLike = item.state == "state_like"
                val newState: String
                if (isLike) {
                    item.localPath = (((item.localPath?.toLong() ?: 0L) - 1L).toString())
                    if (item.isFirstOutFlowVideo) {
                        val likeInfo = LikeStateInfo(item.infoIdJson, false, item.localPath, System.currentTimeMillis())
                        FeedStateSyncManager.updateLikeState(viewModel?.categoryId, likeInfo)
                    }
                    newState = "state_dislike"
                } else {
                    item.localPath = (((item.localPath?.toLong() ?: 0L) + 1L).toString())
                    if (item.isFirstOutFlowVideo) {
                        val likeInfo = LikeStateInfo(item.infoIdJson, true, item.localPath, System.currentTimeMillis())
                        FeedStateSyncManager.updateLikeState(viewModel?.categoryId, likeInfo)
                    }
                    newState = "state_like"
                }
                item.state = newState
                // The category version comes from the tab on the feed page and from the intent's
                // timestamp otherwise.
                if (viewModel?.currentVideoInfo != null) {
                    item.categoryVersion = viewModel?.currentVideoInfo?.getTopTabVersion()
                } else {
                    item.categoryVersion = viewModel?.categoryTimestamp
                }
                videoTracker.trackVideoAction(
                    item,
                    if (item.state == "state_like") "digg" else "undigg",
                    viewModel?.pageTag,
                    viewModel?.deeplinkTime,
                    viewModel?.deeplinkAdType
                )
                videoTracker.reportButtonClick(
                    viewModel?.currentVideoInfo != null,
                    if (item.state == "state_like") "follow" else "cancel_follow",
                    item
                )
            }

            // Resumes the seek bar and clears isPaused, so a later onResume restarts the current
            // item again.
            override fun onDestroy() {
                viewModel?.resumeSeekBar()
                isPaused = false
                val videoInfo = viewModel?.videoAdapter?.getCurrentItem()
                videoInfo?.isPlaying = true
                videoInfo?.isPlaying = true
            }

            override fun onPause() {
                viewModel?.pauseSeekBar()
                isPaused = true
            }
        })

        // The detail page rejects pull-to-refresh with a toast and closes the layout without a
        // tip. The feed page marks a refresh in progress and reloads from the start.
        binding?.swipeRefreshLayout?.setCallback(object : DefaultSwipeRefreshCallback() {
            override fun onRefreshStart() {
                super.onRefreshStart()
                if (isMixVideoDetail()) {
                    context?.let {
                        ToastUtils.showMessage(
                            it,
                            it.resources.getString(R.string.feed_pull_up_to_view_more_content)
                        )
                    }
                    binding?.swipeRefreshLayout?.finishRefresh(false)
                } else {
                    isRefreshing = true
                    val params = createLoadParams()
                    viewModel?.loadVideoList(params, true, isInitLoad = true)
                }
            }
        })
        // Both the swipe layout and the notice view pass a pull-down exit to the listener set by
        // setPullDownExitListener; before that is set, nothing happens.
        binding?.swipeRefreshLayout?.setPullDownExitListener {
            Logger.i(TAG, "onExit()")
            pullDownExitListener?.onPullDownExit()
        }

        viewModel?.videoAdapter?.loadMoreListener = {
            val params = createLoadParams()
            viewModel?.loadVideoList(params, false)
        }
        // Playback events from the adapter's players.
        viewModel?.videoAdapter?.setLittleVideoListener(object : VideoAdListener {
            // A play start also asks for the next page with the same parameters as load-more.
            override fun onPlayStart() {
                val params = createLoadParams()
                viewModel?.loadVideoList(params, false)
            }

            override fun onPlayPause() {
                if (!isMixVideoDetail()) {
                    if (isViewShowing) {
                        playVideo()
                    }
                } else {
                    playVideo()
                }
            }

            override fun onItemProgress(item: LittleVideoData, progress: Int) {
                item.isPlaying = true
                item.isPlaying = true
            }

            override fun onItemError(item: LittleVideoData) {
                FeedVideoPlayManager.showMobileTrafficRemind()
                videoTracker.reportVideoPlay(viewModel, item)
            }

            // Auto-advance is skipped while the legacy feedback sheet is the top activity, and
            // only this sheet type is checked here.
            override fun onVideoLoaded(adVideo: AdVideo) {
                val activityHolder = SdkStateHolder.listener
                if (activityHolder != null) {
                    val topActivity = activityHolder.activity
                    if (topActivity is FeedbackHwBottomSheetActivity) {
                        Logger.d(TAG, "FeedbackHwBottomSheetActivity is showing")
                        return
                    }
                }
                if (viewModel?.isAutoPlay == true && !isRefreshing) {
                    playNextVideo()
                }
            }

            // The play-over is reported first, with the extra true flag. Auto-advance then waits
            // if either feedback sheet is on top or any feedback or share flag is set.
            override fun onItemClicked(item: LittleVideoData) {
                viewModel?.let {
                    videoTracker.reportVideoOver(buildTrackInfo(), item, it, true)
                }
                val activityHolder = SdkStateHolder.listener
                if (activityHolder != null) {
                    val topActivity = activityHolder.activity
                    if (topActivity is FeedbackHwBottomSheetActivity || topActivity is NewFeedbackHwBottomSheetActivity) {
                        Logger.d(TAG, "FeedbackHwBottomSheetActivity is showing")
                        return
                    }
                }
                if (viewModel?.isAutoPlay == true && !isFeedbackShowing && !isRefreshing) {
                    playNextVideo()
                }
            }

            // A closed item is flagged as expired and its detail is reloaded.
            override fun onItemClosed(item: LittleVideoData) {
                item.isExpire = true
                viewModel?.loadVideoDetail(item, true)
            }

            override fun onItemCompleted(item: LittleVideoData) {
                item.isPlaying = true
                item.isPlaying = true
            }

            override fun onItemExposed(item: LittleVideoData) {
                videoTracker.reportVideoError(item)
            }

            override fun onItemPrepared(item: LittleVideoData) = Unit

            override fun onTimeUpdate(position: Long, duration: Long) = Unit
        })
        // Handles taps on the notice view by state and status.
        binding?.noticeView?.clickListener = (object : DebouncedClickHandler() {
            override fun onViewClicked(view: View, status: Int, state: Int) {
                Logger.d(TAG, "noticeView onclick $view $status $state")
                // State 2 with status 0 opens network settings from the page's activity, then from
                // the main container's activity. Without either, an empty activity starts in a new
                // cleared task.
                if (state == 2 && status == 0) {
                    if (context is Activity) {
                        SystemUtils.openNetworkSettings(context as Activity)
                    } else {
                        val mainContext = FeedAnimContainer.instance?.get()?.mainContext
                        if (mainContext is Activity) {
                            SystemUtils.openNetworkSettings(mainContext)
                        } else {
                            val intent = Intent(serviceCoreGlobalContext, FeedNetworkDialogEmptyActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            serviceCoreGlobalContext.startActivitySafely(intent)
                        }
                    }
                } else if (state == 4) {
                    // In state 4, a detail page that loads detail data repeats the detail request.
                    // Other pages mark a reload and retry the list.
                    if (isMixVideoDetail() && viewModel?.isLoadDetail == true) {
                        viewModel?.showEmptyState()
                        loadDetailData()
                        return
                    }
                    viewModel?.isReload = true
                    viewModel?.showEmptyState()
                    retryLoad()
                } else if (state == 5 && status == 0) {
                    (context as? Activity)?.finish()
                }
            }
        })
        binding?.noticeView?.onPullDownExitListener = {
            Logger.i(TAG, "onPullDownExitListener")
            pullDownExitListener?.onPullDownExit()
        }
    }

    /**
     * The view-model and event-bus observers use observeForever, so they stay active past the
     * owner's lifecycle until removeObservers runs. Only the detail page's network observer is
     * tied to the owner.
     */
    fun observeData(owner: LifecycleOwner) {
        if (isMixVideoDetail()) {
            networkOwner = owner
            NetworkStateManager.observeAvailability(networkObserver, owner)
        }
        viewModel?.loadingState?.observeForever(pageStateObserver)
        viewModel?.state?.observeForever(loadStateObserver)
        viewModel?.listState?.observeForever(listEventObserver)
        LiveEventBus.get<String>("FEED_VIDEO_SERVICE_EVENT").observeForever(serviceEventObserver)
    }

    /**
     * Copies the detail page's extras into the view model and the trackers. If reading the stream
     * extra throws, the feed main page opens, the activity finishes, and nothing after it is set.
     */
    fun initFromIntent() {
        val infoStream: InfoStream? = try {
            intent?.getSerializableExtra("feed_info_stream") as? InfoStream
        } catch (e: Exception) {
            Logger.d("FeedVideoDetailListBaseActivity_Log", "as mInfoStream exception")
            ChannelManager.instance.startFeedMain(context)
            (context as? Activity)?.finish()
            return
        }

        viewModel?.infosJson = infoStream?.toInfosJson()
        viewModel?.docId = infoStream?.bodyJson?.honorInfoId
        val categoryId = intent?.getStringExtra("category_id") ?: ""
        val categoryDrawId = intent?.getStringExtra("category_draw_id") ?: ""
        viewModel?.categoryId = categoryId
        viewModel?.categoryIdValue = categoryId
        viewModel?.categoryDrawId = categoryDrawId
        // Keys and fields are paired as written: startTimeMillis reads "categoryVersion", videoUrl
        // reads "bizStrategiesDigest", isAutoPlay reads "need_questionnaire_count", and
        // endTimeMillis reads "categoryDrawVersion".
        viewModel?.startTimeMillis = intent?.getLongExtra("categoryVersion", 0L)
        viewModel?.videoUrl = intent?.getStringExtra("bizStrategiesDigest")
        viewModel?.isAutoPlay = intent?.getBooleanExtra("need_questionnaire_count", false)
        // For infoClass "102" with a body categoryVersion, that version wins over the intent
        // extra.
        viewModel?.categoryTimestamp = (
            if (infoStream?.infoClass == "102" && infoStream.bodyJson?.categoryVersion != null) {
                infoStream.bodyJson?.categoryVersion
            } else {
                intent?.getLongExtra("categoryVersion", 0L)
            }
        )
        viewModel?.endTimeMillis = intent?.getLongExtra("categoryDrawVersion", 0L)
        val infosJson = infoStream?.toInfosJson()
        // infosJson is replaced by the same stream with the stored like state for this category
        // applied. categoryId must already be set, so this comes after it is assigned.
        viewModel?.let { it.infosJson = FeedStateSyncManager.applyLikeState(it.categoryId, infosJson) }
        viewModel?.let { it.setCategoryInfo(it.infosJson, categoryId, categoryDrawId) }
        viewModel?.cpId = intent?.getStringExtra("extra_cpId") ?: ""
        viewModel?.mediaId = infoStream?.bodyJson?.cpId ?: ""
        viewModel?.contentType = infoStream?.infoClass
        viewModel?.deeplinkTitle = infoStream?.bodyJson?.title
        viewModel?.cpId = intent?.getStringExtra("extra_cpId") ?: ""
        viewModel?.fromPageId = intent?.getStringExtra("from_page_id")
        viewModel?.fromPageName = intent?.getStringExtra("from_page_name")
        viewModel?.channel = intent?.extras?.getString("channel")
        viewModel?.honorInfoId = intent?.extras?.getString("honorInfoId") ?: ""
        viewModel?.isFromOutSide = intent?.extras?.getBoolean("isFromOutSide") ?: false
        // Pages that load detail data always report call position "301"; others take it from the
        // intent.
        if (viewModel?.isLoadDetail == true) {
            viewModel?.callPosition = "301"
        } else {
            viewModel?.callPosition = intent?.getStringExtra("call_position")
        }
        viewModel?.extInfo = intent?.extras?.getString("extInfo") ?: ""
        // Only a detail page with the item in the intent takes the start mode and session id from
        // extras and uses the category id as root category. Every other case derives the mode from
        // the container's enter source, defaulting to 1.
        if (isMixVideoDetail()) {
            if (viewModel?.isLoadDetail == false) {
                sessionStartMode = intent?.extras?.getString("sessionStartMode") ?: ""
                viewModel?.deeplinkTime = intent?.getStringExtra("sessionId")
                viewModel?.let { it.deeplinkAdType = it.categoryId }
            } else {
                sessionStartMode = SessionStartHelper.toEntrySource(FeedAnimContainer.instance?.get()?.enterSource ?: 1)
            }
        } else {
            sessionStartMode = SessionStartHelper.toEntrySource(FeedAnimContainer.instance?.get()?.enterSource ?: 1)
        }

        viewModel?.sessionStartMode = sessionStartMode
        viewModel?.pageTag = intent?.getStringExtra("sceneCode") ?: "honorBoard"

        // A cover bitmap may arrive as a binder to a memory-file service. Any failure is logged
        // and leaves the cover unset.
        val binder = intent?.getBundleExtra("extra")?.getBinder("file_descriptor")
        if (binder != null) {
            val memoryFileService = IFeedMemoryFileService.FeedMemoryFileServiceStub.asInterface(binder)
            try {
                viewModel?.coverBitmap = MemoryFileUtils.fileDescriptorToBitmap(memoryFileService.getFileDescriptor())
            } catch (e: Exception) {
                Logger.d(TAG, "getMemoryFile error %s", e)
            }
        }
        videoTracker.reportSessionStart(sessionStartMode)
        videoTracker.sourceId = viewModel?.pageSessionId ?: TrackEventManager.sessionId
        exposureManager.setSessionStartMode(sessionStartMode)
        exposureManager.setSessionId(viewModel?.deeplinkTime)
        exposureManager.setCategoryId(viewModel?.deeplinkAdType)
        exposureManager.setPageSessionId(viewModel?.pageSessionId ?: TrackEventManager.sessionId)
        exposureManager.setColumnId(viewModel?.getVideoSourceId() ?: "2011")
        exposureManager.setSceneCode(viewModel?.pageTag)
        videoTracker.reportSessionEvent(viewModel?.deeplinkTime, viewModel?.deeplinkAdType)
    }

    /**
     * Shows the single item built from the intent data at index 0. With no infosJson, nothing is
     * submitted.
     */
    fun initFirstItem() {
        val list = ArrayList<LittleVideoData>()
        val item = viewModel?.infosJson?.let { json ->
            json.buildFeedItem(
                viewModel?.categoryId ?: "",
                viewModel?.categoryDrawId ?: "",
                viewModel?.fromResource,
                true,
                0,
                bitmap = viewModel?.coverBitmap
            )
        }
        // isExpiredTime(null) is true, so the null check comes inside. An expired item has its URL
        // cleared, is shown, and its detail is reloaded; an unexpired one is also added to the
        // view model's play data.
        if (isExpiredTime(item?.urlExpire)) {
            if (item != null) {
                item.videoUrl = ""
                list.add(item)
                viewModel?.videoAdapter?.submitData(list, true)
                viewModel?.items?.postValue(list)
                viewModel?.loadVideoDetail(item)
            }
        } else if (item != null) {
            list.add(item)
            viewModel?.appendVideoData(list, true)
            viewModel?.videoAdapter?.submitData(list, true)
            viewModel?.items?.postValue(list)
        }
    }

    /**
     * Compares the value as epoch milliseconds against now. Null or unparsable input becomes 0 and
     * therefore counts as expired. A value in seconds, such as 1,000,000, is also always expired.
     */
    fun isExpiredTime(expireTime: String?): Boolean {
        val currentTime = Date().time
        val parseLong = NumberUtils.toLongSafely(expireTime)
        return currentTime > (parseLong ?: 0L)
    }

    /**
     * True when the item now at the adapter's position differs from the one captured in onPause.
     * Before any pause, pausedItem is null, so any item counts as changed. Both null gives false.
     */
    fun isItemRefresh(): Boolean {
        val item = viewModel?.items?.value?.getOrNull(
            viewModel?.videoAdapter?.getCurrentPosition() ?: -1
        )
        Logger.d(TAG, "isItemRefresh ${pausedItem?.uniqueId} *** ${item?.uniqueId}")
        return pausedItem?.uniqueId != item?.uniqueId
    }

    /**
     * With no local items, the list is fetched again by current info id. Otherwise the existing
     * items are handed back to updateData as local data that may have more.
     */
    fun reloadData() {
        sessionStartMode = SessionStartHelper.toEntrySource(FeedAnimContainer.instance?.get()?.enterSource ?: 1)
        if (viewModel?.items?.value?.isEmpty() == true) {
            viewModel?.let { it.getVideoList(it.getCurrentInfoId(), true) }
        } else {
            viewModel?.items?.value?.toMutableList()?.let {
                viewModel?.hasLocalData = true
                viewModel?.hasMore = true
                viewModel?.updateData(it, false)
            }
        }
    }

    /**
     * Offline, no request is sent and the error state shows. Otherwise the request uses the scene
     * code (a default when it is empty), doc id, channel, cp id, session id and the
     * personal-recommendation enter type.
     */
    private fun loadDetailData() {
        if (NetworkStateManager.isNetworkAvailable2()) {
            val sceneCode = if (viewModel?.pageTag.isNullOrEmpty()) {
                "honorBoard"
            } else {
                viewModel?.pageTag
            }
            val docId = viewModel?.docId ?: ""
            val channel = viewModel?.channel ?: ""
            val enterType = NetworkUtil2.checkOffPersonalRec(
                viewModel?.pageSessionId ?: TrackEventManager.sessionId,
                sceneCode
            )
            val cpId = viewModel?.cpId ?: ""
            val sessionId = viewModel?.deeplinkTime
            val requestData = NewsDetailRequest(
                docId,
                channel,
                enterType,
                cpId,
                sceneCode = sceneCode,
                sessionId = sessionId
            )
            viewModel?.loadVideoDetailFromNews(false, requestData)
        } else {
            viewModel?.showErrorState()
        }
    }

    /**
     * Offline, only the error state is shown; otherwise the refreshing UI shows and the list
     * reloads from the start.
     */
    private fun retryLoad() {
        if (NetworkStateManager.isNetworkAvailable2()) {
            showRefreshing()
            val params = createLoadParams()
            viewModel?.loadVideoList(params, true, true)
        } else {
            viewModel?.showErrorState()
        }
    }

    /**
     * Builds feedback parameters from the intent's infosJson when no current item exists. repoInfo
     * serializes deeplinkInfoId, and no session or strategy fields are passed.
     */
    fun buildFeedbackInfo(isDislike: Boolean, position: Int?): DislikeAndReport {
        val pageId = viewModel?.getCurrentInfoId() ?: ""
        val docId = viewModel?.infosJson?.body?.honorInfoId
        val infoId = viewModel?.infosJson?.body?.infoId
        val source = viewModel?.infosJson?.body?.cpId
        val disLikeReasons = viewModel?.infosJson?.body?.disLikeReasons
        val cardType = viewModel?.infosJson?.infoClass
        val title = viewModel?.infosJson?.body?.title
        var trackInfoJsonStr = ""
        val trackInfoId = viewModel?.deeplinkInfoId
        try {
            val json = MoshiUtils.getAdapter(InfoId::class.java).toJson(trackInfoId)
            if (json != null) {
                trackInfoJsonStr = json
            }
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        val fromResourceId = viewModel?.fromResource?.fromResourceId?.json
        val sourcePageId = viewModel?.getPageSourceId()
        val coverUrl = viewModel?.infosJson?.body?.content?.coverImage?.coverImageList?.getOrNull(0)?.url
        return DislikeAndReport(
            pageId,
            docId,
            null,
            infoId,
            source,
            disLikeReasons,
            cardType,
            null,
            isMixVideo = true,
            isPictureTextAd = isDislike,
            sessionStartMode = sessionStartMode,
            title = title,
            repoInfo = trackInfoJsonStr,
            fromResourceId = fromResourceId,
            position = position,
            tpId = "P05",
            actionCallback = {}
        )
    }

    /**
     * The current video is deleted only for this class's request code, an OK result, and a
     * connected network.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d(TAG, "onActivityResult")
        if (requestCode == FEED_BACK_REQUEST_CODE_MIX_VIDEO && resultCode == Activity.RESULT_OK &&
            NetworkExtends.isNetworkConnected()
        ) {
            deleteCurrentVideo()
        }
    }

    /**
     * isFromMV skips the final play-over report. The adapter is released only when the context is
     * an Activity. TTEngineUtil.clearStrategies runs on every call, even without a view model.
     */
    fun onDestroy(isFromMV: Boolean = false) {
        Logger.d(TAG, "onDestroy")
        removeObservers()
        viewModel?.let {
            if (!isFromMV) {
                videoTracker.reportVideoOver(buildTrackInfo(), it.videoAdapter?.getCurrentItem(), it)
            }
            it.videoAdapter?.pauseOrRelease(isExit = true)
            if (context is Activity) {
                it.videoAdapter?.release {}
            }
            it.releaseAd(null, true, true)
        }
        TTEngineUtil.clearStrategies()
    }

    /**
     * Captures the current item for isItemRefresh and calls the pause callback first. It then
     * reports play-over, stops exposure, removes the network observer (onResume adds it back on
     * the detail page), pauses the adapter and stops a timer-driven ad.
     */
    fun onPause() {
        Logger.d(TAG, "onPause")
        pausedItem = viewModel?.videoAdapter?.getCurrentItem()
        pauseCallback?.invoke()
        isResumed = false
        hasPaused = true
        viewModel?.let {
            videoTracker.reportVideoOver(buildTrackInfo(), it.videoAdapter?.getCurrentItem(), it)
        }
        exposureManager.setResumed(false)
        // The network observer is registered in observeData only for the detail page, and it is
        // removed here on every pause and added again in onResume.
        NetworkStateManager.removeAvailabilityObserver(networkObserver)
        viewModel?.videoAdapter?.onPause2()
        val playerCurrentItem = viewModel?.videoAdapter?.getCurrentItem()
        if (playerCurrentItem != null) {
            if (playerCurrentItem.infoClass == "999") {
                if (playerCurrentItem.adData?.data?.subType == 4) {
                    if (viewModel?.videoAdapter?.videoStyle == "0") {
                        stopPlayTimer()
                    }
                }
            }
            // Only non-"999" items are marked as not playing.
            if (playerCurrentItem.infoClass != "999") {
                playerCurrentItem.isPlaying = false
                playerCurrentItem.isPlaying = false
            }
        }
    }

    fun setCategoryInfo(categoryInfo: TopTab?) {
        // Must be called before bind to enable pull-down exit and to seed the session and top-tab
        // ids.
        viewModel?.currentVideoInfo = categoryInfo
    }

    /** Set when the feed page is first loaded: the next resume restarts playback from the top. */
    fun setPauseCallback(callback: () -> Unit) {
        pauseCallback = callback
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        // Read at the next onResume, which clears it after restarting from the top.
        isBackgroundRefresh = needRefresh
    }

    fun setPullDownExitListener(pullDownExitListener: HwSwipeRefreshLayout.OnPullDownExitListener) {
        this.pullDownExitListener = pullDownExitListener
    }

    fun setScreenBrightnessConfigListener(screenBrightnessConfigListener: ActionListener) {
        viewModel?.videoAdapter?.setBrightnessListener(screenBrightnessConfigListener)
    }

    fun getPlayPosition(): Int {
        // Returns the adapter's countPlayed, or 0 without an adapter.
        return viewModel?.videoAdapter?.countPlayed ?: 0
    }

    fun showRefreshing() {
        viewModel?.updateRefreshState(true)
    }

    fun getSession() {
        // Blocks the calling thread until the session list has loaded and been applied.
        runBlocking {
            getSessionId()
        }
    }

    fun getViewModel(): MixVideoListViewModel? = viewModel

    /**
     * The single mode switch for the whole class. A null context or any other context type selects
     * feed-page behavior.
     */
    private fun isMixVideoDetail(): Boolean = context is MixVideoDetailActivity

    /**
     * A null result from the repository becomes an empty list, so getSessionId changes nothing.
     */
    suspend fun fetchSessionList(): List<ChannelCategory> = sessionRepository.loadFloors() ?: emptyList()

    fun finishRefresh(withTip: Boolean) {
        binding?.swipeRefreshLayout?.finishRefresh(withTip)
    }

    companion object {
        private const val TAG = "MixVideoListViewManager"
        /**
         * Matched in onActivityResult. It differs from the 10012 that setDeleteResult puts into
         * its result extras.
         */
        private const val FEED_BACK_REQUEST_CODE_MIX_VIDEO = 10011
    }
}
