/*
 * Drives a feed list on the board, together with a notice area that stands in for it while content
 * is loading, has failed or is empty. setTitleContainer inflates the notice view.
 * setContentContainer inflates the RecyclerView, wires the adapter, scroll listener and exposure
 * tracking, and sets viewInit. Until viewInit is set, setContent, setBannerView and the show
 * methods are ignored. The one exception is a network failure, which is remembered and shown later
 * by initView. Items in infoStreams reach the adapter only together with a banner view. Exposures,
 * clicks and frequency counts are reported through TrackManager, TrackEventManager,
 * FreqCtrlManager and the lazy eventTracker. release drops the views and observers and clears
 * viewInit.
 */
package com.hihonor.intelligent.feature.feed.presentation.manager

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.net.model.ClickActionJson
import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.widget.BannerView
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.intelligent.feature.manager.BannerManager
import com.hihonor.intelligent.feature.manager.PersonalContentManager
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.Logger
import java.util.ArrayList
import unnamed.AppContext2
import unnamed.BaseCardViewHolder2
import unnamed.SdkStateHolder
import unnamed.DebouncedClickListener
import unnamed.DeviceConfig
import unnamed.ItemClickListener
import unnamed.GrayViewUtils
import com.hihonor.servicecore.utils.NetworkUtils
import unnamed.ExposureEndListener
import unnamed.ExposureHelper
import unnamed.ExposureItemTrackData
import unnamed.ExposureStateListener
import unnamed.ExposureTarget
import unnamed.FeedItem
import unnamed.FreqCtrlManager
import unnamed.HomeCardAdapter
import unnamed.LogReporter
import unnamed.LogShowItem
import unnamed.NetworkDialogManager
import unnamed.ReportUseCaseImpl
import unnamed.SwitchManager
import unnamed.TrackEventManager
import unnamed.ViewLayerHelper

class FeedManager {

    /**
     * View references filled by setTitleContainer and setContentContainer; release sets every one
     * of them back to null.
     */
    private var contentContainer: FrameLayout? = null
    private var titleContainer: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: HomeCardAdapter? = null
    private var bannerView: BannerView? = null
    private var noticeView: NoticeView? = null
    /**
     * True from setContentContainer until release; setContent, setBannerView and the show methods
     * check it first.
     */
    private var viewInit = false
    /**
     * Holds a state requested before viewInit; only STATE_LOADING or STATE_LOAD_FAIL is ever
     * stored here, and initView replays only the failure.
     */
    private var pendingState = STATE_NONE
    /**
     * Created at most once per RecyclerView; release nulls it so a later container gets its own
     * helper.
     */
    private var exposureHelper: ExposureHelper<Any>? = null
    /**
     * setContent replaces this by reference, so the daily entry inserted by updateAdapterData also
     * lands in the caller's list.
     */
    private var infoStreams: MutableList<FeedItem> = ArrayList()
    /**
     * Last gray flag applied to the list; compared against new config values so unchanged values
     * are not applied again.
     */
    var isViewGray: Boolean = false

    /**
     * When false, exposure callbacks are dropped unless they are replacements;
     * setScrollingState(true) clears it and any non-idle scroll state sets it again.
     */
    private var allowExposure = true

    fun setAllowExposure(allowExposure: Boolean) {
        Logger.d(TAG, "isAllowExposure is set from ${this.allowExposure} to $allowExposure")
        this.allowExposure = allowExposure
    }

    fun isAllowExposure(): Boolean {
        return allowExposure
    }

    /**
     * Stores the list but submits it only when a banner view is already known; otherwise
     * setBannerView submits it later.
     */
    fun setContent(infoStreams: MutableList<FeedItem>) {
        Logger.d(TAG, "FeedManager.setContent viewInit=$viewInit")
        if (!viewInit) {
            return
        }
        this.infoStreams = infoStreams
        val view = bannerView
        if (view != null) {
            Logger.d(TAG, "setContent")
            updateAdapterData(view)
        }
    }

    /**
     * The container must sit in a ConstraintLayout, because its params are cast without a check.
     * Its top margin grows by one ui_1_px, so a margin of 24 px becomes 25.
     */
    fun setContentContainer(feedContentContainer: FrameLayout?) {
        Logger.i(TAG, "FeedManager.setContentContainer")
        contentContainer = feedContentContainer
        feedContentContainer?.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            val mIParams = it.layoutParams as? ViewGroup.MarginLayoutParams
            val marginTop = mIParams?.topMargin ?: 0
            val disMargin = it.context.resources.getDimensionPixelSize(R.dimen.ui_1_px)
            Logger.i(TAG, "mFeedContentContainer.setMargin marginTop =$marginTop,disMargin = $disMargin")
            lp.setMargins(0, marginTop + disMargin, 0, 0)
            // attachToRoot is true, so the layout is added into the container, and the
            // RecyclerView is then looked up inside it.
            LayoutInflater.from(AppContext2.getContext()).inflate(R.layout.feed_content_container, it, true)
            recyclerView = contentContainer?.findViewById(R.id.feed_recyclerView)
            // Each of these four calls reads recyclerView, so they must run after the lookup
            // above.
            observeFeedViewGray()
            initRecyclerView()
            registerScrollListener()
            setRecycleExposure()
        }
        // Set even when the container is null; the show methods then run but find no views to
        // change.
        viewInit = true
        initView()
        // The lazy observer is the same instance on every call, which lets release remove exactly
        // this registration.
        NetworkStateManager.observeAvailability(visibilityObserver)
        // When offline nothing is fetched or shown here; the notice state is left to the other
        // show calls.
        if (NetworkUtils.isNetworkConnected(AppContext2.getContext())) {
            showContentView()
            featureManager.fetchData()
            cardManager.loadData()
        }
    }

    /**
     * Lazy so that register and remove both use one Observer object.
     */
    private val visibilityObserver: Observer<Boolean> by lazy {
        Observer<Boolean> {
            onVisibilityChanged(it)
        }
    }

    /**
     * 监听信息流的灰色化控制
     */
    fun observeFeedViewGray() {
        Logger.d(TAG, "setFeedViewGray")
        // Only the string "1" turns gray on; any other value, including null, turns it off, since
        // TextUtils.equals tolerates null.
        AppConfigManager.observe<String>("is_gray") {
            Logger.d(TAG, "configValueObserver: $it")
            val isGray = TextUtils.equals(it, "1")
            if (isGray != isViewGray) {
                isViewGray = isGray
                Logger.d(TAG, if (isViewGray) "FeedManager setFeedViewGray needs to be grayed out" else "FeedManager setFeedViewGray does not need to be grayed out")
                GrayViewUtils.setGray(recyclerView, isViewGray)
            }
        }
    }

    /**
     * Returns early without a RecyclerView or when a helper already exists, so repeated calls do
     * not stack trackers.
     */
    fun setRecycleExposure() {
        val view = recyclerView ?: return
        if (exposureHelper != null) return
        exposureHelper = ExposureHelper<Any>(
            recyclerView = view,
            exposureStateListener = object : ExposureStateListener {
                override fun onExposureStateChanged(
                    bindExposureData: Any,
                    exposureKey: String?,
                    position: Int,
                    isReplaced: Boolean,
                    appVersion: String?,
                    locatedType: String?,
                    isOverRunCycle: Boolean
                ) {
                    // Replacement events still pass through while exposure is disallowed.
                    if (!isAllowExposure() && !isReplaced) {
                        Logger.d(TAG, "setRecycleExposure, is not allowExposure")
                        return
                    }
                    // Banner exposure is handed to InfoCardViewHelper with !isReplaced as its flag
                    // and then stops, so banner items never reach reportExposure.
                    if (exposureKey == "hiboardFeedBannerItem") {
                        InfoCardViewHelper.checkBannerExposure(!isReplaced, "hiboardFeedBannerItem")
                        return
                    }
                    // isReplaced is false on this path, so reportExposure always takes its branch
                    // that builds a LogShowItem.
                    if (!isReplaced && exposureKey == "hiboardFeedInfoList") {
                        reportExposure(bindExposureData, appVersion, isReplaced, locatedType)
                    }
                }
            },
            exposureEndListener = object : ExposureEndListener {
                // Builds one LogShowItem per ended target whose item is ExposureItemTrackData,
                // using the target's start time and exposure time. Other targets are skipped. The
                // result is flushed even if nothing survived the filter.
                override fun onExposureEnd(endExposureList: List<ExposureTarget>, isFirstStart: Boolean) {
                    if (endExposureList.isEmpty()) {
                        Logger.i(TAG, "endExposureList is empty")
                        return
                    }
                    val reportList = ArrayList<LogShowItem>()
                    endExposureList.forEach { target ->
                        val bindData = target.getItemObject() as? ExposureItemTrackData ?: return@forEach
                        reportList.add(
                            LogShowItem(
                                bodyJson = bindData.infoStream.bodyJson,
                                categoryId = bindData.categoryId,
                                cpRequestId = bindData.infoStream.requestId.orEmpty(),
                                callPosition = bindData.callPosition,
                                eventTime = target.exposureStartTime,
                                duration = target.exposureTime,
                                infoClass = bindData.infoStream.infoClass
                            )
                        )
                    }
                    TrackEventManager.flushExposures(
                        reportList,
                        startTime = "",
                        reportData = { reportList, requestId, clientName ->
                            eventTracker.reportShow(reportList, requestId, clientName)
                        }
                    )
                }
            }
        )
    }

    /**
     * Each call adds one more listener. Dragging or settling re-enables exposure and marks the
     * slide status "1"; reaching idle asks BannerManager to check its loop.
     */
    private fun registerScrollListener() {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE){
                    setAllowExposure(true)
                    TrackManager.getInstance().setSlideStatus("1")
                }
                else{
                    BannerManager.getInstance().checkLoop()
                }
            }
        }
        )
    }

    /**
     * Inflates the top layout into the given container. The notice view's params must be
     * RelativeLayout params, and its top margin gets the same extra ui_1_px as the content
     * container.
     */
    fun setTitleContainer(feedTopContainer: LinearLayout?) {
        titleContainer = feedTopContainer
        titleContainer?.let { view ->
            Logger.i(TAG, "FeedManager.setTitleContainer")
            noticeView = LayoutInflater.from(AppContext2.getContext())
                .inflate(R.layout.feed_top_container, view, true)
                .findViewById(R.id.view_notice_info_flow)
            noticeView?.let {
                val lp = it.layoutParams as RelativeLayout.LayoutParams
                val mIParams = it.layoutParams as? ViewGroup.MarginLayoutParams
                val marginTop = mIParams?.topMargin ?: 0
                val disMargin = view.context.resources.getDimensionPixelSize(R.dimen.ui_1_px)
                Logger.i(TAG, "noticeView.setMargin marginTop =$marginTop,disMargin = $disMargin")
                lp.setMargins(0, marginTop + disMargin, 0, 0)
            }
            noticeView?.setTag("TAG_BOTTOM_LAYOUT_NOTICE_VIEW")
            // Starts INVISIBLE; showContentView later hides it with GONE, and the other show
            // methods set a state on it.
            noticeView?.visibility = View.INVISIBLE
            noticeView?.clickListener = object : ItemClickListener {
                override fun onClick(view: View, index: Int, id: Int) {
                    Logger.i(TAG, "mNoticeView.onClick index = $index")
                    // Index -1 retries both data fetches and index 0 opens the network dialog; any
                    // other index does nothing.
                    if (index == -1) {
                        featureManager.fetchData()
                        cardManager.loadData()
                    }
                    if (index == 0) {
                        NetworkDialogManager.startNetworkDialog(AppContext2.getContext())
                    }
                }
            }
        }
    }

    /**
     * Unlike loading and failure, no pending state is kept when called before viewInit.
     */
    fun showContentView() {
        Logger.i(TAG, "FeedManager.showContentView viewInit=$viewInit")
        if (!viewInit) {
            return
        }
        contentContainer?.visibility = View.VISIBLE
        noticeView?.visibility = View.GONE
        noticeView?.setState(STATE_NONE)
    }

    fun showLoadingView() {
        Logger.i(TAG, "FeedManager.showLoadingView viewInit=$viewInit")
        if (!viewInit) {
            // This is recorded, but initView replays only STATE_LOAD_FAIL and then resets the
            // value to STATE_NONE.
            pendingState = STATE_LOADING
            return
        }
        contentContainer?.visibility = View.GONE
        noticeView?.setState(STATE_LOADING)
    }

    fun showNetErrorView() {
        Logger.i(TAG, "FeedManager.showNetErrorView viewInit=$viewInit")
        if (!viewInit) {
            pendingState = STATE_LOAD_FAIL
            return
        }
        contentContainer?.visibility = View.GONE
        noticeView?.setState(STATE_LOAD_FAIL)
        // Besides switching the notice view, marks the tp status "4" in TrackManager.
        TrackManager.getInstance().setTpStatus("4")
    }

    fun showNoDataView() {
        Logger.i(TAG, "FeedManager.showNoDataView viewInit=$viewInit")
        // Also leaves no pending state when called before viewInit.
        if (!viewInit) {
            return
        }
        contentContainer?.visibility = View.GONE
        noticeView?.setState(STATE_NO_DATA)
    }

    /**
     * Does nothing when the banner is null, so the adapter keeps its previous banner and items.
     */
    private fun updateAdapterData(banner: BannerView?) {
        Logger.i(TAG, "FeedManager.updateAdapterData styleChange $banner")
        if (banner != null) {
            // 列表首位补一个 daily 项
            if (infoStreams.isNotEmpty() && infoStreams[0].infoClass != "daily") {
                infoStreams.add(0, FeedItem(null, "daily"))
            }
            // Outline clipping of the banner is turned off only for a tablet in landscape.
            if (DeviceConfig.isTablet() && DeviceConfig.isLandscape()) {
                banner.setClipToOutline(false)
            }
            adapter?.setBanner(banner)
            adapter?.submitData(infoStreams, false)
        }
    }

    /**
     * initRecyclerView installs a new, empty adapter, so the items must be resubmitted right
     * after; without a banner view the list stays empty.
     */
    private fun updateViewBackground() {
        Logger.i(TAG, "FeedManager.updateViewBackGround")
        initRecyclerView()
        updateAdapterData(bannerView)
        noticeView?.let {
            it.applyTheme()
            it.background = ContextCompat.getDrawable(AppContext2.getContext(), R.drawable.info_card_feed_bg)
        }
    }

    /**
     * The content layout must contain feed_floor_hints, because the TextView returned by the
     * lookup is used without a null check.
     */
    fun changeContentAndHintsColor() {
        Logger.d(TAG, "changeContentAndHintsColor changeStyle")
        contentContainer?.let {
            it.setBackgroundColor(
                it.resources.getColor(com.hihonor.hiboard.R.color.magic_color_bg, AppContext2.getContext().theme)
            )
            it.findViewById<TextView>(R.id.feed_floor_hints).setTextColor(
                it.resources.getColor(com.hihonor.hiboard.R.color.magic_color_text_tertiary, AppContext2.getContext().theme)
            )
        }
    }

    /**
     * Every call creates a fresh adapter with its own click listener. Nulling itemAnimator means
     * list updates are not animated.
     */
    private fun initRecyclerView() {
        // 初始化 Adapter
        adapter = HomeCardAdapter()

        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        val linearLayoutManager = LinearLayoutManager(AppContext2.getContext())
        recyclerView?.layoutManager = linearLayoutManager
        adapter?.let { homeCardAdapter ->
            homeCardAdapter.listener = object : DebouncedClickListener() {
                override fun onViewPositionClick(view: View, position: Int) {
                    super.onViewPositionClick(view, position)
                    // The clicked adapter position is mapped to a content position before lookup;
                    // getOrNull yields no item when it falls outside currentList.
                    val itemAdapterPosition = homeCardAdapter.toContentPosition(position)
                    val item = homeCardAdapter.currentList.getOrNull(itemAdapterPosition)
                    Logger.i(TAG,"--- onRealItemClick infoClass:${item?.infoClass} position:$itemAdapterPosition")
                    item?.let {
                        handleItemClick(it, itemAdapterPosition)
                        // Frequency type "1" is reported for clicks, while setScrollingState
                        // reports "0" for a shown item under the same key.
                        FreqCtrlManager.commonReportFreq("1", it.uniqueId, "feed_personal_freq_ctrl")
                    }
                }
            }
        }
    }

    /**
     * Tracks the item with event flag "0", the exposure case, where handleItemClick passes "1".
     * eventTime and duration are parsed from the string arguments, so null or non-numeric text
     * such as "abc" gives 0.
     */
    private fun reportExposure(bindData: Any?, exposureKey: String?, replaced: Boolean, locatedType: String?) {
        val bindExposureData = bindData as? ExposureItemTrackData
        if (bindExposureData != null) {
            TrackManager.getInstance().trackItemEvent(bindExposureData.infoStream, exposureKey?:"", bindExposureData.resourcePosition?:"", "0")
            if (!replaced) {
                val reportItem = LogShowItem(
                    bodyJson = bindExposureData.infoStream.bodyJson,
                    categoryId = bindExposureData.categoryId,
                    cpRequestId = bindExposureData.infoStream.requestId.orEmpty(),
                    callPosition = bindExposureData.callPosition,
                    eventTime = locatedType?.toLongOrNull() ?: 0L,
                    duration = exposureKey?.toLongOrNull() ?: 0L,
                    infoClass = bindExposureData.infoStream.infoClass
                )
                // Adds a single item to TrackEventManager's pending exposures, with a callback
                // that sends through eventTracker.
                TrackEventManager.addExposureList(
                    listOf(reportItem),
                    startTime = "",
                    reportData = { reportList, requestId, clientName ->
                        eventTracker.reportShow(reportList, requestId, clientName)
                    }
                )
            }
        } else {
            Logger.d(TAG, "exposure item is not ExposureItemTrackData")
        }
    }

    /**
     * reportPageLeave("homescreen") runs once, when the tracker is first created on its first use.
     */
    private val eventTracker: LogReporter by lazy {
        ReportUseCaseImpl().apply {
            reportPageLeave("homescreen")
        }
    }

    /**
     * While scrolling, exposure is paused and disallowed. When scrolling stops, exposure resumes,
     * the slide status is reported and a frequency count is sent for the item at index 1.
     */
    fun setScrollingState(isScrolling: Boolean){
        if(isScrolling){
            setAllowExposure(false)
            exposureHelper?.pauseExposure()
        }else{
            setAllowExposure(true)
            exposureHelper?.resumeExposure()
            TrackManager.getInstance().reportSlideStatus()
            // Index 1 is the entry after the daily item that updateAdapterData puts first.
            val infoFlowFirst = infoStreams.getOrNull(1)
            infoFlowFirst?.uniqueId?.let {
                FreqCtrlManager.commonReportFreq("0", it, "feed_personal_freq_ctrl")
            }
        }
    }

    /**
     * Works on a copy of the attached view holders; only BaseCardViewHolder2 holders whose images
     * failed are reset through onDataReset.
     */
    fun reloadFailedImages() {
        val list = mutableListOf<RecyclerView.ViewHolder>()
        list.addAll(getVisibleViewHolders())
        list.forEach {
            if (it is BaseCardViewHolder2<*>) {
                if (it.isImageLoadFailed) {
                    val item = it.feedItem
                    Logger.d("${item?.title()} load image failed, need reload")
                    it.onDataReset()
                }
            }
        }
    }

    /**
     * Collects the holders of the views currently attached to the layout manager, which includes
     * rows that are only partly on screen.
     */
    private fun getVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val views = mutableListOf<RecyclerView.ViewHolder>()
        val layoutManager = recyclerView?.layoutManager
        layoutManager?.let {
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                child?.let { childView -> recyclerView?.getChildViewHolder(childView) }?.let { viewHolder->
                    views.add(viewHolder)
                }
            }
        }
        return views
    }

    fun initView() {
        // With the feed switch off this returns before pendingState is cleared, so a stored state
        // stays in place.
        if (SwitchManager.getSwitch("info_flow_switch") == "off") {
            Logger.i(TAG, "initView ")
            return
        }
        if (pendingState == STATE_LOAD_FAIL) {
            Logger.i(TAG, "initView showNetErrorView")
            showNetErrorView()
        }
        pendingState = STATE_NONE
    }

    /**
     * Applies the theme colors first, then rebuilds the adapter and notice background through
     * updateViewBackground.
     */
    fun refreshStyle() {
        changeContentAndHintsColor()
        updateViewBackground()
    }

    /**
     * Ignored before viewInit. The banner is stored either way, but items are submitted only when
     * some are already present.
     */
    fun setBannerView(banner: BannerView) {
        Logger.d(TAG, "FeedManager.setBannerView viewInit=$viewInit, $banner ")
        if (!viewInit) {
            return
        }
        bannerView = banner
        if (infoStreams.isNotEmpty()) {
            Logger.d(TAG, "setBannerView")
            updateAdapterData(bannerView)
        }
    }

    /**
     * Only clears the field; an adapter that already received the banner keeps it until it is
     * replaced.
     */
    fun clearBanner() {
        bannerView = null
    }

    /** The banner moved into this list (true) or back to the info card (false): the list is shown with or without it. */
    fun setBannerInFeed(inFeed: Boolean) {
        Logger.d(TAG, "setBannerInFeed inFeed=$inFeed")
        if (!inFeed) {
            clearBanner()
        }
        updateAdapterData(bannerView)
    }

    /** The board left the feed: its views, exposure tracking and network observer are let go. */
    fun release() {
        Logger.i(TAG, "FeedManager.release")
        // Exposure is paused before the helper is dropped. infoStreams and isViewGray are kept,
        // but nothing is shown again until setContentContainer runs.
        exposureHelper?.pauseExposure()
        exposureHelper = null
        NetworkStateManager.removeAvailabilityObserver(visibilityObserver)
        recyclerView = null
        adapter = null
        bannerView = null
        noticeView = null
        contentContainer = null
        titleContainer = null
        viewInit = false
    }

    /**
     * Also true when there is no adapter, for example before setContentContainer or after release.
     */
    fun isContentEmpty(): Boolean {
        return adapter?.currentList.isNullOrEmpty()
    }

    /**
     * Only a change to available triggers a retry of the visible images that failed to load;
     * losing the network does nothing.
     */
    private fun onVisibilityChanged(isVisibility: Boolean) {
        if (isVisibility) {
            reloadFailedImages()
        }
    }

    /**
     * Both singletons are looked up on first use; setContentContainer and the notice retry click
     * call fetchData and loadData on them.
     */
    private val featureManager by lazy { BannerManager.getInstance() }
    private val cardManager by lazy { PersonalContentManager.instance }

    /**
     * Tracks the click with the position as text and flag "1", then opens the item's info flow
     * through InfoCardViewHelper.
     */
    private fun handleItemClick(item: FeedItem, position: Int) {
        TrackManager.getInstance().trackItemEvent(item, "", position.toString(), "1")
        val id = item.infoId
        val clid = item.cpId
        // The click is logged only when both the info id and the cp id are present. Navigation
        // below happens either way.
        if (id != null && clid != null) {
            val logClick = LogClickJson(
                infoId = id, cpId = clid,
                categoryId = HiFeedServiceManager.defaultSelectionTag,
                cpRequestId = item.requestId,
                callPosition = position.toString(),
                clickAction = ClickActionJson(null, System.currentTimeMillis())
            )
            eventTracker.reportClick(logClick, SdkStateHolder.traceId)
        }
        val newsInfo = EnterNewsInfo(item.infoClass, item.bodyJson)
        InfoCardViewHelper.enterInfoFlow(null, newsInfo = newsInfo)
    }

    /**
     * The STATE values are passed straight to the notice view's setState, and STATE_NONE also
     * marks that no state is pending.
     */
    companion object {
        private const val TAG = "FeedManager"
        private const val STATE_NONE = 0
        private const val STATE_LOADING = 1
        private const val STATE_LOAD_FAIL = 2
        private const val STATE_NO_DATA = 4
    }
}
