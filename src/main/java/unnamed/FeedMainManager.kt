/*
 * Coordinates the feed's main pager and its pages as one process-wide object. It relays entry,
 * exit, slide, back, scroll and result events from outside into FeedMainPager, which it looks up
 * through peekInstance so most calls are skipped while no pager exists, and into the page at the
 * view pager's current item. Most flows branch on the feed config's isShowSubBar: without the sub
 * bar, leaving the feed resets to page 0 and runs onExitScreen, while with it the sub-tab widget
 * stays shown. Full-screen state lives in a LiveData that setFullScreenState writes and pages are
 * told of, beside a separate plain fullScreen flag.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import androidx.lifecycle.Lifecycle
import androidx.activity.result.ActivityResult
import com.hihonor.feed.data.bean.EnterNewsInfo
import android.view.View
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.adsdk.base.HnAds
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.ui.feedback.NewFeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.interest.UserInterestTagsPopupWindowManager
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.page.mixvideo.FeedMixVideoListPage
import com.hihonor.feed.ui.page.selected.FeedSelectedPage
import com.hihonor.feed.ui.page.shortvideo.FeedShortVideoPage
import com.hihonor.feed.ui.page.webcontent.FeedWebPage
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds state for the whole process and outlives any single pager, so each method looks up
 * FeedMainPager.peekInstance() again rather than keeping a reference to the pager.
 */
object FeedMainManager : BaseMainManager(){
    private const val TAG = "FeedMainManager"

    /**
     * Set and read only through setBannerView and getBannerView; nothing in this object clears it
     * on exit.
     */
    private var feedBannerView: FeedBannerView2? = null

    /**
     * Plain flag written by setFullScreenFlag and read by isFullScreen; it is separate from
     * fullScreenLiveData, so setFullScreenState does not change it.
     */
    var fullScreen = false

    /**
     * Null until a configuration change fires the init listener or setAsyncLayoutInflater is
     * called, so callers of getInflater must handle null.
     */
    private var asyncLayoutInflater: AsyncLayoutInflater? = null

    private val fullScreenLiveData = MutableLiveData(false)

    /**
     * Observers hear only real changes: setting true twice notifies once. Because it is built on
     * MediatorLiveData, its value follows fullScreenLiveData only while it has an active observer,
     * and it is the value that isSubTabWidgetShown reads.
     */
    private val fullScreenState: LiveData<Boolean> = fullScreenLiveData.distinctUntilChanged()

    /**
     * Runs on first access to the object; each configuration change replaces the inflater with one
     * built on a new theme context, so layouts inflated afterwards use the context built at that
     * moment.
     */
    init {
        EventDispatcher.regConfigurationChangedListener {
            asyncLayoutInflater = AsyncLayoutInflater(
                serviceCoreGlobalContext.createThemeContext()
            )
        }
    }
    /**
     * Brings the feed back to its start state. The interest-tags dialog is dismissed first. If the
     * sub bar is shown, or the current page is not a mix-video, short-video or web page, the
     * current page scrolls to top. Otherwise the pager moves to page 0 and page 0 scrolls; for
     * example, current item 2 being a FeedShortVideoPage with the sub bar off. The view model's
     * cache list is then cleared.
     */
    fun resetSubTabIndicator() {
        val feedCategoryDialog = UserInterestTagsPopupWindowManager.instance
        if (feedCategoryDialog.isDialogShowing()) {
            feedCategoryDialog.dismiss()
        }
        getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            val isMixVideoPage = currentPageManager is FeedMixVideoListPage
            val isShortVideoPage = currentPageManager is FeedShortVideoPage
            val isWebContentPage = currentPageManager is FeedWebPage
            val dataCollectInfo = FeedSettings.getFeedConfig()
            val showSubBar = dataCollectInfo?.isShowSubBar() == true
            if (showSubBar || !(isMixVideoPage || isShortVideoPage || isWebContentPage)) {
                scrollNewsToTop()
            } else {
                FeedMainPager.peekInstance()?.setCurrentPage(0)
                feedPages.getOrNull(0)?.scrollToTop()
            }
            checkSelectedPage()
            if (!isSubTabWidgetShown()) {
                FeedMainPager.peekInstance()?.hideSubTabWidget()
            }
        }
        feedViewModel.getCacheList().clear()
        // Read before the reset below; swapping the two steps would drop the exitHiFeedFullScreen
        // request.
        if (AdEventTracker.isFullScreenShown()) {
            FeedMainPager.peekInstance()?.exitHiFeedFullScreen = true
        }
        AdEventTracker.setFullScreenShown(false)
    }
    /**
     * Persists the new type in the multi-process MMKV store under news_state_type, so other
     * processes opening that id can read it. It then reshapes the pager for the current sub-bar
     * setting and tells every page. Both the ad full-screen flag and exitHiFeedFullScreen are
     * cleared first.
     */
    public fun dispatchNewsStateTypeChanged(newsStateType: Int) {
        AdEventTracker.setFullScreenShown(false)
        FeedMainPager.peekInstance()?.exitHiFeedFullScreen = false
        Logger.d(TAG, "dispatchNewsStateTypeChanged:${newsStateType}")
        val pkConstant = MMKV.mmkvWithID(
            "honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        pkConstant.putInt("news_state_type", newsStateType)
        val dataCollectInfo = FeedSettings.getFeedConfig()
        val showSubBar = dataCollectInfo?.isShowSubBar() == true
        if (!showSubBar) {
            FeedMainPager.peekInstance()?.hideSubTabWidget()
            FeedMainPager.peekInstance()?.updateWindowState()
            if (FeedSettings.getFeedConfig()?.isFloating() == true) {
                // Without the sub bar the forwarded event depends on the config: floating gives
                // homescreen_floating, home screen gives homescreen, and if neither holds nothing
                // is forwarded.
                forwardEvent("homescreen_floating")
            }else if (FeedSettings.getFeedConfig()?.isHomeScreen() == true){
                forwardEvent("homescreen")
            }
        } else {
            forwardEvent("homescreen")
            FeedMainPager.peekInstance()?.setShowSubBar(true)
            FeedMainPager.peekInstance()?.showSubTabWidget()
        }
        // Runs in both branches, after the sub-tab widget has been shown or hidden.
        FeedMainPager.peekInstance()?.resetPagerCurrent()
        FeedMainPager.peekInstance()?.refreshPageList()
        feedPages.forEach {
            it.onNewsStateTypeChanged(newsStateType)
        }
    }

    /**
     * Passes the sub tab's reveal progress to the pager. Only an exact 0f counts as hidden, so a
     * value like 0.001f updates the progress without calling onSubTabHidden.
     */
    fun dispatchSubTabVisibleProcess(process: Float) {
        Logger.i(TAG, "dispatchSubTabVisibleProcess process $process")
        FeedMainPager.peekInstance()?.apply {
            updateSubTabProgress(process)
            if (process == 0f) {
                onSubTabHidden()
            }
        }
    }

    /** Opens the page that the intent's "backToPage" names; false when it names none. */
    fun handleDispatchChannel(intent: Intent?, isFromBanner: Boolean = false): Boolean {
        val extras = intent?.extras
        // containsKey is checked because getInt returns 0 for a missing key, which would otherwise
        // send the pager to page 0.
        if (extras?.containsKey("backToPage") != true) return false
        val backToPage = extras.getInt("backToPage")
        // isFromBanner is only logged and does not change which page opens.
        Logger.d(TAG, "handleDispatchChannel backToPage:$backToPage isFromBanner:$isFromBanner")
        getMainPager()?.setCurrentPage(backToPage)
        return true
    }

    /**
     * Finishes the feedback sheet only when it is the activity that the SDK listener holds. It
     * must run before that listener is cleared, as onExitScreen does.
     */
    fun finishFeedbackActivity() {
        val foregroundActivity = SdkStateHolder.listener?.activity
        if (foregroundActivity is NewFeedbackHwBottomSheetActivity) {
            foregroundActivity.finish()
        }
    }

    /**
     * Rebuilds tabs and listeners on the pager and applies the window state for the current
     * sub-bar setting; it is also called again from onSlideIn and dispatchWithCallback.
     */
    fun initView() {
        Logger.d(TAG, "initView")
        FeedMainPager.peekInstance()?.apply {
            initTabs()
            initListeners()
        }
        // The dark-mode check runs on a background dispatcher and its result is applied on the
        // main thread. The pager is looked up again there, so a pager that is gone by then is
        // skipped.
        CoroutineScope(Dispatchers.Default).launch {
            val isNightMode = DarkModeUtils.isDarkMode()
            withContext(Dispatchers.Main.immediate) {
                FeedMainPager.peekInstance()?.updateTheme(isNightMode, true)
            }
        }
        // Reset first so that, when the pager or its insets are missing, navBarHeight stays -1
        // instead of keeping an old height.
        navBarHeight = -1
        updateScreenWindowInsets()
        val dataCollectInfo = FeedSettings.getFeedConfig()
        val showSubBar = dataCollectInfo?.isShowSubBar() == true
        if (!showSubBar) {
            val gestureType = FeedSettings.getFeedConfig()
            if (gestureType?.isFloating() == true) {
                forwardEvent("homescreen_floating")
            }
            FeedMainPager.peekInstance()?.updateWindowState()
            if (!isSubTabWidgetShown()) {
                Logger.d(TAG, "initView hideSubTabWidget")
                FeedMainPager.peekInstance()?.hideSubTabWidget()
            }
        } else {
            FeedMainPager.peekInstance()?.setShowSubBar(true)
            Logger.d(TAG, "initView showSubTabWidget")
            FeedMainPager.peekInstance()?.showSubTabWidget()
        }
        hideFeedPage()
        feedViewModel.getChannelCategory()
    }

    /**
     * Returns true when this manager consumed the back press. The interest-tags dialog takes
     * priority. Otherwise the current page handles it, except on a mix-video, short-video or web
     * page with the sub bar off, where the pager jumps to page 0.
     */
    fun handleBackPressed(): Boolean {
        val feedCategoryDialog = UserInterestTagsPopupWindowManager.instance
        if (feedCategoryDialog.isDialogShowing()) {
            feedCategoryDialog.dismiss()
            return true
        }
        FeedMainPager.peekInstance()?.backEvent = true
        val backHandled = getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            val isMixVideoPage = currentPageManager is FeedMixVideoListPage
            val isShortVideoPage = currentPageManager is FeedShortVideoPage
            val isWebContentPage = currentPageManager is FeedWebPage
            val dataCollectInfo = FeedSettings.getFeedConfig()
            val showSubBar = dataCollectInfo?.isShowSubBar() == true
            when {
                showSubBar || !(isMixVideoPage || isShortVideoPage || isWebContentPage) -> {
                    currentPageManager?.onBackPressed()
                }

                else -> {
                    FeedMainPager.peekInstance()?.setCurrentPage(0)
                    // Non-local return out of the inline run: it skips the cache clear and the
                    // full-screen reset below.
                    return true
                }
            }
        }
        feedViewModel.getCacheList().clear()
        if (AdEventTracker.isFullScreenShown()) {
            FeedMainPager.peekInstance()?.exitHiFeedFullScreen = true
        }
        AdEventTracker.setFullScreenShown(false)
        // Null when there is no view pager or no current page, and that counts as not handled.
        return backHandled == true
    }

    /**
     * False when there is no view pager or the current item has no entry in feedPages.
     */
    fun isCurrentPageDataAvailable(): Boolean {
        val select = getFeedViewPager()?.run {
            val current = currentItem
            feedPages.getOrNull(current)
        }
        return select?.isDataAvailable() == true
    }

    /**
     * Order matters: finishFeedbackActivity reads SdkStateHolder.listener, so the listener is
     * cleared only afterwards.
     */
    fun onExitScreen() {
        release()
        finishFeedbackActivity()
        SdkStateHolder.listener = null
        refreshSubTabLayout()
    }

    /**
     * Clears both pager flags on every slide in. The rest runs only without the sub bar, the same
     * case in which onSlideOut had switched page data off and selected page 0.
     */
    fun onSlideIn() {
        Logger.d(TAG, "onSlideIn")
        FeedMainPager.peekInstance()?.apply {
            exitHiFeedFullScreen = false
            clickIntoHiFeed = false
        }
        val dataCollectInfo = FeedSettings.getFeedConfig()
        val showSubBar = dataCollectInfo?.isShowSubBar() == true
        if (!showSubBar) {
            feedPages.getOrNull(0)?.scrollToTop()
            FeedMainPager.peekInstance()?.apply {
                setPageData(true)
                if (!feedPages.isNullOrEmpty()) {
                    setCurrentPage(0)
                    resetPagerCurrent()
                    // initView is called again here only when the pager has pages, which rebuilds
                    // tabs and reapplies the window state.
                    initView()
                }
            }
            refreshSubTabLayout()
        }
    }

    /**
     * With the sub bar shown, only the feedback popup is dismissed. Without it, page data is
     * switched off, page 0 is selected and scrolled to top, and onExitScreen releases the manager.
     */
    public fun onSlideOut() {
        Logger.d(TAG, "onSlideOut")
        FeedBackHwPopupWindowManager.getInstance().dismissPopup()
        val dataCollectInfo = FeedSettings.getFeedConfig()
        val showSubBar = dataCollectInfo?.isShowSubBar() == true
        if (!showSubBar) {
            FeedMainPager.peekInstance()?.setPageData(false)
            FeedMainPager.peekInstance()?.setCurrentPage(0)
            if (!isSubTabWidgetShown()) {
                FeedMainPager.peekInstance()?.hideSubTabWidget()
            }
            feedPages.getOrNull(0)?.scrollToTop()
            checkSelectedPage()
            onExitScreen()
        }
    }

    /**
     * Entry path with an animation. The pager is reset and initialized first, and the callback is
     * set before the card animation is configured. playEnterAnimation runs last, after the
     * animation container has been given its bound and source.
     */
    fun dispatchWithCallback(
        position: Int,
        cardBound: Rect?,
        sourceType: Int?,
        enterFromScreenBottom: Boolean,
        noAnim: Boolean,
        callback: PageAnimListener
    ) {
        FeedMainPager.peekInstance()?.resetPagerCurrent()
        initView()
        setAnimCallback(callback)
        showCardAnimation(position, cardBound, sourceType, enterFromScreenBottom, noAnim)
        FeedMainPager.peekInstance()?.playEnterAnimation(true, sourceType)
    }

    /**
     * Member extension, so it can be called only with FeedMainManager in scope, as the init block
     * does. With the perfection theme the context is forced into night uiMode; otherwise it gets a
     * default Configuration.
     */
    public fun Context.createThemeContext(): Context {
        return if (DeviceUtils.isPerfectionTheme) {
            Logger.d(
                TAG,
                "application nightMode = false, isPerfectionTheme = ${DeviceUtils.isPerfectionTheme}"
            )
            val configuration = Configuration()
            configuration.uiMode = Configuration.UI_MODE_NIGHT_YES
            createConfigurationContext(configuration)
        } else {
            createConfigurationContext(Configuration())
        }
    }

    /**
     * Rebuilds the card info flow; unlike initView it always shows the sub-tab widget.
     * setBackground(null) is posted, so it runs from the pager's message queue rather than right
     * away.
     */
    fun reCreateCardInfoFlow(callback: PageAnimListener) {
        Logger.d(TAG, "reCreateCardInfoFlow")
        FeedMainPager.peekInstance()?.apply {
            resetViews()
            setShowSubBar(true)
            showSubTabWidget()
            initTabs()
            getAppInformation()
            setAnimCallback(callback)
            updateTheme(DarkModeUtils.isDarkMode(), false)
            post {
                setBackground(null)
            }
        }
        updateScreenWindowInsets()
        hideFeedPage()
        feedViewModel.getChannelCategory()
    }

    /**
     * The current-page helpers below share one pattern: they take the view pager's currentItem and
     * look it up with getOrNull. A missing pager, or an index past feedPages, skips the call.
     */
    fun refreshCurrentPage() {
        getFeedViewPager()?.run {
            val current = currentItem
            feedPages.getOrNull(current)
        }?.refresh()
    }

    fun onPageHiddenCurrent() {
        getFeedViewPager()?.run {
            val current = currentItem
            feedPages.getOrNull(current)
        }?.onPageHidden()
    }

    /**
     * Only a FeedSelectedPage at the current item gets refreshFirstItem; the safe cast skips any
     * other page type.
     */
    fun checkSelectedPage() {
        getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            (currentPageManager as? FeedSelectedPage)
        }?.refreshFirstItem()
    }

    fun scrollNewsToTop() {
        Logger.d(TAG, "scrollNewsToTop")
        getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            Logger.d(TAG, "scrollNewsToTop page $currentPageManager")
            currentPageManager
        }?.scrollToTop()
    }

    fun onPageStartCurrent() {
        getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            currentPageManager
        }?.onPageStart()
    }

    /**
     * Calls backToTop instead of scrollToTop on the current page, under the same log message as
     * scrollNewsToTop.
     */
    fun scrollNewsToTop2() {
        Logger.d(TAG, "scrollNewsToTop")
        getFeedViewPager()?.run {
            val current = currentItem
            val currentPageManager = feedPages.getOrNull(current)
            currentPageManager
        }?.backToTop()
    }

    /**
     * Configures the animation container if one exists, keeping its previous card bound when
     * cardBound is null. It then positions the banner and starts its loop; the banner steps run
     * even when there is no container.
     */
    fun showCardAnimation(
        position: Int,
        cardBound: Rect?,
        sourceType: Int?,
        enterFromScreenBottom: Boolean,
        noAnim: Boolean
    ) {
        FeedAnimContainer.instance?.get()?.also {
            cardBound?.let { bound ->
                it.setCardBound(bound)
            }
            it.noAnim = noAnim
            it.enterSource = sourceType
            it.enterFromScreenBottom = enterFromScreenBottom
        }
        FeedBannerController.getInstance().applyPosition(position)
        FeedBannerController.getInstance().startLoop()
        Logger.i(
            "FeedMainManager",
            "FeedAnimation cardBound=$cardBound, enterFromScreenBottom=$enterFromScreenBottom, bannerPosition=$position"
        )
    }

    fun stopNewsFling() {
        Logger.d(TAG, "stopNewsFling")
        getFeedViewPager()?.run {
            val current = currentItem
            feedPages.getOrNull(current)
        }?.stopFling()
    }

    fun getBannerView(): FeedBannerView2? {
        return feedBannerView
    }

    /**
     * Leaves full screen: the ad SDK is told the app is in background, and the exit flag is set
     * before exitFullScreen. resetSubTabIndicator clears the cache list. setFullScreenState(false)
     * tells the pages before the pager switches back to normal screen mode with a light status
     * bar.
     */
    fun toExitScreen() {
        Logger.d(TAG, "toExitScreen")
        HnAds.get().adManager.onAppBackground()
        FeedMainPager.peekInstance()?.exitHiFeedFullScreen = true
        FeedMainPager.peekInstance()?.exitFullScreen()
        FeedBackHwPopupWindowManager.getInstance().dismissPopup()
        resetSubTabIndicator()
        UserInterestTagsPopupWindowManager.instance.hideBottomDialog()
        setFullScreenState(false)
        FeedMainPager.peekInstance()?.apply {
            resetScroll()
            updateWindowState()
            switchScreenMode(false)
            setLightStatusBar(true)
        }
    }

    /**
     * Adds a sub-tab progress listener to selected-page managers only. Progress goes to the pager
     * only while isSubTabWidgetShown is false and the sub bar is off, using 0f when the config
     * gives none.
     */
    override fun onPageCreated(page: FeedPageBase) {
        super.onPageCreated(page)
        (page.getPageManager() as? SelectedPageManager)?.setSubTabProcessListener {
            if (!isSubTabWidgetShown()) {
                val dataCollectInfo = FeedSettings.getFeedConfig()
                val showSubBar = dataCollectInfo?.isShowSubBar() == true
                if (!showSubBar) {
                    val dataCollectInfo = FeedSettings.getFeedConfig()
                    val process = dataCollectInfo?.getSubTabProcess()?: 0f
                    FeedMainPager.peekInstance()?.updateSubTabProgress(process)
                }
            }
        }
    }

    /**
     * Enters full screen. The ad SDK is told the app is in foreground with the pager, and the
     * state is published to pages before the pager is set up. The fullScreen value is captured
     * before initListener runs, so enterFullScreen gets it as it was before the listener ran.
     */
    fun toFullScreen(initListener : (() -> Unit)?) {
        Logger.d(TAG, "toFullScreen")
        val adManager = HnAds.get().adManager
        adManager.onAppForeground(FeedMainPager.peekInstance())
        setFullScreenState(true)
        FeedMainPager.peekInstance()?.apply {
            resetPagerCurrent()
            val tempFullScreen = fullScreen
            initListener?.invoke()
            enterFullScreen(exitFullScreenFlag = tempFullScreen)
            notifyFullScreen()
            updateWindowState()
            switchScreenMode(true)
            setLightStatusBar(DarkModeUtils.isDarkMode())
        }
        (feedPageBases[0] as FeedPageBase?)
            ?.getPageManager()
            ?.let {
                (it as? SelectedPageManager)
            }
            ?.canShowFullScreen()
    }

    /**
     * Must be called on the main thread, as setting LiveData.value requires. Each page gets
     * onFullScreenChanged even when the value is unchanged, while observers of fullScreenState
     * hear only changes.
     */
    fun setFullScreenState(boolean: Boolean) {
        fullScreenLiveData.value = boolean
        feedPages.forEach {
            it.onFullScreenChanged(boolean)
        }
    }

    /**
     * Scrolls every page to top and sets the full-screen LiveData to false directly, so, unlike
     * setFullScreenState, pages get no onFullScreenChanged. The container then exits with
     * animation; like setFullScreenState, this needs the main thread.
     */
    fun hideInfoFlow() {
        Logger.d("hideInfoFlow closeCardFlow")
        feedPages.forEach {
            it.scrollToTop()
        }
        fullScreenLiveData.value = false
        FeedAnimContainer.instance?.get()?.apply {
            exitWithAnim(true)
        }
    }

    fun dispatchBigCoverProcess(process: Float, slideOffset: Float) {
        Logger.i(TAG, "dispatchBigCoverProcess process $process")
        (getCurrentPage() as? FeedSelectedPage)?.dispatchBigCover(process, slideOffset)
    }

    /**
     * Forwards a nested pre-scroll to the current page. Under the nested scrolling contract the
     * page writes what it used into consumed, index 0 for x and 1 for y, and the caller reads that
     * back.
     */
    fun dispatchPageScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        getFeedViewPager()?.run {
            val current = currentItem
            feedPages.getOrNull(current)
        }?.onNestedPreScroll(dx, dy, consumed, type)
    }

    fun setBannerView(bannerView: FeedBannerView2?) {
        feedBannerView = bannerView
    }

    /**
     * Maps an entry source type to its name: 2 gives slideUp, 3 gives swipeRight, and any other
     * value, such as 0 or 1, gives null.
     */
    fun getSourceTypeName(type: Int): String? {
        return when (type) {
            2 -> "slideUp"
            3 -> "swipeRight"
            else -> null
        }
    }

    fun getInflater(): AsyncLayoutInflater? {
        return asyncLayoutInflater
    }

    fun setAsyncLayoutInflater(asyncLayoutInflater: AsyncLayoutInflater?) {
        this.asyncLayoutInflater = asyncLayoutInflater
    }

    /**
     * Uses getInstance rather than peekInstance, so it returns a non-null View.
     */
    fun getRootView(): View {
        return FeedMainPager.getInstance()
    }

    fun refreshSubTabLayout() {
        FeedMainPager.peekInstance()?.refreshSubTab()
    }

    /**
     * True only while fullScreenState holds true, that is after setFullScreenState(true) and
     * before false is set; a null value counts as false.
     */
    fun isSubTabWidgetShown(): Boolean {
        return fullScreenState.value == true
    }

    fun getFullScreenState(): LiveData<Boolean> {
        return fullScreenState
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * Same as hideInfoFlow, so it also scrolls pages to top and animates the container out.
     */
    fun resetFullScreenOnExit() {
        hideInfoFlow()
    }

    fun setAnimCallback(callback: PageAnimListener) {
        FeedMainPager.peekInstance()?.setAnimCallback(callback)
    }

    /**
     * Changes only the plain flag; fullScreenLiveData and the pages are not told.
     */
    fun setFullScreenFlag(isFull: Boolean) {
        fullScreen = isFull
    }

    /** The bottom inset that the pages were last given; -1 until the pager's insets are read again. */
    var navBarHeight = -1

    /** Hands the pager's window insets (their bottom, the navigation bar) to its pages. */
    fun updateScreenWindowInsets() {
        val pager = FeedMainPager.peekInstance() ?: return
        // rootWindowInsets is null while the pager is not attached to a window. Both early returns
        // leave navBarHeight as it was.
        val insets = pager.rootWindowInsets ?: return
        navBarHeight = insets.systemWindowInsetBottom
        pager.applyWindowInsets(navBarHeight, insets)
    }

    /**
     * The wait that follows the feed's bubble: after BUBBLE_SHOW_MILLIS the bubble is dismissed on
     * the main thread, which finishes the bubble's empty activity through its dismiss listener.
     */
    suspend fun performLongRunningTask() {
        // If the calling coroutine is cancelled during the delay, dismissBubble never runs.
        delay(BUBBLE_SHOW_MILLIS)
        withContext(Dispatchers.Main) {
            BubbleViewComponent2.dismissBubble()
        }
    }

    /**
     * Five seconds, the time the bubble stays shown before performLongRunningTask dismisses it.
     */
    private const val BUBBLE_SHOW_MILLIS = 5000L

    /**
     * Unlike hideInfoFlow, the pages keep their scroll position and the full-screen state is left
     * as it is.
     */
    fun collapseAnimContainer() {
        FeedAnimContainer.instance?.get()?.exitWithAnim()
    }

    // The info-flow page's entry points that the board's info card (InfoCardViewHelper) calls.

    /** After a close: without the sub tab bar the pages go back to their top, as on slide-out. */
    fun needScrollToTop(): Boolean = FeedSettings.getFeedConfig()?.isShowSubBar() != true

    /** The feed is being opened by a tap into it from the board (the pager's click-into flag). */
    fun setOpening(opening: Boolean) {
        FeedMainPager.peekInstance()?.setClickIntoHiFeed(opening)
    }

    /** Entering from the board, with the news that the page is to open. */
    fun enter(from: String?, enterNewsInfo: EnterNewsInfo? = null) {
        Logger.d(TAG, "enter from=$from")
        // from is only logged; the news info, which may be null, is passed on as is.
        setEnterNewsInfo(enterNewsInfo)
    }

    /** The board's info card in this process, which the feed asks for the card's place and hands its data. */
    var infoCardHost: InfoCardHost? = null
        /**
         * Can be assigned only through setInfoCardHost; passing null clears it.
         */
        private set

    fun setInfoCardHost(host: InfoCardHost?) {
        infoCardHost = host
    }

    /** A result that the board hands on for the feed (its launcher's answer): each resumed page gets it. */
    fun dispatchResult(result: ActivityResult) {
        getFeedPages().forEach { page ->
            if (page.pageLifecycleState == Lifecycle.Event.ON_RESUME) {
                // Pages that are not resumed at this moment miss the result; nothing is queued for
                // them.
                page.onActivityResult(result)
            }
        }
    }
}
