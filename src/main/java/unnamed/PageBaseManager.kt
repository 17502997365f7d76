package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.dorbebex.feed.noticeview.NoticeView
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.widget.nested.NestedNoticeViewContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

/**
 * The list work of a feed page (FeedPageBase): it builds the page's content view from its layout,
 * holds the list, the pull-to-refresh layout and the notice view found there, the page's tab, its
 * visibility and the questionnaire state, and runs the page's lifecycle (initViews, resume, pause,
 * destroy) through the hooks that each kind of page overrides.
 */
open class PageBaseManager(private val pageViewModel: ChannelCategoryViewModel?) : PageManager {

    open val viewModel: ChannelCategoryViewModel?
        get() = pageViewModel

    private var topTab: TopTab? = null

    /** The tab this page shows. */
    open val channelInfo: TopTab?
        get() = topTab

    @get:JvmName("contentViewValue")
    var contentView: View? = null
        private set

    @get:JvmName("recyclerViewValue")
    var recyclerView: HwRecyclerView? = null
        private set

    @get:JvmName("swipeRefreshLayoutValue")
    var swipeRefreshLayout: HwSwipeRefreshLayout? = null
        private set

    var noticeView: NoticeView? = null
        private set

    var noticeViewContainer: NestedNoticeViewContainer? = null
        private set

    var blurPattern: HnBlurBasePattern? = null
        private set

    /** Whether the page is on screen. */
    var visibleFlag = false

    @get:JvmName("visibleFlagValue")
    val isVisibleFlag: Boolean
        get() = visibleFlag

    private var loadNextCallback: ((Int) -> Unit)? = null

    /** Told the tab position once the next tab's data may load. */
    open val pageCallback: ((tabPos: Int) -> Unit)?
        get() = loadNextCallback

    val feedService: HiFeedServiceManager
        get() = HiFeedServiceManager.instance

    /** The page's exposure reporter. */
    val reportHelper: ExposureManager by lazy { ExposureManager() }

    /** The item clicks of the page's list. */
    val reportLazy: DebouncedClickListener by lazy { VideoItemClickListener(this) }
    val reportListener: DebouncedClickListener get() = reportLazy
    val cardListener: DebouncedClickListener get() = reportLazy

    /** The clicks on the vital-news rows of the page's list. */
    val reportManager: VitalNewsAdapter.OnItemClickListener by lazy { VitalNewsClickListener(this) }

    /** The info last clicked in the list, uploaded with a questionnaire. */
    var selectedInfo: InfoIdJson? = null
    var slotHelper: QuestionnaireEntry? = null
    var gridHelper: QuestionnaireInfo2? = null
    var positionIndex = -1
    var questionnaireOffset = 0

    /** The list position the user had reached, -1 while none is recorded. */
    var scrollPosition = -1

    /** The banner tapped while the page could not open it (VideoItemClickListener.onBannerClick). */
    var bannerItem: FeedBannerItem? = null
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    fun isVisibleFlag(): Boolean = visibleFlag

    override fun getRecyclerView(): HwRecyclerView? = recyclerView

    fun recyclerView(): HwRecyclerView? = recyclerView

    fun swipeRefreshLayout(): HwSwipeRefreshLayout? = swipeRefreshLayout

    fun contentView(): View? = contentView

    fun channelInfo(): TopTab? = channelInfo

    override fun getTopTab(): TopTab? = channelInfo

    fun noticeViewContainer(): NestedNoticeViewContainer? = noticeViewContainer

    fun viewModelOrNull(): ChannelCategoryViewModel? = viewModel

    fun attachedViewHolders(): List<RecyclerView.ViewHolder> = collectVisibleViewHolders()

    fun getRefreshButton(): View? = contentView?.findViewById(R.id.float_refresh_btn)

    override fun setChannelInfo(tab: TopTab?) {
        topTab = tab
    }

    open fun setPageCallback(callback: ((Int) -> Unit)?) {
        loadNextCallback = callback
    }

    open fun getLayoutId(): Int = 0

    open fun getAdapter(): RecyclerView.Adapter<*>? = null

    open fun getCacheView(): View? = null

    /** The channel pages' layouts' binding: the view model's state shows in the notice, the refresh tip and the pull. */
    var refreshBinding: ChannelCategoryRefreshBinding? = null
        private set

    /** Inflates the page's layout (or takes a preloaded view) and binds its views. */
    override fun createContentView(context: Context): View {
        val view = getCacheView() ?: LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        if (getLayoutId() == R.layout.fragment_choice_channel || getLayoutId() == R.layout.fragment_channel_category) {
            refreshBinding = ChannelCategoryRefreshBinding(null, view).also {
                // The screen's lifecycle (the feed's activity) lets the binding observe the view model's state.
                it.lifecycleOwner = context as? LifecycleOwner
                it.setViewModel(viewModel)
            }
        }
        setContentView(view)
        return view
    }

    fun setContentView(view: View) {
        contentView = view
        recyclerView = view.findViewById(R.id.recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout)
        noticeView = view.findViewById(R.id.notice_view)
        noticeViewContainer = view.findViewById(R.id.notice_view_container)
        blurPattern = view.findViewById(R.id.blur_pattern)
    }

    /** Sets the page up once its content view is attached: views, listeners and observers. */
    open fun initViews() {
        onInitViews()
        bindPatternHelper(swipeRefreshLayout, recyclerView, noticeView)
        bindSwipeRefreshNotice()
        initNoticeViewContainer()
        initListeners()
        addObservers()
        onStartObserving()
        onSetupComplete()
    }

    open fun onInitViews() {}

    open fun bindPatternHelper(refreshLayout: HwSwipeRefreshLayout?, recyclerView: RecyclerView?, noticeView: View?) {}

    open fun bindSwipeRefreshNotice() {
        swipeRefreshLayout?.setCallback(object : HwSwipeRefreshLayout.Callback {
            override fun isEnabled(): Boolean = isSupportPullDown()
            override fun needToWait(): Boolean = false
            override fun onRefreshStart() = onRefreshStart2()
            override fun onScrollUp() {}
        })
    }

    open fun initNoticeViewContainer() {}

    /** The channel pages' notice: offline its button opens the network settings; any other tap reloads the page. */
    open fun initListeners() {
        refreshBinding?.noticeView?.clickListener = object : DebouncedClickHandler() {
            override fun onViewClicked(view: View, button: Int, state: Int) {
                if (state == 2 && button == 0) SystemUiHelper.showNetworkSettingDialog(view.context) else onRefreshClicked()
            }
        }
    }

    open fun addObservers() {}

    open fun removeObservers() {}

    open fun onStartObserving() {}

    open fun onSetupComplete() {}

    open fun initColumn(newConfig: Configuration?) {
        refreshColumn(0)
    }

    open fun initColumnDefault(newConfig: Configuration? = null) {
        initColumn(newConfig)
    }

    override fun refreshColumn(marginTop: Int) {}

    override fun onConfigurationChanged(newConfig: Configuration?) {
        initColumnDefault(newConfig)
    }

    open fun onViewShowing(isShowing: Boolean, isDirect: Boolean) {
        visibleFlag = isShowing
        if (isShowing) {
            onViewVisible()
        }
    }

    open fun onViewVisible() {}

    open fun onEnterPage(isStart: Boolean) {
        loadFirstPage()
    }

    open fun loadFirstPage() {
        tryLoadData()
    }

    open fun loadData() {}

    open fun tryLoadData() {
        refreshData()
    }

    open fun tryLoadNextData() {}

    override fun refreshData() {}

    open fun onRefreshStart2() {
        refreshData()
    }

    open fun onRefreshClicked() {
        refreshFromTop()
    }

    open fun refreshFromTop() {
        recyclerView?.scrollToPosition(0)
        onRefreshStart2()
    }

    open fun scrollToTopAndRefresh() {
        scrollToTop()
        onRefreshStart2()
    }

    override fun scrollToTop() {
        recyclerView?.scrollToTop()
    }

    open fun backToTop() {
        recyclerView?.scrollToPosition(0)
    }

    open fun stopScroll() {
        recyclerView?.stopScroll()
    }

    open fun isListSettling(): Boolean = recyclerView?.scrollState == RecyclerView.SCROLL_STATE_SETTLING

    open fun onScrollStateChanged2(newState: Int) {}

    open fun dispatchChildScroll(dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    fun recordScrollState(recyclerView: RecyclerView) {
        val holder = recyclerView.getChildAt(recyclerView.childCount - 1)?.let { recyclerView.getChildViewHolder(it) }
        scrollPosition = holder?.layoutPosition ?: -1
    }

    fun scrollForQuestionnaire(imeHeight: Int) {
        if (imeHeight > 0 && positionIndex >= 0) {
            recyclerView?.scrollToPosition(positionIndex)
        }
    }

    open fun setRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = isRefreshing
    }

    open fun isCanRefresh(): Boolean = swipeRefreshLayout?.isCanRefresh ?: false

    open fun setSwipeStateByNewsType() {}

    open fun postRefreshCheck() {}

    open fun hasLoadError(): Boolean = noticeView?.state?.let { it != 0 } ?: false

    open fun isCheckLocked(): Boolean = false

    open fun canShowFullScreen(): Boolean = false

    open fun isSupportPullDown(): Boolean = true

    open fun onNetworkChanged(it: Boolean) {
        if (it) {
            tryLoadData()
        }
    }

    /** The views of the list on screen now. */
    open fun collectVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val list = recyclerView ?: return emptyList()
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
    }

    fun loadRecyclerViewDrawable(recyclerView: RecyclerView) {
        recyclerView.adapter?.notifyDataSetChanged()
    }

    open fun releaseRecyclerViewDrawable(recyclerView: RecyclerView?, keepCover: Boolean?, stopAnimation: Boolean?) {
        recyclerView?.recycledViewPool?.clear()
    }

    open fun deleteInfo(infoId: InfoIdJson, type: String? = null) {}

    open fun onInfoChanged(infoId: InfoIdJson, value: String?) {}

    open fun refreshAdViews() {}

    open fun onFloatingButtonHidden() {}

    open fun onFloatingStateChanged() {}

    open fun onQuestionnaireFetched() {}

    open fun onQuestionnaireIgnored(): Boolean = false

    open fun removeQuestionnaire() {}

    /** A questionnaire came for this page: it is shown once the page has it. */
    fun onReleaseExtra() {
        runOnUiThread { onQuestionnaireFetched() }
    }

    fun runOnUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    fun startActivityOf(context: Context, intent: Intent, needCarryBackTrace: Boolean = false) {
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runCatching { context.startActivity(intent) }.onFailure { Logger.e(TAG, "startActivity failed: $it") }
    }

    fun setBannerItem(item: FeedBannerItem?) {
        bannerItem = item
    }

    /**
     * A row's close button while a video plays or the user is logged in: the feed opens full
     * screen, then the dislike choices of [item] show at the button.
     */
    open fun openFullScreen(view: View, item: InfoStream, position: Int) {
        FeedMainManager.toFullScreen { showDislike(view, item, position) }
    }

    /** A row's close button otherwise: the dislike choices of the row at [position] show at the button. */
    open fun handleCancelClick(view: View, position: Int) {
        val item = (getAdapter() as? BaseListAdapter<*>)?.currentList?.getOrNull(position) as? InfoStream ?: return
        showDislike(view, item, position)
    }

    /** The dislike popup of a row; a dislike removes the row from the list. */
    private fun showDislike(view: View, item: InfoStream, position: Int) {
        val tab = channelInfo
        val board = BoardRegistry.currentPair()
        val contents = DislikeAndReport(
            tab?.getTopTabId() ?: "",
            item.uniqueId,
            "feed",
            item.infoId,
            item.bodyJson?.cpId,
            item.bodyJson?.disLikeReasons,
            item.infoClass,
            sessionStartMode = AppSettings.userId,
            title = item.bodyJson?.title,
            topTabName = tab?.getTopTabName(),
            topTabPos = tab?.getTopTabPos(),
            position = position,
            repoInfo = item.bodyJson?.repoInfo,
            tpId = board.first,
            tpName = board.second,
            sessionId = tab?.getSessionId(),
            bizStrategies = item.bodyJson?.bizStrategies,
            bizStrategiesDigest = item.bodyJson?.bizStrategiesDigest,
            actionCallback = { removed ->
                if (removed) {
                    (getAdapter() as? BaseListAdapter<*>)?.removeItem(position)
                }
            }
        )
        ChannelManager.showFeedbackPopup(view.context, view, contents, sessionId = tab?.getSessionId())
    }

    open fun startPage(intent: Intent, cls: Class<*>) {
        contentView?.context?.let { startActivityOf(it, intent.setClass(it, cls)) }
    }

    open fun onResumeSetup() {
        visibleFlag = true
        onPageShow()
    }

    open fun onPauseSetup() {
        visibleFlag = false
    }

    open fun onPageShow() {}

    override fun onResume() {
        onResumeSetup()
    }

    override fun onPause() {
        onPauseSetup()
        pauseVisibleHolders()
    }

    open fun pauseVisibleHolders() {}

    open fun restoreViews() {
        contentView?.let { setContentView(it) }
    }

    open fun onDetachPager() {
        onBodyDetached()
    }

    open fun onBodyDetached() {}

    open fun onDestroyView() {
        removeObservers()
        onReleaseCache()
        releaseAdapter()
    }

    open fun onReleaseCache() {}

    open fun releaseAdapter() {}

    /** Tears the page down: observers, list and views. */
    open fun hideRefreshButtonBackground() {
        getRefreshButton()?.clearAnimation()
        onDestroyView()
        releaseRecyclerViewDrawable(recyclerView, false, true)
    }

    override fun onDestroy() {
        hideRefreshButtonBackground()
        contentView = null
        recyclerView = null
        swipeRefreshLayout = null
        noticeView = null
        noticeViewContainer = null
        blurPattern = null
    }

    // The video pages' hooks; the other pages have no player.
    open fun onVideoCompleted() {}
    open fun showTrafficRemind() {}
    open fun onAdPlayStateChanged(isKeepScreenOn: Boolean) {}
    open fun onReplayImageClick() {}
    open fun setScrollPlay(isScroll: Boolean) {}
    open fun setDuration(duration: Int) {}
    open fun onPlayError(errorMessage: String) {}
    open fun playNextVideo() {}
    open fun enterFullScreen(orientation: Int) {}
    open fun exitFullScreen(orientation: Int) {}
    open fun isFullScreen(): Boolean = false
    open fun onFirstItem() {}

    companion object {
        private const val TAG = "PageBaseManager"
    }
}
