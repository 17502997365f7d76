package com.hihonor.feed.ui.feedvideo.detailList

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityFeedVideoDetailListBinding
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import unnamed.AdData
import unnamed.BaseViewModel
import unnamed.ElapsedTimer
import unnamed.ExposureManager
import unnamed.FeedBindingAdapters
import unnamed.FeedItem
import unnamed.FeedPrivacyManager
import unnamed.FeedVideoDetailListData
import unnamed.FeedVideoDetailListModel
import unnamed.FeedVideoPlayManager
import unnamed.BoardRegistry
import unnamed.VideoTrackEventManager

/**
 * The short-video detail list (ChannelManager and the feed's dispatch open it for a video card):
 * the video that was opened plays first and its related videos, with the ads between them, follow
 * in one list that plays the item it settles on. The base reads the launch parameters; this joins
 * the pieces of this folder: the list adapter, the view model, the layout manager and the delayed
 * scroll, delete and player-event steps that take the activity as their parameter.
 */
class FeedVideoDetailListActivity :
    FeedVideoDetailListBaseActivity<ActivityFeedVideoDetailListBinding>(), DetailListView {

    private val viewModel: FeedVideoDetailListModel by ViewModelLazy(
        FeedVideoDetailListModel::class,
        ViewModelStoreProvider(this),
        ViewModelFactoryProvider(this)
    )

    /** The view model, in the two forms that the delayed steps read it by. */
    val viewModelOf: FeedVideoDetailListModel
        get() = viewModel

    fun viewModelOf(): FeedVideoDetailListModel = viewModel

    val layoutManager: WrapContentLinearLayoutManager by lazy { LayoutManagerProvider.instance() }
    private val playTimer: ElapsedTimer by lazy { ElapsedTimerProvider.instance() }
    private val videoTrackEventManager: VideoTrackEventManager by lazy { VideoTrackEventManagerFactory.instance() }
    private val exposureManager: ExposureManager by lazy { ExposureManagerProvider.instance() }

    internal lateinit var adapter: FeedVideoDetailListAdapter
        private set

    /** True while an item is being deleted, so that the scroll does not start another play. */
    private var deleting = false
    private var dislikeDeleting = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollEndPlay(recyclerView)
            }
        }
    }

    private val stateObserver = Observer<FeedVideoDetailListModel.ViewState> { state ->
        when (state) {
            is FeedVideoDetailListModel.ViewState.LoadingState -> showLoading()
            is FeedVideoDetailListModel.ViewState.GetVideoSuccess -> {
                hideLoading()
                // The item now has its play address: it plays if it is still the current one.
                if (adapter.getCurrentItem() == state.data) {
                    adapter.playCurrentVideo()
                }
            }
            is FeedVideoDetailListModel.ViewState.GetVideoFail -> {
                hideLoading()
                FeedVideoPlayManager.getCoverLayer(adapter.getCurrentPlayView())?.showRetry()
            }
            is FeedVideoDetailListModel.ViewState.GetOutSideDataSuccess -> {
                updateInfoStream(state)
                loadList()
            }
            is FeedVideoDetailListModel.ViewState.RemovedState -> finish()
            else -> {}
        }
    }

    private val listObserver = Observer<BaseViewModel.ListState> { state ->
        FeedBindingAdapters.bindVideoItems(mBinding.recycler, state)
    }

    override fun getLayoutId(): Int = R.layout.activity_feed_video_detail_list

    override fun initViews() {
        adapter = FeedVideoDetailListAdapter(
            this,
            this,
            playTimer,
            firstPlayPending = isFirstLaunch,
            videoTrackEventManager = videoTrackEventManager,
            pair = BoardRegistry.getPageParams(),
            autoPlayEnabled = FeedPrivacyManager.getRecommendStatus() == 0
        )
        adapter.setEventListener(PlayerEventListener(this))
        mBinding.recycler.also {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.itemAnimator = null
            it.addOnScrollListener(scrollListener)
            exposureManager.bindRecyclerView(it)
        }
    }

    override fun initData() {
        viewModel.state4.observe(this, stateObserver)
        viewModel.listState.observe(this, listObserver)
        if (isFromOutside) {
            // The stream comes from the server first; the list follows in the state observer.
            viewModel.getOutSideDataRequest(NewsDetailRequest(honorInfoId, channel3, null, extInfo))
        } else {
            loadList()
        }
    }

    /** The opened video first, then its related list. */
    private fun loadList() {
        viewModel.categoryId = mInfoCategoryId.orEmpty()
        viewModel.callPosition = resolveCallPosition()
        viewModel.cpId = mCpId.orEmpty()
        viewModel.infoId = mInfoId
        viewModel.nativeSessionId = sessionId
        trackingInfo?.let {
            adapter.submitData(listOf(it), true)
            viewModel.getVideoDetail(it)
        }
        viewModel.getVideoRelatedList(true)
    }

    fun setDeleting(deleting: Boolean) {
        this.deleting = deleting
    }

    fun setDislikeDeleting(deleting: Boolean) {
        dislikeDeleting = deleting
    }

    /** A video's play event asks to keep the result for the caller. */
    fun setPendingResult(pending: Boolean) {
        isResultPending = pending
    }

    fun setPendingSuccess(pending: Boolean) {
        isResultPending = pending
    }

    /** Plays the item that the list settled on, unless an item is being deleted. */
    fun onScrollEndPlay(recyclerView: RecyclerView) {
        if (deleting || dislikeDeleting) {
            return
        }
        val position = FeedVideoPlayManager.getMostVisibleItemPosition(recyclerView)
        if (position < 0) {
            return
        }
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.let {
            itemClick(position, view = it)
        }
    }

    fun recycleScrollOf(recyclerView: RecyclerView) {
        onScrollEndPlay(recyclerView)
    }

    /** The current video ended: the next item plays, scrolled to the top. */
    fun onPlayNextRequest() {
        val next = (adapter.currentPlayPosition ?: return) + 1
        if (next >= adapter.currentList.size) {
            return
        }
        lifecycleScope.launch { smoothScrollToTop(this@FeedVideoDetailListActivity, next) }
    }

    fun playNextOf() {
        onPlayNextRequest()
    }

    override fun startTargetActivity(intent: Intent, clazz: Class<*>) {
        intent.setClass(this, clazz)
        startActivity(intent)
    }

    override fun setLoadingState(loading: Boolean) {
        if (loading) showLoading() else hideLoading()
    }

    /** An ad was disliked: it leaves the list, and the list plays again once it settled. */
    override fun updateItem(viewType: Int, adData: AdData?) {
        val position = adapter.findItemPositionByAd(adData)
        if (position < 0) {
            return
        }
        deleting = true
        if (position == adapter.currentPlayPosition) {
            adapter.releaseCurrentPlayView()
        }
        adapter.removeItem(position) {
            lifecycleScope.launch { adDislikeClickCoroutine(this@FeedVideoDetailListActivity) }
        }
    }

    override fun itemClick(position: Int, realExpose: Boolean, view: View, isFromList: Boolean) {
        val item = adapter.currentList.getOrNull(position) ?: return
        if (!adapter.updatePlayPosition(position)) {
            return
        }
        lifecycleScope.launch { ScrollToTopCoroutine(position, this@FeedVideoDetailListActivity).run() }
        // An item without a valid address gets it first; the state observer then plays it.
        if (item.infoClass == "999" || FeedVideoPlayManager.isPlayable(item)) {
            adapter.playCurrentVideo()
            playTimer.start()
        } else {
            viewModel.getVideoDetail(item)
        }
    }

    override fun setRefreshing(isRefreshing: Boolean?) {
        isRefreshing?.let { viewModel.updateRefreshState(it) }
    }

    override fun onExposure(trackingInfo: FeedVideoDetailListData, position: Int) {
        Logger.d(TAG, "onExposure position:$position")
    }

    override fun hideLoading() {
        FeedVideoPlayManager.getCoverLayer(adapter.getCurrentPlayView())?.hideAllViews()
    }

    override fun onItemViewClick(view: View, infoStream: FeedItem, position: Int) {
        itemClick(position, view = view)
    }

    override fun showLoading() {
        FeedVideoPlayManager.getCoverLayer(adapter.getCurrentPlayView())?.showLoading()
    }

    override fun onChildViewClick(position: Int, view: View) {
        itemClick(position, view = view)
    }

    override fun onPlayProgress(progress: Long) {
        playTimer.start()
    }

    override fun retryPlayVideoView(isRetry: Boolean) {
        val item = adapter.getCurrentItem() ?: return
        if (FeedVideoPlayManager.isPlayable(item)) {
            adapter.playCurrentVideo()
        } else {
            viewModel.getVideoDetail(item)
        }
    }

    /** The list plays in portrait; full screen turns the screen to the orientation the player's layer asks for. */
    override fun isFullScreen(): Boolean =
        resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    override fun enterFullScreen(orientation: Int) {
        requestedOrientation = orientation
    }

    override fun exitFullScreen(orientation: Int) {
        requestedOrientation = orientation
    }

    /** The video played to its end: the play timer stops until it is played again. */
    override fun setDuration(duration: Int) {
        playTimer.pause()
    }

    override fun reset() {
        playTimer.elapsedMillis = 0
    }

    override fun showMessage(message: String) {
        Logger.i(TAG, "play error $message")
        FeedVideoPlayManager.getCoverLayer(adapter.getCurrentPlayView())?.showUnableToPlay()
    }

    override fun onPause() {
        super.onPause()
        adapter.pauseCurrentPlay(true)
        playTimer.pause()
    }

    override fun onResume() {
        super.onResume()
        if (adapter.currentPlayPosition != null) {
            adapter.recoverPlay()
        }
    }

    override fun onDestroy() {
        adapter.activityDestroyed = true
        adapter.releaseCurrentPlayView(isActivityDestroyed = true)
        mBinding.recycler.removeOnScrollListener(scrollListener)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "FeedVideoDetailListActivity_Log"
    }
}
