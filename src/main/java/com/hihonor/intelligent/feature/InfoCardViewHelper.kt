/*
 * Connects the info card banner with the full-screen feed page. It inflates the card layout, moves
 * the BannerView held in bannerView between the card in the board container and the feed list, and
 * opens or closes the feed page through FeedMainManager. Observers for banner data, personal
 * content, column mode, switches and the gray config all lead into a few routines. Those routines
 * use the info-flow switch and single or double column mode to decide whether to add or remove the
 * card, move the banner into the feed, or clear everything. bannerDataList is also the lock for
 * both cached lists. The companion forwards static calls to the helper held by InfoCardInitializer
 * and keeps the banner item that waits for the feed to finish opening.
 */
package com.hihonor.intelligent.feature

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.HonorStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.HnAds
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.ui.feedback.NewFeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.interest.UserInterestTagsPopupWindowManager
import com.hihonor.feed.ui.launcher.ResultData
import com.hihonor.feed.ui.page.mainpage.FeedBubbleEmptyActivity
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.share.ShareActivity
import com.hihonor.feed.widget.BannerView
import com.hihonor.hiboard.feature_info_card.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.feed.presentation.manager.FeedManager
import com.hihonor.intelligent.feature.infocard.presentation.view.InfoCardBannerView
import com.hihonor.intelligent.feature.manager.BannerManager
import com.hihonor.intelligent.feature.manager.PersonalContentManager
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.intelligent.widget.exposure.view.ExposureFrameLayout
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LocalActivityManager
import android.animation.ValueAnimator
import unnamed.AppContextHolder
import unnamed.FeedBannerAdapter2
import unnamed.DisplayConfig
import unnamed.DisplayModeHelper
import unnamed.FeedItem
import unnamed.FeedSettings
import unnamed.InfoContainerHost
import unnamed.FreqCtrlManager
import unnamed.GrayViewUtils
import unnamed.HiBoardState
import unnamed.InfoCardBannerAdapter
import unnamed.InfoCardHost
import unnamed.FeedMainManager
import unnamed.PageAnimListener
import unnamed.BoardBannerUtils
import unnamed.ClosePolicy
import unnamed.FeedVideoServiceUtils
import unnamed.InfoId
import unnamed.LiveDataUtils
import unnamed.MainThreadDelay
import unnamed.addSource
import unnamed.ScreenSizeHelper
import unnamed.SlideState
import unnamed.SlideStateHolder
import unnamed.SwitchRepository
import unnamed.UiThreadExecutor

private const val TAG = "HIBOARD_INFO_CARD"

class InfoCardViewHelper(context: Context, private val bannerManager: BannerManager, private val personalContentManager: PersonalContentManager, lifecycleOwner: LifecycleOwner) {

    /**
     * Set only when the async inflation in createInfoCardRootView finds R.id.banner_view. Until
     * then it is null, so every use goes through a null check or a safe call.
     */
    var bannerView: BannerView? = null
        private set
    /**
     * Found in the same inflation callback as bannerView; read from outside through the
     * companion's getHintsTextView.
     */
    var hintsTextView: HwTextView? = null
        private set
    /**
     * The card's ExposureFrameLayout. addBannerViewToCard puts the banner back here, and
     * showInfoFlowToLeft takes it out when the banner moves into the feed list.
     */
    private var bannerCardParent: ViewGroup? = null
    /**
     * Host for the feed page root view. openInfoFlow attaches the feed into it and the close
     * animation start hides it; it is set only through setContentContainer.
     */
    private var contentContainer: ViewGroup? = null
    /**
     * Root of the inflated info_card_layout. Being non-null is half of what isInfoCardExist
     * checks, and it also stops createInfoCardRootView from inflating a second time.
     */
    private var infoCardRootView: View? = null
    /**
     * Cached by getInfoFlowContainer on its first non-null lookup and never reset afterwards.
     */
    private var infoFlowContainer: SpringBackLayout? = null

    // 当前正在展示的 banner 样式
    private var bannerGray: Boolean = false
    /**
     * True while an async inflation is in flight, so a second createInfoCardRootView call made
     * before the callback returns does nothing.
     */
    private var infoCardViewCreating = false
    /**
     * Whether the feed root has been bound into the container under TAG_NEWS_LAYOUT. addNewsView
     * binds once and afterwards only invalidates; removeNewsView and dispatchNewsStateTypeChanged
     * reset it so the next addNewsView binds again.
     */
    private var newsLayoutAdded = false

    /**
     * Latest banner list seen by bannerDataChanged. Its monitor guards both this list and
     * lastPersonalDataList, including while filterPersonalData runs on the IO dispatcher.
     */
    private val bannerDataList = ArrayList<FeedBannerItem>()

    /**
     * Latest personal feed items. filterPersonalData strips banner duplicates from them, and
     * setFeedContent hands a copy to the feed.
     */
    private val lastPersonalDataList = ArrayList<FeedItem>()

    /**
     * Created on first access. In the main process the init block touches it early to preload
     * views, and the companion's getBannerAdapter returns it.
     */
    val bannerAdapter: InfoCardBannerAdapter by lazy { InfoCardBannerAdapter(context) }

    /**
     * Main-looper handler that runs the banner timeout and posts BannerManager updates that arrive
     * through the feed callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Given to FeedMainManager both by registerFeedCallback and by openInfoFlow. Its hooks switch
     * ads, video, exposure and the main board state between the feed page being hidden and being
     * shown.
     */
    private val appStateCallback by lazy {
        object : PageAnimListener {
            /**
             * Runs as the feed page starts to leave. Ads and video move to background, exposure
             * stops, the content container is hidden and the main board is marked visible, and any
             * popup is dismissed. The pending banner is dropped, the list scrolls back to top when
             * FeedMainManager asks for it, and pull refresh is forced on.
             */
            override fun onAnimStart() {
                HnAds.get().adManager.onAppBackground()
                contentContainer?.visibility = View.GONE
                FeedVideoServiceUtils.onBackground()
                InfoContainerHost.feedManager.setAllowExposure(false)
                showHiBoardMain()
                FeedMainPager.getInstance()?.setExitHiFeedFullScreen(true)
                if (FeedMainPager.getInstance()?.isPopupShowing() == true) {
                    FeedMainPager.getInstance()?.dismissPopup()
                }
                FeedMainManager.setFullScreenFlag(false)
                setPendingBannerItem(null)
                DisplayModeHelper.setFeedShowing(false)
                FeedMainManager.hideFeedPage()
                FeedMainManager.toExitScreen()
                val pager = FeedMainPager.getInstance()
                if (pager != null) {
                    if (FeedMainManager.needScrollToTop()) {
                        pager.scrollToTop()
                    }
                    pager.setRefreshEnabled(true)
                }
            }

            /**
             * After the interface's default handling, the feed page is put back into its shown
             * state.
             */
            override fun onAnimStop() {
                super.onAnimStop()
                FeedMainManager.showFeedPage()
            }

            /**
             * On cancel, all feedback popups, the interest tag dialog and the current page are
             * closed or hidden.
             */
            override fun onAnimCancel() {
                FeedBackHwPopupWindowManager.getInstance().dismissAll()
                FeedMainManager.onPageHiddenCurrent()
                UserInterestTagsPopupWindowManager.instance.hideBottomDialog()
                FeedMainPager.getInstance()?.onPageClose()
            }

            /**
             * Runs once the feed has fully opened and reverses what onAnimStart did. It also opens
             * the banner link that openBanner saved while the feed was not yet full screen.
             */
            override fun onOpenAnimEnd() {
                hideHiBoardMain()
                val adManager = HnAds.get().adManager
                adManager.onAppForeground(FeedMainPager.getInstance())
                InfoContainerHost.feedManager.setAllowExposure(true)
                FeedMainPager.getInstance()?.setExitHiFeedFullScreen(false)
                FeedVideoServiceUtils.onForeground()
                FeedMainManager.setFullScreenFlag(true)
                // 信息流未打开时点击的 banner，打开后再跳转
                val item = pendingBannerItem
                if (item != null) {
                    BoardBannerUtils.openBannerLinks(getServiceCoreGlobalContext(), item)
                }
                DisplayModeHelper.setFeedShowing(true)
                FeedMainManager.onPageStartCurrent()
                // isLoaded decides two things: when it is false the current page is refreshed, and
                // the same value goes to onPageOpen as isResumed.
                val isResumed = FeedMainManager.isLoaded
                Logger.d(TAG, "onOpenAnimEnd isResumed:$isResumed")
                if (!isResumed) {
                    FeedMainManager.refreshCurrentPage()
                }
                // Clears the opening flag that enterInfoFlow set before opening.
                FeedMainManager.setOpening(false)
                val pager = FeedMainPager.getInstance()
                if (pager != null) {
                    // Pull refresh goes back to the feed setting; onAnimStart had forced it on.
                    pager.setRefreshEnabled(FeedSettings.isPullRefreshEnabled())
                    pager.onPageOpen(isResumed = isResumed)
                    FeedMainManager.toFullScreen(null)
                }
            }
        }
    }

    /**
     * Registered forever in init, and only when isApiAtLeast38 holds. It is not removed anywhere
     * in this class.
     */
    private val showMultiLineObserver = Observer<Boolean> { multiLineChanged(it) }
    private val liveDataObserver = Observer<List<FeedBannerItem>> { bannerDataChanged(it) }

    // 订阅开关
    private val switchesLiveData = SwitchesLiveData()
    /**
     * Observes personal content through InfoContainerHost.lifecycleOwner, not the constructor's
     * lifecycleOwner.
     */
    private val observer = Observer<List<FeedItem>> { personDataChanged(it) }

    /**
     * Attaches every source this helper reacts to. The switch forwarding and its observer are
     * posted to the UI thread, so switch values are not seen until that post runs. Views are
     * preloaded only in the main process.
     */
    init {
        if (DisplayConfig.isApiAtLeast38()) {
            LiveDataUtils.observeForeverSafely(DisplayConfig.getShowMultiLine(), showMultiLineObserver)
        }
        LiveDataUtils.observeSafely(bannerManager.getLiveData(), InfoContainerHost.lifecycleOwner, liveDataObserver)
        LiveDataUtils.observeSafely(personalContentManager.getPageData(), InfoContainerHost.lifecycleOwner, observer)

        UiThreadExecutor.post {
            switchesLiveData.addSource(SwitchRepository.getSwitchesLiveData(), lifecycleOwner) { switchesForwarder(it) }
            switchesLiveData.observe(InfoContainerHost.lifecycleOwner) { switchStateObserver(it) }
        }
        if (ProcessUtils.isMainProcess(AppContextHolder.getGlobalContext())) {
            bannerAdapter.preloadViews()
        }
        // When the network returns and the feature is enabled, reloads whichever of personal
        // content or banner data is missing. Nothing happens while the slide state is still
        // STATE_SLIDE_INIT.
        NetworkStateManager.observeNetworkState({ isAvailable ->
            if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_INIT) {
                Logger.d("$TAG networkChange slide state is init, return")
                return@observeNetworkState
            }
            val infoFlowEnable = ClosePolicy.isFeatureEnabled()
            Logger.d(TAG, "observeNetworkChange it=$isAvailable, sign=$infoFlowEnable")
            if (isAvailable && infoFlowEnable) {
                if (personalContentManager.isDataEmpty()) {
                    personalContentManager.loadData()
                }
                if (bannerDataList.isEmpty()) {
                    bannerManager.fetchData()
                }
            }
        }, lifecycleOwner)
        // Uses the constructor's lifecycleOwner, so the gray config observer is tied to that
        // owner.
        setBannerViewGray(lifecycleOwner)
    }

    /**
     * Posted by startTimeOut and cancelled by bannerDataChanged and clearAll, so it runs only if
     * no banner update arrives within the delay.
     */
    private val bannerTimeoutRunnable = Runnable {
        onBannerRequestTimeout()
    }

    /**
     * Given to FeedMainManager by openInfoFlow. It lets the feed page ask for the banner's
     * position on screen and push banner data or a banner index back; those BannerManager calls
     * are posted to the main handler.
     */
    private val feedCallback by lazy {
        object : InfoCardHost {
            override fun setFeedData(dataList: List<FeedBannerItem>) {
                Logger.i(TAG, "setFeedData feedData=$dataList")
                if (dataList.isEmpty()) {
                    Logger.e(TAG, "parseFeedData dataList=$dataList")
                    return
                }
                mainHandler.post { BannerManager.getInstance().setFeedData(dataList) }
            }

            /**
             * Returns Int.MIN_VALUE when slid out, 0 when neither flag is set, and Int.MAX_VALUE
             * in double column. Otherwise it returns the banner top in pixels. That is the live
             * bound's top when a bound exists and either the main list is at bottom or breakScroll
             * is set; in every other case it is the computed getBannerTop. Example: single column,
             * forceScrollToBottom true and the list not at bottom gives getBannerTop and also
             * resets the scroll.
             */
            override fun getInfoCardOffsetInScreen(forceScrollToBottom: Boolean, breakScroll: Boolean): Int {
                if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_OUT) {
                    Logger.i(TAG, "getInfoCardPosition isSlideOut, forceScrollToBottom= $forceScrollToBottom breakScroll=$breakScroll")
                    return Int.MIN_VALUE
                }
                if (!forceScrollToBottom && !breakScroll) {
                    Logger.i(TAG, "getInfoCardPosition isSlideIn")
                    return 0
                }
                if (DisplayConfig.isShowMultiLine()) {
                    Logger.i(TAG, "getInfoCardPosition double column, return maxValue")
                    return Int.MAX_VALUE
                }
                val startTime = System.currentTimeMillis()
                val bound = Companion.getBannerView()?.getBound()
                val isMainPageBottom = Companion.isMainPageScrollToBottom()
                val bannerTop: Int
                // && binds before ||, so this reads as (not at bottom and not breakScroll) or no
                // bound.
                if (!isMainPageBottom && !breakScroll || bound == null) {
                    bannerTop = Companion.getBannerTop()
                    if (forceScrollToBottom) {
                        Companion.scrollReset()
                    }
                } else {
                    bannerTop = bound.top
                }
                // breakScroll also aborts any running animation on the info flow container.
                if (breakScroll) {
                    Companion.stopNestedScroll()
                }
                val costTime = System.currentTimeMillis() - startTime
                Logger.i(
                    TAG,
                    "getInfoCardPosition costTime=$costTime, bannerTop=$bannerTop, bound=$bound, isMainPageBottom=" +
                        "$isMainPageBottom, forceScrollToBottom=$forceScrollToBottom, breakScroll=$breakScroll"
                )
                return bannerTop
            }

            /**
             * Reads and clears the touch flag in one step. Only in single column, with no touch
             * since the feed was started and the mine page hidden, is the board scrolled back
             * through scrollReset.
             */
            override fun onOpenAnimEnd() {
                val inMinePage = HiBoardState.isMineVisible()
                Logger.i(TAG, "onOpenAnimEnd, hasTouchSinceLastStart=${SlideStateHolder.hasTouchSinceLastStartFeed}, inMinePage=$inMinePage")
                val hasTouch = SlideStateHolder.hasTouchSinceLastStartFeed
                SlideStateHolder.hasTouchSinceLastStartFeed = false
                if (!DisplayConfig.isShowMultiLine() && !hasTouch && !inMinePage) {
                    mainHandler.post { Companion.scrollReset() }
                }
            }

            /**
             * Posted to the main handler like setFeedData, so the index reaches BannerManager on
             * the main thread.
             */
            override fun setInfoCardPosition(pos: Int) {
                mainHandler.post {
                    Logger.i(TAG, "setBannerPosition pos=$pos")
                    BannerManager.getInstance().setPosition(pos)
                }
            }
        }
    }

    /**
     * Reacts to a switch between single and double column. With the switch on and the feature
     * enabled, double column moves the banner into the feed and removes the card, while single
     * column puts the banner back into the card and adds the card. Otherwise everything is
     * cleared. In STATE_SLIDE_INIT it returns early, but only below API 38.
     */
    private fun multiLineChanged(showDoubleColumn: Boolean) {
        val switchOn = SwitchRepository.isInfoFlowEnabled(AppConfigManager.loadState)
        val infoFlowEnable = ClosePolicy.isFeatureEnabled()
        if (switchOn && infoFlowEnable) {
            if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_INIT && !DisplayConfig.isApiAtLeast38()) {
                Logger.d("$TAG multiLineChanged slide state is init, return")
                return
            }
            val infoCardExist = isInfoCardExist()
            Logger.i(
                "$TAG multiLineChanged infoCardExist=$infoCardExist, " +
                    "showDoubleColumn=$showDoubleColumn, dataExist=${bannerDataList.isNotEmpty()}"
            )
            if (showDoubleColumn) {
                setFeedContentVisibility(true)
                bindExposure()
                removeInfoCardView()
            } else {
                addBannerViewToCard()
                //  新闻卡片展示
                addInfoCardView()
                bindExposure()
            }
            return
        }
        Logger.d("$TAG multiLineChanged switchOn=$switchOn, sign=$infoFlowEnable")
        clearAll()
    }

    /**
     * Handles each banner list update. The pending timeout is cancelled first because any update
     * counts as a response, even an empty one. With the switch off, only a non-empty list triggers
     * clearAll.
     */
    private fun bannerDataChanged(data: List<FeedBannerItem>) {
        mainHandler.removeCallbacks(bannerTimeoutRunnable)
        val switchOn = SwitchRepository.isInfoFlowEnabled(AppConfigManager.loadState)
        Logger.d("$TAG bannerDataChangeObserver  $data switchOn=$switchOn")
        if (!switchOn) {
            if (data.isNotEmpty()) {
                clearAll()
            }
            return
        }
        // Replaces the cache under its lock, so filterPersonalData on IO never iterates a
        // half-filled list.
        synchronized(bannerDataList) {
            bannerDataList.clear()
            bannerDataList.addAll(data)
        }
        // Double column: an empty list shows the no-data view, banners plus personal data move the
        // banner into the feed through showInfoFlowToLeft, and banners without personal data only
        // set a status. Single column: the card is added or removed depending on whether banners
        // exist.
        if (DisplayConfig.isShowMultiLine()) {
            if (data.isEmpty()) {
                InfoContainerHost.feedManager.showNoDataView()
                // With no banners, status "3" is set when personal data is also empty and "1" when
                // it is not.
                if (personalContentManager.isDataEmpty()) {
                    TrackManager.getInstance().setTpStatus("3")
                } else {
                    TrackManager.getInstance().setTpStatus("1")
                }
            } else if (!personalContentManager.isDataEmpty()) {
                val personalData = personalContentManager.getPageData().value
                if (personalData != null) {
                    synchronized(bannerDataList) {
                        lastPersonalDataList.clear()
                        lastPersonalDataList.addAll(personalData)
                    }
                    showInfoFlowToLeft()
                }
            } else {
                TrackManager.getInstance().setTpStatus("2")
            }
        } else if (data.isEmpty()) {
            if (isInfoCardExist()) {
                removeInfoCardView()
            }
        } else {
            if (!isInfoCardExist()) {
                addInfoCardView()
            }
            addBannerViewToCard()
        }
        // Runs on every path past the switch check, so the banner view is refreshed and its loop
        // stopped even for an empty list.
        bannerManager.updateBannerView(data)
        bannerManager.stopLoop()
    }

    /**
     * Caches each personal update. Then, in double column or on API 38 and above, it sets a status
     * code and fills the feed when banners exist. The codes: "3" when both lists are empty, "2"
     * when only personal data is empty, "1" when only banners are empty. When both have data the
     * code is left to setFeedContent, which sets "0".
     */
    private fun personDataChanged(data: List<FeedItem>) {
        val switchOn = SwitchRepository.isInfoFlowEnabled(AppConfigManager.loadState)
        val showMultiLine = DisplayConfig.isShowMultiLine()
        Logger.i(TAG, "personalContentDataObserver,switchOn=$switchOn, showMultiLine=$showMultiLine")
        Logger.d(TAG, "personalContentDataObserver, data=%s", data)
        if (!switchOn) {
            if (data.isNotEmpty()) {
                clearAll()
            }
            return
        }
        // The cache is updated before the mode check, so it holds the latest items even when
        // nothing is shown.
        synchronized(bannerDataList) {
            lastPersonalDataList.clear()
            lastPersonalDataList.addAll(data)
        }
        if (!showMultiLine && !DisplayConfig.isApiAtLeast38()) {
            Logger.i(TAG, "personalContentDataObserver,return ,by showMultiLine=false")
            return
        }
        if (data.isEmpty() && bannerManager.getLiveData().value.isNullOrEmpty()) {
            TrackManager.getInstance().setTpStatus("3")
        } else if (data.isEmpty()) {
            TrackManager.getInstance().setTpStatus("2")
        } else if (bannerManager.getLiveData().value.isNullOrEmpty()) {
            TrackManager.getInstance().setTpStatus("1")
        }
        // A null banner value counts as empty here.
        val bannerIsEmpty = bannerManager.getLiveData().value?.isEmpty() ?: true
        Logger.i(TAG, "personalContentDataObserver bannerIsEmpty == $bannerIsEmpty")
        if (!bannerIsEmpty) {
            val banner = bannerView
            if (banner != null) {
                setFeedContent(banner)
            }
        }
    }

    /**
     * Public entry point; each change of the "is_gray" config value goes to onGrayConfigChanged.
     * The owner may be null.
     */
    fun setBannerViewGray(owner: LifecycleOwner?) {
        Logger.d(TAG, "InfoCardViewHelper setBannerViewGray")
        AppConfigManager.observe<String>("is_gray", owner, Observer { onGrayConfigChanged(it) })
    }

    /**
     * Only the exact string "1" turns gray on; null or any other value turns it off. The view
     * changes only when the state flips, and createInfoCardRootView applies bannerGray again to a
     * newly inflated banner.
     */
    private fun onGrayConfigChanged(value: String?) {
        Logger.d(TAG, "configValueObserver: $value, binding?.bannerView $bannerView")
        val needGray = TextUtils.equals(value, "1")
        if (needGray != bannerGray) {
            bannerGray = needGray
            Logger.d(
                TAG,
                if (needGray) "InfoCardViewHelper setBannerViewGray needs to be grayed out"
                else "InfoCardViewHelper setBannerViewGray does not need to be grayed out"
            )
            GrayViewUtils.setGray(bannerView, bannerGray)
        }
    }

    /**
     * Only double column shows a fallback: the no-data view when the network is connected, the
     * network error view otherwise. In single column a timeout has no effect.
     */
    private fun onBannerRequestTimeout() {
        Logger.i("$TAG bannerRequestTimeOutRunnable run")
        if (DisplayConfig.isShowMultiLine()) {
            if (NetworkUtils.isNetworkConnected(AppContextHolder.getAppContext())) {
                Logger.i("$TAG bannerRequestTimeOutRunnable to showNoDataView")
                InfoContainerHost.feedManager.showNoDataView()
            } else {
                Logger.i("$TAG bannerRequestTimeOutRunnable to showNetErrorView")
                InfoContainerHost.feedManager.showNetErrorView()
            }
        }
    }

    // banner 外边距：双列时无左右边距，单列时保留左右及底部边距
    private fun bindExposure() {
        // Example at density 3: single column gives 30px start and end margins and a 72px bottom
        // margin, and double column gives 0 everywhere. The top margin is always reset to 0, and
        // assigning layoutParams again makes the view lay out with the new margins.
        val horizontalMargin = if (DisplayConfig.isShowMultiLine()) 0 else DensityUtils.dp2px(10.0f)
        val params = bannerView?.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.marginStart = horizontalMargin
            params.topMargin = 0
            params.marginEnd = horizontalMargin
            params.bottomMargin = if (!DisplayConfig.isShowMultiLine()) DensityUtils.dp2px(24.0f) else 0
        }
        bannerView?.layoutParams = params
    }

    /**
     * Shows the feed content with the banner attached, then removes duplicates on the IO
     * dispatcher and passes the result to the feed on the main thread. The list is copied under
     * the lock, so later updates from other threads cannot change the list the feed holds.
     */
    private fun setFeedContent(banner: BannerView) {
        InfoContainerHost.feedManager.showContentView()
        InfoContainerHost.feedManager.setBannerView(banner)
        CoroutineScope(Dispatchers.IO).launch {
            filterPersonalData()
            withContext(Dispatchers.Main.immediate) {
                InfoContainerHost.feedManager.setContent(synchronized(bannerDataList) { lastPersonalDataList.toMutableList() })
                TrackManager.getInstance().setTpStatus("0")
            }
        }
    }

    /**
     * Touching the banner pager stops auto-looping on down and move and restarts it on up or
     * cancel; returning false leaves the event to the pager. The card's exposure layout reports to
     * checkBannerExposure with item type infoCardItem.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initBannerViewListener() {
        bannerView?.setViewPagerTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> bannerManager.startLoop()
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    TrackManager.getInstance().setSlideStatus("1")
                    bannerManager.stopLoop()
                }
            }
            false
        }
        val exposureLayout = infoCardRootView?.findViewById<ExposureFrameLayout>(R.id.exposure_layout)
        if (exposureLayout != null) {
            exposureLayout.itemType = "infoCardItem"
            exposureLayout.exposureBindData = { inExpose: Boolean -> checkBannerExposure(inExpose, "infoCardItem") }
        }
    }

    /**
     * Puts the feed page into its shown state, except in card mode without a full-screen feed, or
     * when the top activity is the feedback sheet, share or empty bubble activity.
     */
    fun showFeedPage() {
        if (DisplayModeHelper.isCardMode(AppContextHolder.getAppContext()) && !FeedMainManager.isFullScreen()) {
            Logger.d(TAG, "showFeedPage is card, infoFlow is not full")
            return
        }
        if (isOnFeedbackPage()) {
            Logger.d(TAG, "showFeedPage is not change LifeCycle ")
            return
        }
        FeedMainManager.showFeedPage()
    }

    /**
     * Moves the banner back into the card's exposure layout and shows its title. It returns false
     * only when there is no banner, and true when the banner is already there or after moving it.
     * A view can have only one parent, so any old parent gives it up first, and the feed manager's
     * banner reference is then cleared.
     */
    private fun addBannerViewToCard(): Boolean {
        val banner = bannerView
        if (banner == null) {
            Logger.w(TAG, "addBannerViewToCard bannerView == null")
            return false
        }
        banner.clipToOutline = true
        banner.setBannerTitle(true)
        // A missing card parent is only logged; the safe call below then adds nothing.
        if (bannerCardParent == null) {
            Logger.e(TAG, "addBannerViewToCard error, bannerViewCardParent null")
        }
        if (banner.parent == bannerCardParent) {
            Logger.i(TAG, "addBannerViewToCard bannerViewCardParent true")
            return true
        }
        val parent = banner.parent
        if (parent != null) {
            Logger.d(TAG, "addBannerViewToCard removeView")
            (parent as ViewGroup).removeView(banner)
            InfoContainerHost.feedManager.clearBanner()
        }
        Logger.i(TAG, "addBannerViewToCard addView")
        bannerCardParent?.addView(banner)
        // The feed manager is told the banner left the feed only while the board is resumed.
        if (InfoCardClient.isHiBoardResumed()) {
            InfoContainerHost.feedManager.setBannerInFeed(false)
        }
        return true
    }

    /**
     * Moves the banner into the feed list with its title hidden. A banner whose grandparent is a
     * RecyclerView is already in the feed, so only the content is refreshed. A banner still in the
     * card is detached first so it can take a new parent.
     */
    private fun showInfoFlowToLeft() {
        Logger.i(TAG, "showInfoFlowToLeft")
        val banner = bannerView ?: return
        banner.setBannerTitle(false)
        if (banner.parent?.parent is RecyclerView) {
            Logger.d(TAG, "showInfoFlowToLeft done")
            setFeedContent(banner)
            return
        }
        if (banner.parent == bannerCardParent) {
            Logger.d(TAG, "showInfoFlowToLeft removeView")
            (banner.parent as ViewGroup).removeView(banner)
        }
        setFeedContent(banner)
        if (InfoCardClient.isHiBoardResumed()) {
            InfoContainerHost.feedManager.setBannerInFeed(true)
        }
    }

    /**
     * Binds the feed root into the container under TAG_NEWS_LAYOUT once and initialises the feed
     * view. Later calls only invalidate the root, and skip even that when invalidate is false.
     */
    fun addNewsView(invalidate: Boolean = true) {
        if (!newsLayoutAdded) {
            val contentView = FeedMainManager.getRootView()
            InfoContainerHost.infoContainerManager?.bindItem(contentView, "TAG_NEWS_LAYOUT", 1)
            FeedMainManager.initView()
            newsLayoutAdded = true
        } else if (invalidate) {
            FeedMainManager.getRootView().invalidate()
        }
    }

    /**
     * Restarts the banner timeout. Any earlier pending run is removed first, so only one is ever
     * queued.
     */
    fun startTimeOut() {
        Logger.i("$TAG InfoCardViewHelper.startTimeOut")
        mainHandler.removeCallbacks(bannerTimeoutRunnable)
        // 15 秒内未收到 banner 数据按超时处理
        mainHandler.postDelayed(bannerTimeoutRunnable, 15000L)
    }

    /**
     * Adds the card only in single column card mode. It also needs the container not to have
     * TAG_INFO_CARD selected yet, banners to exist and the root view to be inflated; otherwise
     * nothing happens. After binding, runAction for the tag gets a block that stops the banner
     * loop.
     */
    private fun addInfoCardView() {
        Logger.i("$TAG addInfoCardView")
        if (!DisplayConfig.isShowMultiLine() && DisplayModeHelper.isCardMode(AppContextHolder.getAppContext())) {
            val container = InfoContainerHost.infoContainerManager
            if (container != null && !container.isSelected("TAG_INFO_CARD")) {
                val bannerList = bannerManager.getLiveData().value
                if (bannerList?.isEmpty() ?: true) {
                    Logger.i(TAG, "addInfoCardView bannerIsEmpty")
                    return
                }
                val rootView = infoCardRootView
                if (rootView != null) {
                    InfoContainerHost.infoContainerManager?.bindItem(rootView, "TAG_INFO_CARD", 1)
                    InfoContainerHost.infoContainerManager?.runAction("TAG_INFO_CARD") {
                        BannerManager.getInstance().stopLoop()
                    }
                }
            }
        }
    }

    /**
     * Card mode gets the info card; any other mode gets the feed root bound as the news layout.
     */
    fun addCardOrNewsView() {
        if (DisplayModeHelper.isCardMode(AppContextHolder.getAppContext())) {
            addInfoCardView()
        } else {
            addNewsView()
        }
    }

    /**
     * Loads personal data when it is missing, but only while slid in. When personal data, banners
     * and the banner view all exist, it copies the personal data and moves the banner into the
     * feed. The refresh flag only clears the need-refresh mark when data already exists.
     */
    private fun setFeedContentVisibility(refresh: Boolean) {
        val personalDataEmpty = personalContentManager.isDataEmpty()
        if (SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_IN) {
            checkDataAndShowInfoFlow(personalDataEmpty, refresh)
        }
        bannerView?.setBannerTitle(false)
        if (!personalDataEmpty && bannerView != null) {
            if (!bannerManager.getLiveData().value.isNullOrEmpty()) {
                val personalData = personalContentManager.getPageData().value
                if (personalData != null) {
                    synchronized(bannerDataList) {
                        lastPersonalDataList.clear()
                        lastPersonalDataList.addAll(personalData)
                    }
                    showInfoFlowToLeft()
                }
                return
            }
        }
        Logger.d("$TAG checkDataAndShowInfoFlow. personalDataEmpty || bannerView == null")
    }

    /**
     * Drops banner and personal data, stops looping and cancels the timeout. The card and news
     * views are removed only in single column; in double column they stay.
     */
    fun clearAll() {
        Logger.i("$TAG clearAll")
        bannerManager.clearBannerData()
        bannerManager.stopLoop()
        synchronized(bannerDataList) {
            bannerDataList.clear()
        }
        personalContentManager.resetPageData()
        synchronized(bannerDataList) {
            lastPersonalDataList.clear()
        }
        if (!DisplayConfig.isShowMultiLine()) {
            removeInfoCardView()
            removeNewsView()
        }
        mainHandler.removeCallbacks(bannerTimeoutRunnable)
    }

    /**
     * Inflates info_card_layout once, off the main thread. AsyncLayoutInflater delivers the
     * callback on the UI thread, where the card parent, banner view, adapter, margins, gray state
     * and listeners are set up. If banner data arrived before the view existed, BannerManager is
     * asked to apply its last data again.
     */
    @SuppressLint("InflateParams")
    fun createInfoCardRootView() {
        Logger.i("$TAG createInfoCardRootView begin")
        if (infoCardRootView != null) {
            Logger.i("$TAG createInfoCardRootView infoCardRootView != null return")
            return
        }
        if (infoCardViewCreating) {
            Logger.i("$TAG createInfoCardRootView infoCardViewCreating return")
            return
        }
        infoCardViewCreating = true
        AsyncLayoutInflater(AppContextHolder.getAppContext()).inflate(R.layout.info_card_layout, null) { view, _, _ ->
            Logger.i("$TAG createInfoCardRootView onInflateFinished")
            infoCardViewCreating = false
            infoCardRootView = view
            hintsTextView = infoCardRootView?.findViewById(R.id.hints_info_card)
            val exposureLayout = infoCardRootView?.findViewById<ExposureFrameLayout>(R.id.exposure_layout)
            if (exposureLayout != null) {
                bannerCardParent = exposureLayout
            }
            val infoCardBannerView = infoCardRootView?.findViewById<InfoCardBannerView>(R.id.banner_view)
            if (infoCardBannerView != null) {
                bannerView = infoCardBannerView
                infoCardBannerView.setAdapter(bannerAdapter)
                bannerAdapter.bannerView = infoCardBannerView
                bindExposure()
                GrayViewUtils.setGray(bannerView, bannerGray)
                Logger.d(TAG, "init bannerView, isNeedGray $bannerGray")
            }
            initBannerViewListener()
            val dataAlreadyExist = bannerDataList.isNotEmpty()
            Logger.i("$TAG createInfoCardRootView end, dataAlreadyExist=$dataAlreadyExist")
            if (dataAlreadyExist) {
                BannerManager.getInstance().setFeedDataFromLast()
            }
        }
    }

    /**
     * Type 2 fetches banners when none are cached, refreshes the current page, preloads feed data
     * on IO and adds the card. Any other value resets newsLayoutAdded so addNewsView binds the
     * feed root again. Both paths then notify FeedMainManager and post the type on
     * news_state_type_change_event.
     */
    fun dispatchNewsStateTypeChanged(type: Int) {
        if (type == 2) {
            InfoContainerHost.infoContainerManager?.contains("TAG_NEWS_LAYOUT")
            if (bannerDataList.isEmpty()) {
                bannerManager.fetchData()
            }
            FeedMainManager.refreshCurrentPage()
            CoroutineScope(Dispatchers.IO).launch {
                HiFeedServiceManager.getInstance().peLoadData()
            }
            addInfoCardView()
        } else {
            InfoContainerHost.infoContainerManager?.contains("TAG_INFO_CARD")
            newsLayoutAdded = false
            InfoContainerHost.infoContainerManager?.contains("TAG_NEWS_LAYOUT")
            InfoContainerHost.infoContainerManager?.runAction("TAG_INFO_CARD", null)
            FeedMainManager.refreshCurrentPage()
            addNewsView()
        }
        FeedMainManager.dispatchNewsStateTypeChanged(type)
        LiveEventBus.get("news_state_type_change_event", Int::class.java).post(type)
    }

    /**
     * Parses the JSON into ResultData and passes it to the feed as a RESULT_OK ActivityResult,
     * with the fields as extras. A null parse result dispatches nothing.
     */
    private fun returnResult(result: String) {
        val resultData = MoshiUtils.fromJson(result, ResultData::class.java)

        if (resultData != null) {
            val data = Intent()
            data.putExtra("request_code", resultData.requestCode)
            data.putExtra("category_id", resultData.categoryId)
            data.putExtra("info_id", InfoId(resultData.infoId))
            data.putExtra("from_view_type", resultData.viewType)
            data.putExtra("info_class", resultData.infoClass)

            val activityResult = ActivityResult(Activity.RESULT_OK, data)
            FeedMainManager.dispatchResult(activityResult)
        }
    }

    /**
     * The opening flag is set before the feed opens; the open animation end clears it again.
     */
    private fun enterInfoFlow(from: String?, style: Int, newsInfo: EnterNewsInfo?) {
        Logger.d(TAG, "enterInfoFlow source:$style")
        FeedMainManager.setOpening(true)
        openInfoFlow(fromEnter = true, source = style)
        FeedMainManager.enter(from, enterNewsInfo = newsInfo)
    }

    // 去掉个性化数据中与 banner 重复的条目
    private fun filterPersonalData() {
        // For each banner, every personal item with the same InfoId is dropped. A banner whose
        // infoId is missing or fails to parse leaves bannerInfoId null, so it only matches
        // personal items whose infoId is null. Example: banners A and B with personal items A, C
        // and B leave just C.
        synchronized(bannerDataList) {
            try {
                Logger.i(TAG, "filterPersonalData begin mLastPersonalDataList.size=${lastPersonalDataList.size}")
                for (item in bannerDataList) {
                    val filtered = lastPersonalDataList.filter { personalItem ->
                        var bannerInfoId: InfoId? = null
                        try {
                            val json = item.infoId
                            if (json != null) {
                                val adapter = MoshiUtils.moshiBuild.adapter<InfoId>(object : TypeToken<InfoId>() {}.type)
                                bannerInfoId = adapter.fromJson(json)
                            }
                        } catch (e: Throwable) {
                            Logger.i(TAG, "filterPersonalData FeedBannerItem to LogShowJson error=$e")
                        }
                        if (bannerInfoId == personalItem.infoId) {
                            Logger.i(TAG, "filterPersonalData equals bannerInfoId=$bannerInfoId")
                        }
                        bannerInfoId != personalItem.infoId
                    }
                    lastPersonalDataList.clear()
                    lastPersonalDataList.addAll(filtered)
                }
                Logger.i(TAG, "filterPersonalData end mLastPersonalDataList.size=${lastPersonalDataList.size}")
            } catch (e: Exception) {
                Logger.e(TAG, "filterPersonalData")
            }
        }
    }

    /**
     * Estimates the banner top from the screen size without reading the live view position. It
     * takes the screen height minus the bottom layout's padding (24dp when that view is missing),
     * the 16:9 banner height and the banner's bottom margin. Example: 1080 wide, 2400 high, 72px
     * padding and 72px margin give 2400 - 72 - 607.5 - 72 = 1648.5, truncated to 1648.
     */
    fun getBannerTop(): Int {
        val paddingBottom = getInfoFlowContainer()?.findViewWithTag<View>("TAG_INFO_BOTTOM_LAYOUT")?.paddingBottom
            ?: DensityUtils.dp2px(24.0f)
        // banner 按 16:9 计算高度
        val bannerHeight = ScreenSizeHelper.getScreenWidth() * 0.5625f
        val bannerMarginBottom = (bannerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val top = AppContextHolder.getAppContext().getScreenHeight() - paddingBottom - bannerHeight - bannerMarginBottom
        Logger.i(
            "$TAG getBannerTopByCalculate top=$top height=$bannerHeight paddingBottom=" +
                "$paddingBottom, bannerMarginBottom=$bannerMarginBottom"
        )
        return top.toInt()
    }

    /**
     * Takes the container's content view when it is a SpringBackLayout and caches it. A failed
     * lookup stores null, so the next call tries again.
     */
    private fun getInfoFlowContainer(): SpringBackLayout? {
        if (infoFlowContainer == null) {
            val container = InfoContainerHost.infoContainerManager?.getContentView() as? SpringBackLayout
            infoFlowContainer = container
            if (container == null) {
                Logger.e("$TAG infoFlowContainer is null!")
            }
        }
        return infoFlowContainer
    }

    /**
     * True only when the root view is inflated and the container reports TAG_INFO_CARD as
     * selected; a null container manager counts as not selected.
     */
    private fun isInfoCardExist(): Boolean {
        val localExist = infoCardRootView != null
        val existInContainer = InfoContainerHost.infoContainerManager?.isSelected("TAG_INFO_CARD") == true
        Logger.d(TAG, "isCardExist localExist=$localExist, existInContainer=$existInContainer")
        return localExist && existInContainer
    }

    /**
     * True when the top activity is the feedback sheet, share or empty bubble activity; false when
     * there is no top activity.
     */
    private fun isOnFeedbackPage(): Boolean {
        val activity = LocalActivityManager.topActivity ?: return false
        return activity is NewFeedbackHwBottomSheetActivity ||
            activity is ShareActivity ||
            activity is FeedBubbleEmptyActivity
    }

    /**
     * True at once when the main list is shorter than its container. Otherwise the highest
     * last-visible position across spans must equal the last adapter index, and the container must
     * be expanded. Example: two spans with last visible [18, 19] and 20 items gives 19 == 19. A
     * missing container, list or layout manager gives false.
     */
    @SuppressLint("NonEmptyAssertionDetector")
    fun isMainPageScrollToBottom(): Boolean {
        val container = getInfoFlowContainer() ?: return false
        val mainRv = container.findViewWithTag<RecyclerView>("TAG_MAIN_RV") ?: return false
        val mainLayoutManager: HonorStaggeredLayoutManager? = mainRv.layoutManager as? CustomStaggeredLayoutManager
        if (mainLayoutManager == null) {
            Logger.e("$TAG isMainPageScrollToBottom mainLayoutManager is null !")
            return false
        }
        val mainRvHeight = mainRv.height
        val containerHeight = container.height
        if (mainRvHeight < containerHeight) {
            Logger.i(
                "$TAG isMainPageScrollToBottom mainRvHeight=$mainRvHeight, " +
                    "containerHeight=$containerHeight, direct return true"
            )
            return true
        }
        val intArray = IntArray(mainLayoutManager.spanCount)
        val lastVisibleIndex = mainLayoutManager.findLastVisibleItemPositions(intArray).max()
        val lastDataIndex = (mainRv.adapter?.itemCount ?: 0) - 1
        val containerBottom = InfoContainerHost.infoContainerManager?.isExpanded() == true
        Logger.i(
            "$TAG isMainPageScrollToBottom lastVisibleIndex=$lastVisibleIndex lastDataIndex=$lastDataIndex" +
                " containerBottom=$containerBottom"
        )
        return lastDataIndex == lastVisibleIndex && containerBottom
    }

    /**
     * Runs on switch changes while slid in. Exposure follows whether the board is resumed. With
     * the switch on, banners are fetched if none are cached and the banner is placed for the
     * current mode; with it off, everything is cleared.
     */
    private fun onSwitchChanged() {
        val switchOn = SwitchRepository.isInfoFlowEnabled(AppConfigManager.loadState)
        val showMultiLine = DisplayConfig.isShowMultiLine()
        Logger.i("$TAG onSwitchChanged, switch=$switchOn, viewExist=${isInfoCardExist()},showMultiLine =$showMultiLine")
        InfoContainerHost.feedManager.setAllowExposure(InfoCardClient.isHiBoardResumed())
        if (switchOn) {
            if (bannerDataList.isEmpty()) {
                bannerManager.fetchData()
            }
            if (showMultiLine) {
                setFeedContentVisibility(true)
                bindExposure()
            } else {
                addBannerViewToCard()
                addCardOrNewsView()
                bindExposure()
            }
        } else {
            clearAll()
        }
    }

    /**
     * Attaches the feed root to contentContainer. It first removes the root from any earlier
     * parent, because addView rejects a view that already has one. It then registers feedCallback
     * and starts the open dispatch with the banner's current index, its on-screen bounds and the
     * source. The animation is skipped when asked, or when system animators are turned off.
     */
    private fun openInfoFlow(skipAnim: Boolean = false, fromEnter: Boolean = false, source: Int = 2) {
        val contentView = FeedMainManager.getRootView()
        val parent = contentView.parent
        if (parent != null) {
            Logger.d(TAG, "contentChildView already has parent, maybe not release before.")
            (parent as? ViewGroup)?.removeView(contentView)
        }
        contentContainer?.addView(contentView)
        contentContainer?.visibility = View.VISIBLE
        FeedMainManager.setInfoCardHost(feedCallback)
        val bannerPosition = Companion.getBannerAdapter().getCurrentIndex()
        FeedMainManager.dispatchWithCallback(
            bannerPosition,
            bannerView?.getBound(),
            source,
            fromEnter,
            skipAnim || !ValueAnimator.areAnimatorsEnabled(),
            appStateCallback
        )
    }

    /**
     * Missing personal data is loaded; when data exists and refresh is set, only the need-refresh
     * mark is cleared.
     */
    private fun checkDataAndShowInfoFlow(personalDataEmpty: Boolean, refresh: Boolean) {
        if (personalDataEmpty) {
            Logger.d("$TAG checkDataAndShowInfoFlow. personalDataEmpty")
            personalContentManager.loadData()
        } else if (refresh) {
            personalContentManager.setNeedRefresh(false)
        }
    }

    /**
     * Works only through the container manager for TAG_INFO_CARD and keeps infoCardRootView, so
     * addInfoCardView can bind the same view again later.
     */
    private fun removeInfoCardView() {
        Logger.i("$TAG removeInfoCardView")
        InfoContainerHost.infoContainerManager?.contains("TAG_INFO_CARD")
        InfoContainerHost.infoContainerManager?.runAction("TAG_INFO_CARD", null)
    }

    /**
     * Resets newsLayoutAdded so the next addNewsView binds the feed root again instead of only
     * invalidating it.
     */
    private fun removeNewsView() {
        Logger.i("$TAG removeNewsView")
        InfoContainerHost.infoContainerManager?.contains("TAG_NEWS_LAYOUT")
        newsLayoutAdded = false
    }

    //  数据界面 scroll reset
    fun scrollReset() {
        // Works only when the container is a HiBoardNestedContainer that holds TAG_MAIN_RV. It
        // restores the damped position, jumps the main list to its last item and then starts the
        // container's reset scroll.
        val container = getInfoFlowContainer() as? HiBoardNestedContainer ?: return
        val mainRv = container.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
        if (mainRv == null) {
            Logger.e("$TAG InfoCardFloorAdapter scrollReset, mainRv is null")
            return
        }
        container.restoreDampPosition()
        val itemCount = mainRv.adapter?.itemCount
        if (itemCount != null) {
            mainRv.scrollToPosition(itemCount - 1)
        }
        Logger.d("$TAG parentScrollReset infoFlowContainer=${getInfoFlowContainer()}")
        getInfoFlowContainer()?.startResetScroll()
    }

    /**
     * MainScope runs on Dispatchers.Main, and LiveData.value may only be set on the main thread.
     */
    private fun showHiBoardMain() {
        MainScope().launch {
            HiBoardState.hiBoardMainLive.value = true
        }
    }

    /**
     * Reached through the companion's pauseFeed.
     */
    private fun pauseFeed() {
        FeedMainManager.onPageHiddenCurrent()
    }

    fun resumeFeed() {
        FeedMainManager.onPageStartCurrent()
    }

    /**
     * Aborts running container animations; the feed callback calls this when breakScroll is set.
     */
    fun stopNestedScroll() {
        getInfoFlowContainer()?.abortAnimations()
    }

    /**
     * Runs on the UI thread. On entering exposure the current item is tracked. On leaving, a
     * frequency event is reported for the current item (through the store when infoClass is
     * "20000") and the tracked item is null. Loop control then runs only while the board is
     * resumed, and it is skipped for infoCardItem in double column and for hiboardFeedBannerItem
     * in single column.
     */
    private fun checkBannerExposure(inExpose: Boolean, itemType: String) {
        UiThreadExecutor.post {
            Logger.i(TAG, "checkBannerExposure inExpose=$inExpose,itemType=$itemType")
            var item: FeedBannerItem? = null
            if (inExpose) {
                item = bannerAdapter.currentItem
            } else {
                val currentItem = bannerAdapter.currentItem
                if (currentItem?.infoClass == "20000") {
                    Logger.d(TAG, "the Olympic(Ad) page report frequency")
                    FreqCtrlManager.store.reportFreqEvent("0", currentItem.frequencyCtrlInfoList, "")
                } else {
                    Logger.d(TAG, "the infoFlow page report frequency")
                    FreqCtrlManager.commonReportFreq("0", currentItem?.launchId, "feed_freq_ctrl_key")
                }
            }
            TrackManager.getInstance().trackExposure("mainPager exposureHelper", item, itemType)
            if (!InfoCardClient.isHiBoardResumed()) {
                Logger.d(TAG, "checkBannerExposure, HiBoard is not resume, return")
                return@post
            }
            if (DisplayConfig.isShowMultiLine() && itemType == "infoCardItem" ||
                !DisplayConfig.isShowMultiLine() && itemType == "hiboardFeedBannerItem"
            ) {
                Logger.d(TAG, "checkBannerExposure, not check banner loop.")
                return@post
            }
            // Starting is guarded by isLooping, so repeated exposure callbacks do not restart a
            // loop that is already running.
            if (inExpose) {
                if (!bannerManager.isLooping()) {
                    bannerManager.startLoop()
                }
            } else {
                bannerManager.stopLoop()
            }
        }
    }

    private fun dispatchNestedScroll(dx: Int, dy: Int, consumed: IntArray, type: Int) {
        FeedMainManager.dispatchPageScroll(dx, dy, consumed, type)
    }

    private fun stopScroll() {
        FeedMainManager.stopNewsFling()
    }

    /**
     * The top activity check runs 50 ms after the call, so it sees the activity on top at that
     * time rather than at call time.
     */
    fun hideFeedPage() {
        MainThreadDelay.runDelayed(50L) {
            if (isOnFeedbackPage()) {
                Logger.d(TAG, "hideFeedPage is not change LifeCycle ")
                return@runDelayed
            }
            FeedMainManager.hideFeedPage()
        }
    }

    private fun hideHiBoardMain() {
        MainScope().launch {
            HiBoardState.hiBoardMainLive.value = false
        }
    }

    /**
     * Reached through the companion; openInfoFlow and the close animation use whichever container
     * was set last.
     */
    private fun setContentContainer(container: ViewGroup?) {
        contentContainer = container
    }

    /**
     * Same as FeedMainManager.isFullScreen.
     */
    fun isInfoFlowShowing(): Boolean {
        return FeedMainManager.isFullScreen()
    }

    /**
     * Registers appStateCallback before any open; openInfoFlow passes the same object again.
     */
    private fun registerFeedCallback() {
        FeedMainManager.setAnimCallback(appStateCallback)
    }

    private fun releaseFeedPage() {
        FeedMainManager.release()
    }

    /**
     * Copies each source value into switchesLiveData, so its observers see it under that class's
     * activity rule.
     */
    private fun switchesForwarder(switches: Switches?) {
        switchesLiveData.setValue(switches)
    }

    /**
     * Reads the info_flow_switch state only for logging. onSwitchChanged reads the switch again
     * itself, and nothing happens unless slid in.
     */
    private fun switchStateObserver(switches: Switches?) {
        val switchesState = switches?.switchState("info_flow_switch")
        val slideIn = SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_IN
        Logger.i("$TAG switch switches change to $switchesState, view exist=${infoCardRootView != null}, slideIn=$slideIn")
        if (slideIn) {
            onSwitchChanged()
        }
    }

    /**
     * observerActiveLevel is CREATED while hiBoardMainLive is not true and STARTED once it is;
     * ExternalLiveData uses this level to decide which observers are active.
     */
    class SwitchesLiveData : ExternalLiveData<Switches>() {
        override fun observerActiveLevel(): Lifecycle.State {
            return if (HiBoardState.hiBoardMainLive.value != true) {
                Lifecycle.State.CREATED
            } else Lifecycle.State.STARTED
        }
    }

    companion object {
        /**
         * Banner tapped while the feed was not full screen. onOpenAnimEnd opens it, and only
         * onAnimStart or a later openBanner replaces it.
         */
        private var pendingBannerItem: FeedBannerItem? = null

        /**
         * When the feed is full screen the link opens directly. Otherwise the item is saved and
         * the feed opens with source 5, and the open animation end opens the link.
         */
        fun openBanner(item: FeedBannerItem) {
            if (FeedMainManager.isFullScreen()) {
                BoardBannerUtils.openBannerLinks(getServiceCoreGlobalContext(), item)
            } else {
                setPendingBannerItem(item)
                openInfoFlow(source = 5)
            }
        }

        /**
         * Like most companion functions, this forwards to the helper returned by
         * InfoCardInitializer, which lets outside callers reach private members.
         */
        fun pauseFeed() {
            InfoCardInitializer.instance.getViewHelper().pauseFeed()
        }

        fun resumeFeed() {
            InfoCardInitializer.instance.getViewHelper().resumeFeed()
        }

        fun stopNestedScroll() {
            InfoCardInitializer.instance.getViewHelper().stopNestedScroll()
        }

        fun checkBannerExposure(inExpose: Boolean, itemType: String) {
            InfoCardInitializer.instance.getViewHelper().checkBannerExposure(inExpose, itemType)
        }

        fun dispatchNestedScroll(dx: Int, dy: Int, consumed: IntArray, type: Int) {
            InfoCardInitializer.instance.getViewHelper().dispatchNestedScroll(dx, dy, consumed, type)
        }

        fun stopScroll() {
            InfoCardInitializer.instance.getViewHelper().stopScroll()
        }

        fun returnResult(result: String) {
            InfoCardInitializer.instance.getViewHelper().returnResult(result)
        }

        /**
         * style defaults to -1; it is logged and passed on as the open source.
         */
        fun enterInfoFlow(from: String?, style: Int = -1, newsInfo: EnterNewsInfo? = null) {
            InfoCardInitializer.instance.getViewHelper().enterInfoFlow(from, style, newsInfo)
        }

        /**
         * Returns bannerAdapter, typed as FeedBannerAdapter2.
         */
        fun getBannerAdapter(): FeedBannerAdapter2 {
            return InfoCardInitializer.instance.getViewHelper().bannerAdapter
        }

        fun getBannerTop(): Int {
            return InfoCardInitializer.instance.getViewHelper().getBannerTop()
        }

        fun getBannerView(): BannerView? {
            return InfoCardInitializer.instance.getViewHelper().bannerView
        }

        /**
         * Unlike its neighbours, this reads InfoContainerHost directly instead of going through
         * the helper.
         */
        fun getFeedManager(): FeedManager {
            return InfoContainerHost.feedManager
        }

        fun getHintsTextView(): HwTextView? {
            return InfoCardInitializer.instance.getViewHelper().hintsTextView
        }

        fun getInfoFlowContainer(): ViewGroup? {
            return InfoCardInitializer.instance.getViewHelper().getInfoFlowContainer()
        }

        /** The info card's root view (its banner card), null until inflated. */
        fun getInfoCardView(): View? {
            return InfoCardInitializer.instance.getViewHelper().infoCardRootView
        }

        /** The current news list is still moving after a fling. */
        fun isNewsFling(): Boolean {
            // A missing page, page manager or list makes the left side null, so the result is
            // false.
            return FeedMainManager.getCurrentPage()?.getPageManager()?.getRecyclerView()?.scrollState ==
                RecyclerView.SCROLL_STATE_SETTLING
        }

        fun getHelper(): InfoCardViewHelper {
            return InfoCardInitializer.instance.getViewHelper()
        }

        fun setContentContainer(container: ViewGroup?) {
            InfoCardInitializer.instance.getViewHelper().setContentContainer(container)
        }

        fun isInfoCardExist(): Boolean {
            return InfoCardInitializer.instance.getViewHelper().isInfoCardExist()
        }

        fun isMainPageScrollToBottom(): Boolean {
            return InfoCardInitializer.instance.getViewHelper().isMainPageScrollToBottom()
        }

        fun isInfoFlowShowing(): Boolean {
            return InfoCardInitializer.instance.getViewHelper().isInfoFlowShowing()
        }

        /**
         * fromEnter stays false here; enterInfoFlow is the path that sets it.
         */
        fun openInfoFlow(skipAnim: Boolean = false, source: Int = 2) {
            InfoCardInitializer.instance.getViewHelper().openInfoFlow(skipAnim, source = source)
        }

        fun registerFeedCallback() {
            InfoCardInitializer.instance.getViewHelper().registerFeedCallback()
        }

        /**
         * Private to the companion, yet the instance's animation callback also calls it to clear
         * the pending item.
         */
        private fun setPendingBannerItem(item: FeedBannerItem?) {
            pendingBannerItem = item
        }

        fun releaseFeedPage() {
            InfoCardInitializer.instance.getViewHelper().releaseFeedPage()
        }

        fun scrollReset() {
            InfoCardInitializer.instance.getViewHelper().scrollReset()
        }

        /** The feed page was rebuilt (a theme change): its new view takes the old one's place in the board. */
        fun reload() {
            val helper = getHelper()
            // removeNewsView resets newsLayoutAdded. Outside card mode, addCardOrNewsView then
            // binds the new root instead of only invalidating the old one.
            helper.removeNewsView()
            helper.addCardOrNewsView()
        }
    }
}
