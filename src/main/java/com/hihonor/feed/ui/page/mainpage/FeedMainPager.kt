/*
 * Builds a FrameLayout whose first child is the animation container, which stacks the sub tab
 * widget above a view pager. The init block registers each new pager in the companion and in
 * FeedMainState before any caller can reach it. Channel data enters through onFeedDataChanged,
 * which makes or reuses one page per channel by category id, rebuilds the tabs and hands the pages
 * to the adapter. The two listeners from initListeners keep tab picks and page swipes in step, and
 * showingTabId follows the selected page. release is the counterpart of the constructor: it drops
 * the receiver, the red-dot observer and the pages, and clears the static references only while
 * they still point here.
 */
package com.hihonor.feed.ui.page.mainpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.hihonor.feed.R
import com.hihonor.feed.broadcast.AppUpdateBroadcastReceiver
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.ui.feedback.FeedBackHwPopupWindowManager
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.ui.interest.UserInterestTagsPopupWindowManager
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.feed.ui.page.contents.FeedContentsPage
import com.hihonor.feed.ui.page.mixvideo.FeedMixVideoListPage
import com.hihonor.feed.ui.page.selected.FeedSelectedPage
import com.hihonor.feed.ui.page.shortvideo.FeedShortVideoPage
import com.hihonor.feed.ui.page.webcontent.FeedWebPage
import com.hihonor.feed.widget.CustomHwViewPager
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.feed.widget.tabwidget.CustomSubTabWidget
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.hwsubtab.widget.HwSubTab
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import kotlinx.coroutines.CoroutineScope
import unnamed.AppSettings
import unnamed.ChannelCategory
import unnamed.FeedPageAdapter
import unnamed.PageAnimListener
import unnamed.PageBaseManager
import unnamed.TopTab
import unnamed.toBizStrategies

/**
 * The feed's main page: the channel tabs over a pager of channel pages, inside the container that
 * plays the open and close animations (its first child). One pager is current at a time (the last
 * made); the feed's managers reach it through the companion. Its state: which tab shows, whether
 * the sub bar and full screen are on, and the flags of how the user came in and left.
 */
class FeedMainPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), FeedMainState.PagerFlags {

    companion object {
        private const val TAG = "FeedMainPager"

        /**
         * Set by each constructor, so the latest pager wins; only that pager's release clears it.
         */
        private var current: FeedMainPager? = null

        /** The current pager, made on the app's context when there is none yet. */
        fun getInstance(): FeedMainPager = current ?: FeedMainPager(getServiceCoreGlobalContext())

        /**
         * Property form of getInstance, renamed for Java so its getter does not clash with the
         * getInstance function.
         */
        @get:JvmName("instanceValue")
        val instance: FeedMainPager
            get() = getInstance()

        /** The current pager if one is made, else null. */
        fun peekInstance(): FeedMainPager? = current

        /**
         * Like peekInstance, neither this nor currentInstance ever builds a pager.
         */
        fun getCurrentInstance(): FeedMainPager? = current

        fun currentInstance(): FeedMainPager? = current

        /**
         * Renamed for Java because the default getter name would clash with the getCurrentInstance
         * function.
         */
        @get:JvmName("currentInstanceValue")
        val currentInstance: FeedMainPager?
            get() = current

        /** The pager as a view to post on, null when none is made. */
        fun getMainView(): View? = current

        /** Builds the pager and its views ahead of the first showing. */
        fun preInflate() {
            // Building the pager runs its init block, which makes it current, so later getInstance
            // calls reuse it.
            getInstance()
        }
    }

    val animContainer = FeedAnimContainer(context)
    val topTab = CustomSubTabWidget(context)
    private val pageAdapter = FeedPageAdapter()
    /**
     * Nullable by type though always built here; callers go through ?. and fall back to item 0.
     */
    val feedViewPager: CustomHwViewPager? = CustomHwViewPager(context)

    /**
     * Null before the first channels arrive and again after resetViews or release.
     */
    var feedPages: List<FeedPageBase>? = null
        private set

    /**
     * Written by enterFullScreen and setExitHiFeedFullScreen, cleared by prepareShow and read
     * through isExitHiFeedFullScreen.
     */
    @JvmField
    var exitHiFeedFullScreen = false

    @JvmField
    var backEvent = false

    /**
     * Set to true whenever the user selects a tab.
     */
    @JvmField
    var clickIntoHiFeed = false

    val isClickIntoHiFeed: Boolean
        get() = clickIntoHiFeed

    var hasBeenExpanded = false

    /** Puts the red dot on the tabs whose channels have a red-dot operation (the feed view model's category ids). */
    val redDotObserve = Observer<List<String>> { categoryIds ->
        feedPages?.forEachIndexed { index, page ->
            topTab.getSubTabView(index)?.eventBadgeDrawable?.count = if (page.getCategoryId() in categoryIds) 1 else 0
        }
    }

    /**
     * A copy of the last channel list; tabs are built from it, with pages at the same indices.
     */
    private var channels: List<ChannelCategory> = emptyList()
    private var showSubBar = false
    private var isFullScreen = false
    private var active = false
    /**
     * Category id of the tab in view; selectTab and page swipes set it, while getSelectIndex,
     * loadPageData and the tags dialog read it.
     */
    private var showingTabId = ""
    /**
     * When set, it wins over showingTabId once; loadPageData clears it after selecting.
     */
    private var backToPage: String? = null
    private var dataPath: String? = null
    private var enterNewsInfo: EnterNewsInfo? = null
    /**
     * Non-null while registered, which keeps a second registration from happening.
     */
    private var appReceiver: AppUpdateBroadcastReceiver? = null

    init {
        // Each new pager replaces the previous one in the companion and in the shared state.
        current = this
        FeedMainState.pager = this
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        // The tabs take a fixed height, and the pager takes the rest through zero height and
        // weight 1.
        column.addView(topTab, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.subtab_height)))
        column.addView(feedViewPager, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        animContainer.addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Index 0 keeps the animation container the first child.
        addView(animContainer, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        feedViewPager?.adapter = pageAdapter
        feedViewPager?.let { animContainer.setMainViewPager(it) }
        initListeners()
        // observeForever holds on to this pager until release removes the observer.
        AppSettings.feedViewModel.categoryIdsLiveData.observeForever(redDotObserve)
    }

    fun setExitHiFeedFullScreen(exit: Boolean) {
        exitHiFeedFullScreen = exit
    }

    override fun isExitHiFeedFullScreen(): Boolean = exitHiFeedFullScreen

    fun setBackEvent(back: Boolean) {
        backEvent = back
    }

    override fun setClickIntoHiFeed(click: Boolean) {
        clickIntoHiFeed = click
    }

    fun setActive(isActive: Boolean) {
        active = isActive
    }

    fun setShowSubBar(show: Boolean) {
        showSubBar = show
    }

    /**
     * Also undoes any partial fade or shift left behind by updateSubTabProgress.
     */
    fun showSubTabWidget() {
        topTab.visibility = View.VISIBLE
        topTab.alpha = 1f
        topTab.translationY = 0f
    }

    fun hideSubTabWidget() {
        topTab.visibility = View.GONE
    }

    /** Follows the sub bar's reveal: 0 is hidden above the pages, 1 fully shown. */
    fun updateSubTabProgress(progress: Float) {
        topTab.visibility = View.VISIBLE
        topTab.alpha = progress
        // Example: with a height of 120 and progress 0.25, alpha is 0.25 and the shift is -90, so
        // three quarters of the bar sits hidden above.
        topTab.translationY = -(1 - progress) * topTab.height
    }

    fun onSubTabHidden() {
        hideSubTabWidget()
    }

    /** The tabs show with the sub bar or in full screen. */
    fun updateWindowState() {
        if (showSubBar || isFullScreen) showSubTabWidget() else hideSubTabWidget()
    }

    fun setCurrentPage(index: Int) {
        // Jumps to the page without the scroll animation.
        feedViewPager?.setCurrentItem(index, false)
    }

    fun resetPagerCurrent() {
        setCurrentPage(0)
        topTab.setSubTabSelected(0)
    }

    fun selectTab(tabId: String) {
        showingTabId = tabId
        // An unknown id leaves the pager and tabs as they are, but showingTabId still takes the
        // new id.
        val index = feedPages?.indexOfFirst { it.getCategoryId() == tabId } ?: -1
        if (index >= 0) {
            setCurrentPage(index)
            topTab.setSubTabSelected(index)
        }
    }

    /** The index of the showing tab (or of the page to go back to) in the channels, -1 when absent. */
    fun getSelectIndex(channels: List<ChannelCategory>): Int {
        // Example: for channels a, b and c, with backToPage null and showingTabId b, the result is
        // 1; an id not in the list gives -1.
        val tabId = backToPage ?: showingTabId
        return channels.indexOfFirst { it.categoryId == tabId }
    }

    fun setBackToPage(page: String?) {
        backToPage = page
    }

    fun setEnterParams(showingTabId: String, dataPath: String?, enterNewsInfo: EnterNewsInfo?) {
        this.showingTabId = showingTabId
        this.dataPath = dataPath
        this.enterNewsInfo = enterNewsInfo
    }

    fun clearUniqueId() {
        // Clears only the data path; the tab and the entry info are kept.
        dataPath = null
    }

    fun prepareShow() {
        // Makes the pager visible and active and clears the exit-full-screen flag.
        visibility = View.VISIBLE
        exitHiFeedFullScreen = false
        active = true
    }

    /** New channels: one page a channel (reusing the page of a channel kept), then tabs and pager. */
    fun onFeedDataChanged(items: List<ChannelCategory>) {
        // Existing pages are keyed by category id so a channel kept across updates keeps its page;
        // with duplicate ids the last page wins.
        val old = feedPages.orEmpty().associateBy { it.getCategoryId() }
        channels = items.toList()
        // Example: old pages a and b with new channels b and c keep b's page, make a new page for
        // c at index 1 and drop a's page.
        feedPages = channels.mapIndexed { index, channel -> old[channel.categoryId] ?: createPage(index, channel) }
        updateTabs(0)
        refreshPageList()
    }

    private fun createPage(index: Int, channel: ChannelCategory): FeedPageBase {
        // The first match wins: type 0, then an embedded H5 address, then a mix-video strategy,
        // then type 3, and anything else is a contents page; a type 0 channel with H5 is still a
        // selected page.
        val page = when {
            channel.categoryType == 0 -> FeedSelectedPage(context)
            !channel.embededH5.isNullOrEmpty() -> FeedWebPage(context)
            channel.toBizStrategies()?.isVideoMix() == true -> FeedMixVideoListPage(context)
            channel.categoryType == 3 -> FeedShortVideoPage(context)
            else -> FeedContentsPage(context)
        }
        page.topTab = TopTab(
            topTabPos = index,
            topTabName = channel.categoryTitle,
            topTabId = channel.categoryId,
            cpId = channel.cpId,
            categoryDrawId = channel.categoryDrawId,
            embededH5 = channel.embededH5,
            strategyId = channel.strategyId,
            strategyValue = channel.strategyValue,
            expId = channel.expId,
            policyId = channel.policyId,
            extInfo = channel.extInfo,
            topTabVersion = channel.categoryVersion,
            topTabType = channel.categoryType,
            bizStrategiesDigest = channel.bizStrategiesDigest,
            sessionId = channel.sessionId
        )
        // A page whose list has loaded tells its tab's position; the page of the next tab preloads.
        (page.pageManager as? PageBaseManager)?.setPageCallback { pos -> feedPages?.forEach { it.setColumnPadding(pos + 1) } }
        return page
    }

    /** One tab a channel: new tabs are added at the end, tabs past the channels removed. */
    fun updateTabs(enterState: Int) {
        Logger.d(TAG, "updateTabs enterState:$enterState channels:${channels.size}")
        // A tab that already exists is retitled in place; a missing one is made and appended.
        channels.forEachIndexed { index, channel ->
            val tab = topTab.getSubTabAt(index)
            if (tab != null) {
                tab.text = channel.categoryTitle
            } else {
                // The action adds the tab only when this index is at or past the current tab
                // count.
                SubTabUpdateAction(index, topTab, topTab.newSubTab(channel.categoryTitle), channel).invoke()
            }
        }
        // Example: with 6 tabs and 4 channels, indices 5 and then 4 are removed; with fewer tabs
        // than channels the loop runs zero times.
        HideSubTabsAction(topTab.subTabCount, channels.size, topTab).invoke()
        // Resets the tab colours for day without animation.
        updateTheme(false, false)
    }

    fun initTabs() {
        // Clearing first makes updateTabs add every tab fresh; the tab of the current page is then
        // selected.
        topTab.removeAllSubTabs()
        updateTabs(0)
        topTab.setSubTabSelected(feedViewPager?.currentItem ?: 0)
    }

    fun refreshSubTab() {
        topTab.setSubTabSelected(feedViewPager?.currentItem ?: 0)
        topTab.requestLayout()
    }

    fun resetSubTabBadges() {
        for (index in 0 until topTab.subTabCount) {
            topTab.getSubTabView(index)?.eventBadgeDrawable?.count = 0
        }
    }

    fun resetSubTabIndicator() {
        topTab.setSubTabScrollingOffsets(feedViewPager?.currentItem ?: 0, 0f)
    }

    fun initListeners() {
        topTab.setOnSubTabChangeListener(object : HwSubTabWidget.OnSubTabChangeListener {
            override fun onSubTabSelected(subTab: HwSubTab) {
                // A tab pick counts as the user clicking into the feed.
                clickIntoHiFeed = true
                setCurrentPage(subTab.position)
            }

            override fun onSubTabUnselected(subTab: HwSubTab) {}

            // Tapping the selected tab again scrolls its page to the top.
            override fun onSubTabReselected(subTab: HwSubTab) {
                feedPages?.getOrNull(subTab.position)?.scrollToTop()
            }
        })
        // Clearing first keeps repeated calls from stacking page listeners.
        feedViewPager?.clearOnPageChangeListeners()
        feedViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the indicator with the swipe; for example, offset 0.5 from position 1 puts
                // it halfway toward tab 2.
                topTab.setSubTabScrollingOffsets(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                topTab.setSubTabSelected(position)
                // Keeps showingTabId on the swiped-to page so later reloads come back to it.
                feedPages?.getOrNull(position)?.getCategoryId()?.let { showingTabId = it }
            }
        })
    }

    fun refreshPageList() {
        pageAdapter.setPageData(feedPages.orEmpty())
    }

    /** Hands the pages to the pager; false releases them (their lifecycles stop switching). */
    fun setPageData(load: Boolean) {
        pageAdapter.setPageData(if (load) feedPages.orEmpty() else emptyList(), !load)
    }

    fun loadPageData() {
        refreshPageList()
        // The back-to page wins once; otherwise the last showing tab is selected again.
        backToPage?.let { selectTab(it) } ?: selectTab(showingTabId)
        backToPage = null
    }

    fun startLoad() {
        loadPageData()
    }

    /**
     * Ids that are not strings are ignored; the page in view is refreshed either way, or page 0
     * when the pager has no current item.
     */
    fun refresh(tabId: Any?) {
        (tabId as? String)?.let { selectTab(it) }
        feedPages?.getOrNull(feedViewPager?.currentItem ?: 0)?.refresh()
    }

    fun scrollToTop() {
        feedPages?.getOrNull(feedViewPager?.currentItem ?: 0)?.scrollToTop()
    }

    fun resetScroll() {
        feedPages?.forEach { it.scrollToTop() }
    }

    fun resetScrollCache() {
        resetScroll()
    }

    fun setRefreshEnabled(enabled: Boolean) {
        // Looks among this view's descendants for a refresh layout with that tag; if none is
        // found, nothing changes.
        findViewWithTag<HwSwipeRefreshLayout>("channel_category_refresh_layout")?.isEnabled = enabled
    }

    fun onPageOpen(isResumed: Boolean) {
        active = true
        // A page that is already resumed is left alone, so its lifecycle is not resumed twice.
        if (!isResumed) {
            feedPages?.getOrNull(feedViewPager?.currentItem ?: 0)?.resumeLifecycle()
        }
    }

    fun onPageClose() {
        active = false
        // Only the page in view is paused.
        feedPages?.getOrNull(feedViewPager?.currentItem ?: 0)?.pauseLifecycle()
    }

    fun isPopupShowing(): Boolean = FeedBackHwPopupWindowManager.instance.isShowing()

    fun dismissPopup() {
        FeedBackHwPopupWindowManager.instance.dismissAll()
    }

    fun setAnimCallback(callback: PageAnimListener) {
        animContainer.animCallback = callback
    }

    fun playEnterAnimation(animate: Boolean, sourceType: Int?) {
        // The layout request makes the container lay out again with the new settings.
        animContainer.noAnim = !animate
        animContainer.enterSource = sourceType
        animContainer.requestLayout()
    }

    /**
     * Only the flags are set here; pages learn of the change through notifyFullScreen.
     */
    fun enterFullScreen(exitFullScreenFlag: Boolean) {
        isFullScreen = true
        exitHiFeedFullScreen = exitFullScreenFlag
    }

    fun exitFullScreen() {
        isFullScreen = false
        // Unlike enterFullScreen, leaving full screen tells every page at once.
        feedPages?.forEach { it.onFullScreenChanged(false) }
    }

    fun notifyFullScreen() {
        feedPages?.forEach { it.onFullScreenChanged(isFullScreen) }
    }

    /** Full screen has the page colour (black at night, white by day); else the board shows through. */
    fun switchScreenMode(fullScreen: Boolean) {
        // Night mode comes from the resources' configuration, not from the flag passed to
        // updateTheme.
        val night = (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
            android.content.res.Configuration.UI_MODE_NIGHT_YES
        setBackgroundColor(
            when {
                !fullScreen -> TransparentColorSupplier()
                night -> BlackColorSupplier()
                else -> WhiteColorSupplier()
            }
        )
    }

    fun setLightStatusBar(light: Boolean) {
        // Without an Activity context there is no window, so nothing changes.
        val decorView = (context as? Activity)?.window?.decorView ?: return
        decorView.systemUiVisibility = if (light) {
            // Setting or clearing only the light-status-bar bit keeps every other visibility flag.
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun updateTheme(isNightMode: Boolean, animate: Boolean) {
        Logger.d(TAG, "updateTheme night:$isNightMode animate:$animate")
        for (index in 0 until topTab.subTabCount) {
            // Every tab title gets the selector colour list.
            topTab.getSubTabViewAt(index)?.setSubTabColor(SubTabColorStateSupplier())
        }
        // The tinted strip shows only in full screen at night; otherwise the tabs are transparent.
        topTab.setBackgroundColor(if (isNightMode && isFullScreen) WhiteAlpha13ColorSupplier() else TransparentColorSupplier())
    }

    fun applyDefaultSettings(nightMode: Int, isEnableBread: Boolean) {
        // isEnableBread is passed on as the animate flag.
        updateTheme(nightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES, isEnableBread)
    }

    fun updateColumnPadding(padding: Int) {
        // Only the side padding changes; top and bottom stay as they are.
        topTab.setPadding(padding, topTab.paddingTop, padding, topTab.paddingBottom)
    }

    fun applyWindowInsets(height: Int, insets: WindowInsets?) {
        feedPages?.forEach { it.applyWindowInsets(height, insets) }
    }

    fun resetViews() {
        topTab.removeAllSubTabs()
        // Pages are released from the adapter, and feedPages and channels are cleared so the next
        // data builds every page anew.
        pageAdapter.setPageData(emptyList(), true)
        feedPages = null
        channels = emptyList()
    }

    /** The channels again from the apps now installed (a channel may open an app). */
    fun getAppInformation() {
        // All this does is hand the current page list to the adapter again.
        refreshPageList()
    }

    fun onPackageUpdated(packageName: String) {
        Logger.d(TAG, "onPackageUpdated $packageName")
        getAppInformation()
    }

    fun registerAppReceiver() {
        // A second call while registered does nothing.
        if (appReceiver != null) {
            return
        }
        val receiver = AppUpdateBroadcastReceiver(AppUpdateCallback(this))
        // Covers added, removed and replaced packages; those broadcasts carry a package URI, so
        // the filter needs the package scheme to match them.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addDataScheme("package")
        }
        // Registered on the application context, so it stays registered until
        // unregisterAppReceiver removes it.
        context.applicationContext.registerReceiver(receiver, filter)
        appReceiver = receiver
    }

    fun unregisterAppReceiver() {
        appReceiver?.let {
            // runCatching swallows the error thrown when the receiver is not registered.
            runCatching { context.applicationContext.unregisterReceiver(it) }
        }
        appReceiver = null
    }

    fun showInterestTagsDialog(owner: LifecycleOwner, tags: List<InterestTag>) {
        UserInterestTagsPopupWindowManager.instance.show(owner, this, tags) {
            // After the tags dialog, the tab in view reloads.
            refresh(showingTabId)
        }
    }

    fun release() {
        unregisterAppReceiver()
        AppSettings.feedViewModel.categoryIdsLiveData.removeObserver(redDotObserve)
        pageAdapter.setPageData(emptyList(), true)
        feedPages = null
        active = false
        // Clears the static references only if no later pager has replaced them.
        if (current === this) {
            current = null
        }
        if (FeedMainState.pager === this) {
            FeedMainState.pager = null
        }
    }

    /**
     * Forwards each package change broadcast to the pager.
     */
    private class AppUpdateCallback(
        private val pager: FeedMainPager
    ) : (String) -> Unit {
        override fun invoke(packageName: String) {
            Logger.d("FeedMainPager", "AppUpdateBroadcastReceiver callback $packageName")
            pager.onPackageUpdated(packageName)
        }
    }

    /**
     * Each supplier reads its colour from the app context at the time it is called.
     */
    object TransparentColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.transparent)
        }
    }
    object BlackColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.black)
        }
    }
    object BlackDrawableSupplier : () -> Drawable? {
        override fun invoke(): Drawable? {
            return ResourceUtils.getDrawableSafely(getServiceCoreGlobalContext(), R.color.black)
        }
    }
    object WhiteColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.white)
        }
    }
    object WhiteAlpha13ColorSupplier : () -> Int {
        override fun invoke(): Int {
            return ResourceUtils.getColorSafely(getServiceCoreGlobalContext(), R.color.color_white_13)
        }
    }
    object SubTabColorStateSupplier : () -> ColorStateList {
        override fun invoke(): ColorStateList {
            return getServiceCoreGlobalContext().getColorStateList(R.color.sub_tab_selector_title)
        }
    }
    private class SubTabUpdateAction(
        private val defaultIndex: Int,
        private val topTab: CustomSubTabWidget,
        private val subTabInfo: HwSubTab,
        private val channelCategory: ChannelCategory
    ) : ()->Unit {
        override fun invoke() {
            // Adds the tab only past the current count, passing the channel's id along.
            if (defaultIndex >= topTab.subTabCount) {
                topTab.addSubTab(subTabInfo, false, channelCategory.categoryId)
            }
        }
    }

    /**
     * When launched in a scope, runs the main manager's long task.
     */
    private class BubbleWaitCoroutine : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            AppSettings.mainManager.performLongRunningTask()
        }
    }

    /**
     * 从后往前移除多余的二级分类Tab
     */

    private class HideSubTabsAction(
        private val presentTabNum: Int,
        private val targetTabNum: Int,
        private val topTab: CustomSubTabWidget
    ) : ()->Unit {
        override fun invoke() {
            // Removes from the end so the lower indices stay valid while the loop runs.
            for (hideIndex in presentTabNum - 1 downTo targetTabNum) {
                topTab.removeSubTab(hideIndex)
            }
        }
    }

    /**
     * Logs the bubble's dismissal.
     */
    private object BubbleDismissLogAction : ()->Unit {
        override fun invoke() {
            Logger.d("FeedMainPager", "bubbleViewVisibilityState dismissListener  ")
        }
    }
}
