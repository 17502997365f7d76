/*
 * Ties the info card on the board page to the host lifecycle, the slide state, the privacy
 * agreement and the feature switch. InfoCardClient registers itself as a lifecycle observer and,
 * on the main thread, watches main-page visibility, slide events and OOBE status. It forwards each
 * change to BannerManager, PersonalContentManager and InfoCardViewHelper. Slide handling and
 * resume refreshes run only once the sign status is true, and the first time it turns true the ad
 * SDK is initialized. Slide-in cancels a pending service unbind and adds the strategy listener;
 * slide-out schedules the unbind after 180000 ms and removes the listener.
 */
package com.hihonor.intelligent.feature

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.strategy.SwitchStrategyManager
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.manager.BannerManager
import com.hihonor.intelligent.feature.manager.InfoCardManager
import com.hihonor.intelligent.feature.manager.PersonalContentManager
import com.hihonor.intelligent.feature.manager.ServiceManager
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import unnamed.AdConfigInfo
import unnamed.AdUtil
import unnamed.AppContext
import unnamed.FeedMainManager
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.FeedLocationManager
import unnamed.FeedSettings
import unnamed.FeedVideoServiceUtils
import unnamed.FoldableState
import unnamed.HiBoardStatus
import unnamed.HiBoardState
import unnamed.InfoContainerHost
import unnamed.MainThreadUtils
import unnamed.ResultCallback3
import unnamed.SlideState
import unnamed.SlideStateHolder
import unnamed.SwitchFacade
import unnamed.getDisplayWidth
import unnamed.observeForeverOnMain

/**
 * 信息卡片 FloorClient
 */
class InfoCardClient : DefaultLifecycleObserver {
    /**
     * Static helpers: the status checks delegate to InfoCardInitializer.instance rather than to
     * this object.
     */
    companion object {
        /**
         * Runs only through unbindRunnable, which onSlideOut posts and onSlideIn cancels, so the
         * feed service is unbound only after the board has stayed slid out for the whole delay.
         */
        private fun unbindFloorClient() {
            Logger.w("HIBOARD_INFO_CARD", "InfoCardFloorClient unbindRunnable execute!")
            ServiceManager.getInstance().unbindFeedService()
        }

        /** The board is resumed and shows its main page (the banner may loop and be exposed). */
        fun isForeground(): Boolean = InfoCardInitializer.instance.isMainResumedAndShown()

        fun isHiBoardResumed(): Boolean = InfoCardInitializer.instance.isPageResumed()

        /**
         * Returns true only when the sign status is exactly true; both null and false give false.
         */
        fun isInitialized(): Boolean {
            return InfoCardInitializer.instance.getSignStatus() == true
        }
    }

    /**
     * 卡片状态管理器
     */
    private val cardManager by lazy { BannerManager.getInstance() }
    private val storeManager by lazy { PersonalContentManager.instance }
    /**
     * Starts as null, and transitions are tested only against an explicit false or true, so the
     * first visibility emission is never treated as an enter or an exit.
     */
    private var lastShowHiBoardMain: Boolean? = null

    /**
     * 视图管理者
     */
    private val floorClient = InfoCardViewHelper(AppContext.getGlobalContext(), cardManager, storeManager, InfoContainerHost.lifecycleOwner)

    /** The view helper of the info card, which InfoCardViewHelper's companion calls go through. */
    fun getViewHelper(): InfoCardViewHelper = floorClient

    // 最近一次滑动状态
    private var slideState: SlideState? = SlideState.STATE_SLIDE_INIT
    // 用于跟踪上一次开关状态，初始假设为关闭
    private var lastSwitchState: Boolean? = false

    /**
     * Bound to the main looper and used only to post and cancel unbindRunnable, so slide-in and
     * slide-out work on the same queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 隐私政策状态
     */
    private var signStatus: Boolean? = null

    /**
     * A single stored instance, so removeCallbacks can find and cancel the exact Runnable that
     * postDelayed queued.
     */
    private val unbindRunnable = Runnable {
        unbindFloorClient()
    }

    /**
     * 隐私政策
     */
    private val protocolObserver: Observer<String> by lazy {
        // The observer removes itself on the first message, whatever it is, but only
        // "AGREEMENT_CONFIRM" marks the client as signed. getSignStatus adds it again only while
        // the sign status is still unknown.
        Observer { message ->
            Logger.d("HIBOARD_INFO_CARD", "protocol change:$message")
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(protocolObserver)
            if ("AGREEMENT_CONFIRM" == message) {
                updateSignStatus(true)
            }
        }
    }

    /**
     * OOBE状态监听
     */
    private val oobeObserver: Observer<Boolean> by lazy {
        // The OOBE result is applied twice: as the in-memory sign status and, when it differs,
        // written back to ClosePolicy, so later getSignStatus reads agree with it.
        Observer { isOobeDone ->
            Logger.d("HIBOARD_INFO_CARD", "oobeObserver change:$isOobeDone")
            updateSignStatus(isOobeDone)
            val closePolicy = ClosePolicy
            if (closePolicy.isAgreed() != isOobeDone) {
                closePolicy.setProtocolAgreed(AppContext.getApplication(), isOobeDone)
            }
        }
    }

    /**
     *  slide状态监听
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        // While ClosePolicy reports no agreement, the event is dropped entirely and
        // SlideStateHolder keeps its old value. When agreed but not signed, only the holder is
        // updated.
        override fun onSlideStateEvent(state: SlideState, slideOffset: Float, businessDataType: String?) {
            if (ClosePolicy.isAgreed() == false) {
                return
            }
            if (getSignStatus() == true) {
                Logger.i("HIBOARD_INFO_CARD", "dispatchSlideStateChangedEvent $state")
                when (state) {
                    SlideState.STATE_SLIDE_IN -> { onSlideIn() }
                    SlideState.STATE_SLIDE_OUT -> { onSlideOut() }
                    else -> {}
                }
            } else {
                Logger.i("HIBOARD_INFO_CARD", "dispatchSlideStateChangedEvent not sign")
            }
            // Written after dispatch, so onSlideIn and onSlideOut still see the previous holder
            // value until they set it themselves.
            SlideStateHolder.slideStatus = state
        }
    }

    /**
     * 开关策略监听，策略更新后刷新卡片
     */
    private val strategyListener = object : ResultCallback3 {
        // Refreshes without a forced update only while the page is resumed and the config is not
        // enabled.
        override fun onComplete() {
            val appConfigManager = AppConfigManager
            Logger.d("HIBOARD_INFO_CARD", "onHosLoadError %s", appConfigManager.isConfigEnabled())
            if (isPageResumed() && !appConfigManager.isConfigEnabled()) {
                refreshOnResume(false)
                Logger.d("HIBOARD_INFO_CARD", "onHosLoadError refreshInfoCard")
            }
        }

        // Skips the refresh unless the show status really changed and the page is resumed, because
        // a paused page refreshes in onResume anyway.
        override fun onVisibilityChanged(showStatusChanged: Boolean) {
            Logger.d("HIBOARD_INFO_CARD", "onStrategyUpdate %s", showStatusChanged)

            if (!showStatusChanged || !isPageResumed()) {
                return
            }
            refreshOnResume(false)
            Logger.d("HIBOARD_INFO_CARD", "onStrategyUpdate refreshInfoCard")
        }
    }

    /**
     * Lifecycle addObserver must run on the main thread, so registration and the LiveData
     * observers are set up through launchOnMain rather than directly in the constructor.
     */
    init {
        MainThreadUtils.launchOnMain {
            InfoContainerHost.lifecycleOwner.lifecycle.addObserver(this@InfoCardClient)

            // 主页面当前显示
            HiBoardState.hiBoardMainLive.observeForeverOnMain { isShowHiBoardMain ->
                Logger.i("HIBOARD_INFO_CARD", "InfoCardFloorClient isShowHiBoardMain is changed to $isShowHiBoardMain lastShowHiBoardMain=$lastShowHiBoardMain")
                // 进场
                if (isShowHiBoardMain && lastShowHiBoardMain == false) {
                    // On entry the banner loop is restarted. Multi-line layouts allow feed
                    // exposure; otherwise, with the feed disabled, the feed page is shown unless
                    // the dispatcher is missing or in edit mode.
                    cardManager.checkLoop()
                    if (DeviceConfig.isShowMultiLine()) {
                        InfoContainerHost.feedManager.setAllowExposure(true)
                    } else if (!FeedSettings.isFeedEnabled(AppContext.getGlobalContext())) {
                        val feedFacade = InfoContainerHost.infoFlowStateDispatcher
                        // 要加判空
                        if (feedFacade != null && !feedFacade.isEditable()) {
                            floorClient.showFeedPage()
                        }
                    }
                } else if (!isShowHiBoardMain && lastShowHiBoardMain == true) {
                    // 退场
                    cardManager.stopLoop()
                    // The exit path mirrors the entry path: exposure is turned off or the feed
                    // page hidden, under the same null and edit-mode checks.
                    if (DeviceConfig.isShowMultiLine()) {
                        InfoContainerHost.feedManager.setAllowExposure(false)
                    } else if (!FeedSettings.isFeedEnabled(AppContext.getGlobalContext())) {
                        val feedFacade = InfoContainerHost.infoFlowStateDispatcher
                        // 要加判空
                        if (feedFacade != null && !feedFacade.isEditable()) {
                            floorClient.hideFeedPage()
                        }
                    }
                }

                // Runs on every true emission in multi-line mode, not only on a false→true
                // transition.
                if (isShowHiBoardMain && DeviceConfig.isShowMultiLine()) {
                    // 进场时刷新视图
                    InfoContainerHost.feedManager.refreshStyle()
                }
                lastShowHiBoardMain = isShowHiBoardMain
            }
            // When the host has no slide dispatcher, no slide events arrive, and
            // onSlideIn/onSlideOut run only through direct calls.
            val slideDispatcher = InfoContainerHost.slideStateDispatcher
            slideDispatcher?.registerObserver(mSlideStateObserver)

            // Bound to the host lifecycle owner, so this observer stops once that owner is
            // destroyed, unlike the observeForever ones above.
            LiveEventBus.get("oobe_status", Boolean::class.java).observe(InfoContainerHost.lifecycleOwner, oobeObserver)
        }

        // Registered outside launchOnMain, so it is set up as soon as the constructor runs and
        // takes a snapshot of the ad code each time the value becomes true.
        HiBoardState.mineReadyLive.observeForeverOnMain {
            if (it) {
                FeedLocationManager.snapshotAdCode(true)
            }
        }
    }

    /**
     * 完成一次刷新
     *
     * @param forceUpdate 是否由页面onResume触发
     */
    private fun refreshFloor(forceUpdate: Boolean) {
        // 判断开关
        if (FeedSettings.isFeedEnabled(AppContext.getGlobalContext())) {
            // The flag is inverted: a refresh from onResume (forceUpdate=true) calls
            // fetchDataByServiceManager(false), and a strategy-driven one (false) calls it with
            // true.
            cardManager.fetchDataByServiceManager(!forceUpdate)
        } else {
            // With the feed disabled, no data is fetched; the service is rebound and the news view
            // is added with false.
            cardManager.rebindService()
            floorClient.addNewsView(false)
        }
    }

    /**
     * 更新隐私政策状态
     *
     * @param isSigned 是否已签署协议
     */
    fun updateSignStatus(isSigned: Boolean?) {
        // The slide and switch state are read before signStatus changes, because they decide
        // whether a new sign triggers an immediate fetch.
        val isSlideIn = SlideStateHolder.slideStatus == SlideState.STATE_SLIDE_IN
        val switchInfo = AppConfigManager.loadState
        val isLoadSwitchReady = SwitchFacade.isLoadStateReady(switchInfo)
        Logger.d("HIBOARD_INFO_CARD",
            "signStatus is set from " + signStatus + " to " + isSigned +
                ", isSlideIn=" + isSlideIn +
                " switch=" + isLoadSwitchReady)

        // True only for a move into true from null or false. A repeated true does nothing, and
        // false or null never initializes ads.
        val isChanged = isSigned != signStatus && isSigned == true
        if (isChanged) {
            Logger.i("HIBOARD_INFO_CARD", "hiBoard initAdSdk due to sign")
            val appConfigManager = AppConfigManager.loadAdConfigInfo()
            if (appConfigManager != null) {
                val adManager = AdUtil
                val adConfigInfo =
                    AdConfigInfo(appConfigManager.appId, appConfigManager.appKey, appConfigManager.weChatId, appConfigManager.isAdTest)
                adManager.initAdSdk(adConfigInfo, AppContext.getGlobalContext())
            }
        }
        // Data is fetched right away only when the board is already slid in with the switch ready;
        // otherwise the next slide-in or resume fetches it.
        if (isChanged && isSlideIn && isLoadSwitchReady) {
            cardManager.fetchDataByServiceManager()
        }
        // Stored even when null, so the next getSignStatus call falls back to ClosePolicy again.
        signStatus = isSigned
    }

    /**
     * 类生命周期，销毁
     *
     * @param owner lifecycle
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Logger.i("HIBOARD_INFO_CARD", "onDestroy")
        super.onDestroy(owner)
        // Views are cleared and the strategy listener is dropped, so a destroyed client gets no
        // more refresh callbacks.
        floorClient.clearAll()
        SwitchStrategyManager.removeListener(strategyListener)
    }

    /**
     * 类生命周期，暂停
     *
     * @param owner lifecycle
     */
    override fun onPause(owner: LifecycleOwner) {
        Logger.i("HIBOARD_INFO_CARD", "onPause")
        // Pausing stops the banner loop, blocks exposure in multi-line mode and hides the feed
        // page; onResume and the visibility observer turn these back on.
        cardManager.stopLoop()
        if (DeviceConfig.isShowMultiLine()) {
            InfoContainerHost.feedManager.setAllowExposure(false)
        }
        floorClient.hideFeedPage()
        val facade = FeedMainManager
        facade.onPageHiddenCurrent()
    }

    /**
     * 类生命周期，恢复
     *
     * @param owner lifecycle
     */
    override fun onResume(owner: LifecycleOwner) {
        // Passes forceUpdate=true, so the refresh also re-sends the slide-in state to
        // ServiceManager.
        refreshOnResume(true)
        val feedPager = FeedMainPager.getCurrentInstance()
        feedPager?.setBackEvent(false)
        val facade = FeedMainManager
        facade.onPageStartCurrent()
    }

    /**
     * 获取签名状态
     *
     * @return 签名状态
     */
    fun getSignStatus(): Boolean? {
        // Lazy first read from ClosePolicy. If it is false, the protocol observer is added so that
        // a later confirmation can flip the status.
        if (signStatus == null) {
            signStatus = ClosePolicy.isAgreed()
            if (signStatus == false) {
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                    .observe(InfoContainerHost.lifecycleOwner, protocolObserver)
            }
        }
        // While false, the status is re-read on every call, so an agreement recorded in
        // ClosePolicy elsewhere is picked up without an event.
        if (signStatus == false) {
            signStatus = ClosePolicy.isAgreed()
        }
        return signStatus
    }

    /**
     * 负一屏是否正在显示，且可以接收更新
     */
    fun isMainResumedAndShown(): Boolean {
        // Both checks must hold; a null visibility value counts as not shown.
        val isResume = InfoContainerHost.lifecycleOwner.lifecycle.currentState ==
                Lifecycle.State.RESUMED
        val isShow = HiBoardState.hiBoardMainLive.value
        Logger.i("HIBOARD_INFO_CARD", "resume=$isResume isShow=$isShow")
        return isResume && isShow == true
    }

    private var mainRootView: View? = null

    /**
     * 负一屏是否在滑动
     */
    fun isFeedSliding(): Boolean {
        // The tagged root view is looked up once and cached. The lookup is retried on each call
        // while it is still null.
        if (mainRootView == null) {
            val pager = InfoContainerHost.infoContainerManager
            mainRootView = pager?.getContentView()?.rootView?.findViewWithTag("TAG_MAIN_ROOT")
        }
        val rootView = mainRootView
        var isSliding = false
        if (rootView != null) {
            val translation = rootView.translationX
            // Sliding means partway between rest positions with no finger down. With a 1080 px
            // display, translationX 540 counts as sliding, while 0 or 1080 do not.
            isSliding = translation != 0f &&
                    translation != abs(AppContext.getGlobalContext().getDisplayWidth(FoldableState.isNotchSwitchEnabled()).toFloat()) &&
                    !HiBoardStatus.isInTouch()
        }
        val isInTouch = HiBoardStatus.isInTouch()
        Logger.i("HIBOARD_INFO_CARD", "FeedMainPager isSliding: $isSliding, inTouch: $isInTouch, transX: ${mainRootView?.translationX}")
        return isSliding
    }

    /**
     * 页面类生命周期，停止
     *
     * @param owner lifecycle
     */
    override fun onStop(owner: LifecycleOwner) {
        Logger.i("HIBOARD_INFO_CARD", "onStop")
    }

    /**
     * slideIn事件通知
     */
    fun onSlideIn() {
        val switchInfo = AppConfigManager.loadState
        val isLoadSwitchReady = SwitchFacade.isLoadStateReady(switchInfo)
        Logger.i("HIBOARD_INFO_CARD", "InfoCardFloorClient slideIn previousState=$slideState switch=$isLoadSwitchReady")
        SlideStateHolder.slideStatus = SlideState.STATE_SLIDE_IN
        BannerManager.getInstance().checkStash()
        FeedMainManager.onSlideIn()
        // slideState starts as STATE_SLIDE_INIT, so the first slide-in always counts as entering.
        val isSlideIn = slideState == SlideState.STATE_SLIDE_OUT ||
                slideState == SlideState.STATE_SLIDE_INIT
        // 状态变化才触发操作。
        val switchChanged = lastSwitchState != isLoadSwitchReady
        // Work is repeated only on a real entry or a change in switch readiness. A second slide-in
        // with an unchanged switch skips the fetch or clear.
        if (isSlideIn || switchChanged) {
            slideState = SlideState.STATE_SLIDE_IN
            TrackManager.getInstance().clearExposeHistory()
            // 刷新或清理，开关
            if (isLoadSwitchReady) {
                if (FeedSettings.isFeedEnabled(AppContext.getGlobalContext())) {
                    cardManager.fetchDataByServiceManager()
                    storeManager.loadData()
                } else {
                    floorClient.addCardOrNewsView()
                }
            } else {
                // 开关关闭时释放
                floorClient.clearAll()
            }
            // Recorded only inside the branch, so the switch change is compared against the last
            // state that was acted on.
            lastSwitchState = isLoadSwitchReady
        }
        // Cancels any unbind queued by an earlier slide-out, so the feed service stays bound while
        // the board is visible.
        mainHandler.removeCallbacks(unbindRunnable)
        ServiceManager.getInstance().dispatchSlideState(true)
        // Added on every slide-in and removed on slide-out and in onDestroy.
        SwitchStrategyManager.addListener(strategyListener)
        FeedVideoServiceUtils.onForeground()
    }

    /**
     * slideOut
     */
    fun onSlideOut() {
        Logger.i("HIBOARD_INFO_CARD", "InfoCardFloorClient onSlideOut previousState=$slideState")
        SlideStateHolder.slideStatus = SlideState.STATE_SLIDE_OUT
        slideState = SlideState.STATE_SLIDE_OUT
        cardManager.stopLoop()
        FeedMainManager.onSlideOut()
        InfoCardManager.infoCardManager.hideHint()
        // 滑出后延时3分钟解绑服务
        mainHandler.removeCallbacks(unbindRunnable)
        // 180000 ms is three minutes. The removeCallbacks call just before keeps at most one
        // unbind pending.
        mainHandler.postDelayed(unbindRunnable, 180000L)
        ServiceManager.getInstance().dispatchSlideState(false)
        SwitchStrategyManager.removeListener(strategyListener)
        FeedVideoServiceUtils.onBackground()
    }

    /**
     * 回到前台时刷新卡片
     *
     * @param forceUpdate 是否由页面onResume触发
     */
    fun refreshOnResume(forceUpdate: Boolean) {
        // Nothing is refreshed until the agreement is signed; null and false both return early.
        val isSigned = getSignStatus()
        if (isSigned != true) {
            Logger.i("HIBOARD_INFO_CARD", "onResume signStatus=" + getSignStatus())
            return
        }
        val slide = SlideStateHolder.slideStatus
        val isSlideIn = slide == SlideState.STATE_SLIDE_IN
        val isMainShow = HiBoardState.hiBoardMainLive.value
        val switch = SwitchFacade.isLoadStateReady(AppConfigManager.loadState)
        Logger.i("HIBOARD_INFO_CARD", "onResume, isSlideIn=$isSlideIn isShow=$isMainShow switch=$switch")
        // Only the onResume path re-sends the slide-in state, even when the board is not currently
        // slid in.
        if (forceUpdate) {
            ServiceManager.getInstance().dispatchSlideState(true)
        }
        // When the switch is not ready, views are released and the feed page is not shown.
        if (!switch) {
            floorClient.clearAll()
            return
        }
        if (isSlideIn) {
            refreshFloor(forceUpdate)
            if (isMainShow == true) {
                cardManager.checkLoop()
            }
        }
        if (isMainShow == true && DeviceConfig.isShowMultiLine() && forceUpdate) {
            InfoContainerHost.feedManager.setAllowExposure(true)
        }
        // Reached whenever the client is signed and the switch is ready, whatever the slide state.
        floorClient.showFeedPage()
    }

    /** The card is on screen: the board is resumed and its main page shown. */
    fun isCardShown(): Boolean = isMainResumedAndShown()

    /**
     * Returns the same helper as getViewHelper.
     */
    fun getFloorClient(): InfoCardViewHelper {
        return floorClient
    }

    /**
     * Checks only the lifecycle state; unlike isMainResumedAndShown, it ignores main-page
     * visibility.
     */
    fun isPageResumed(): Boolean {
        return InfoContainerHost.lifecycleOwner.lifecycle.currentState ==
                Lifecycle.State.RESUMED
    }

}
