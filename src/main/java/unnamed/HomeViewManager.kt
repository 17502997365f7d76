/*
 * inflateHomeView must run first, because the list calls go through homeView, which stays null
 * until the inflation callback sets it. Until then, or when the root is not a HomeRecycleView,
 * those calls are skipped or fall back, and getContainerView throws unless setContainer gave a
 * view. onShow registers the long-click observer and, unless skipAnimation is set, stamps
 * exposeStartTime; onHide removes the observer and reports the time since that stamp. setTitle
 * replaces the open folder's item, found by id among the adapter's items, with a filtered copy
 * sent to the list on the DispatcherHolder default dispatcher.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.MagicLibraryGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.home.presentation.ui.HomeRecycleView
import com.hihonor.magiclibrary.home.presentation.ui.expandfolder.ExpandFolderView
import com.hihonor.magiclibrary.home.presentation.ui.folder.BaseFolderContainer
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Connects the asynchronously inflated home list to the host: show and hide, exposure timing,
 * padding, scrolling state and the long-click events that turn panel scrolling on and off. It is
 * also the library's FolderCallback (MagicLibraryClient registers it): the folder views count and
 * remove apps of the open folder over the folders that this list holds.
 */
class HomeViewManager : HomeManager, FolderCallback {

    /**
     * Plain flag: setLocked stores it and isLocked returns it.
     */
    private var locked: Boolean = false
    private var badgeEnabled: Boolean = true
    private var hasShown: Boolean = false
    /**
     * Set by trackShow; trackHide reports now minus this value as the exposure duration, and
     * onShow with skipAnimation leaves it unchanged.
     */
    private var exposeStartTime: Long = 0L

    /**
     * home view
     */
    private var homeView: HomeRecycleView? = null

    companion object {
        const val TAG = "HomeViewManager"
        private const val MODULE_HOME_TAG = "MODULE_HOME_TAG"
        /**
         * Computed once from 10dp; setPadding substitutes it for left and right on devices outside
         * its two checks.
         */
        private val DEFAULT_PADDING: Int = DensityUtils.dp2px(10f)
    }

    override fun inflateHomeView(
        context: Context,
        root: ViewGroup,
        inflateDone: (View) -> Unit
    ) {
        // The callback runs on the main thread with a view inflated against root's layout params
        // but not attached to it.
        val layoutInflater = AsyncLayoutInflater(context)

        layoutInflater.inflate(
            R.layout.magic_library_home_view_layout,
            root
        ) { view, _, _ -> onViewInflated(inflateDone, view) }
    }

    private fun onViewInflated(
        inflateDone: (View) -> Unit,
        view: View,
    ) {
        Logger.i(MODULE_HOME_TAG, "HomeViewManager inflate home view completed view=$view")

        // Set before binding, so homeView is assigned even if bindHomeView throws.
        this.homeView = if (view is HomeRecycleView) view else null

        try {
            bindHomeView(view)
        } catch (e: Exception) {
            Logger.e(MODULE_HOME_TAG, "HomeViewManager home view inflateDone exception:${e.message}")
        } finally {
            inflateDone.invoke(view)
        }
    }

    private fun bindHomeView(view: View) {
        // A null binding and a root that is not a HomeRecycleView both end in the same log line,
        // skipping initView and the observers.
        DataBindingUtil.bind<HomeViewBinding>(view)?.let {
            val homeRecycleView: HomeRecycleView? =
                if (it.root is HomeRecycleView) it.root as HomeRecycleView
                else null
            homeRecycleView?.run {
                this.initView()
                // Registered here too, so long clicks toggle panel scrolling from inflation on,
                // before any onShow.
                LiveEventBus.get(
                    "action_on_long_click",
                    String::class.java
                )
                    .observeForever(longClickObserver)
                LiveEventBus.get(
                    "action_on_long_click_end",
                    String::class.java
                )
                    .observeForever(longClickObserver)
            } ?: Logger.i(MODULE_HOME_TAG, "inflateDone pares HomeView binding failed")
        } ?: Logger.i(MODULE_HOME_TAG, "inflateDone pares HomeView binding failed")
    }

    override fun onTrackShown() {
        Logger.i(MODULE_HOME_TAG, "HomeViewManager updateTrackShow")
        trackShow()
    }

    override fun releaseHomeView() {
        homeView?.onConfigurationChanged()
    }

    override fun onShow(isCloseFolder: Boolean, skipAnimation: Boolean) {
        Logger.i(MODULE_HOME_TAG, "HomeViewManager onShowHomeView isCloseFolder=$isCloseFolder, skipAnimation=$skipAnimation")
        // skipAnimation also skips the exposure restart below, but markShown and observer
        // registration still run.
        if (!skipAnimation) {
            this.homeView?.onShow(isCloseFolder)
        }

        markShown()
        LiveEventBus.get(
            "action_on_long_click",
            String::class.java
        )
            .observeForever(longClickObserver)
        LiveEventBus.get(
            "action_on_long_click_end",
            String::class.java
        )
            .observeForever(longClickObserver)

        if (!skipAnimation) {
            trackShow()
        }
    }

    override fun onHide(isOpenFolder: Boolean) {
        Logger.i(MODULE_HOME_TAG, "HomeViewManager onHideHomeView isOpenFolder=$isOpenFolder")
        this.homeView?.onHide(isOpenFolder = isOpenFolder)
        LiveEventBus.get(
            "action_on_long_click",
            String::class.java
        ).removeObserver(longClickObserver)
        LiveEventBus.get(
            "action_on_long_click_end",
            String::class.java
        ).removeObserver(longClickObserver)
        trackHide()
    }

    override fun isScrollToTop(): Boolean {
        // Without a list this answers true; the log inside runs only when the left side of ?: is
        // null.
        return homeView?.isScrollToTop() ?: true.apply {
            Logger.d("isScrollToTop homeView is null")
        }
    }

    override fun trimMemory() {
        homeView?.let {
            // Only the library's grid layout manager is cleared; any other layout manager is left
            // as it is.
            val gridlm = it.layoutManager as? MagicLibraryGridLayoutManager
            gridlm?.recyclerAndClear(it)
        } ?: Logger.i(TAG, "onTrimMemory homeView is null")
    }

    override fun applyFolderMode(inFolder: Boolean) {
        homeView?.onFolderCloseAnimationEnd(inFolder)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        Logger.d(
            MODULE_HOME_TAG,
            "HomeViewManager setPadding left: $left, top: $top, right: $right, bottom: $bottom"
        )

        // The caller's left and right padding survive only on devices these checks select;
        // elsewhere setPadding(40, 8, 40, 16) applies (DEFAULT_PADDING, 8, DEFAULT_PADDING, 16).
        if (DeviceUtils.isTahitiAndOpenState() || AndroidUtil3.instance.isEquipment68Or85) {
            homeView?.setPaddingValues(left, top, right, bottom)
        } else {
            homeView?.setPaddingValues(DEFAULT_PADDING, top, DEFAULT_PADDING, bottom)
        }
    }

    override fun scrollToTop() {
        homeView?.scrollToPosition(0)
    }

    override fun attachLayout(view: View) {
        homeView?.addShadowListItem(view)
    }

    override fun detachLayout(view: View) {
        homeView?.removeShadowListItem(view)
    }

    override fun isScrolling(): Boolean {
        // A null scroll state counts as scrolling, so with no list this returns true; a laid-out
        // list in SCROLL_STATE_IDLE gives false, and DRAGGING or SETTLING gives true.
        val isLayouting = homeView?.isComputingLayout
        val scrollState = homeView?.scrollState

        Logger.d(MODULE_HOME_TAG, "HomeViewManager isScrollingState: $isLayouting - $scrollState")
        // 是否处于滑动状态
        return (isLayouting ?: false) ||
                (scrollState == null || scrollState != RecyclerView.SCROLL_STATE_IDLE)
    }

    override fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun isLocked(): Boolean {
        return locked
    }

    /** The list counts exposure only while the user can see it. */
    override fun setVisibleToUser(visible: Boolean) {
        if (visible) homeView?.onShow(false) else homeView?.onHide(false)
    }

    override fun hideAllFolders() {
        // Without an open folder nothing happens; otherwise the folder is closed and the list
        // takes the closed state directly.
        val folder = MainInterfaceHolder.getInstance().mainInterface.get().getCurrentFolder() ?: return
        MainInterfaceManager.getInstance().getMainInterface().get().closeFolder(folder, false)
        resetFolderState()
    }

    /** A folder closed without its animation: the list takes the closed state at once. */
    override fun resetFolderState() {
        homeView?.onFolderCloseAnimationEnd(false)
    }

    /** Whether the folders still show their badge animation (false once it has been shown). */
    override fun setBadgeEnabled(enabled: Boolean) {
        Logger.d(MODULE_HOME_TAG, "HomeViewManager setBadgeEnabled $enabled")
        badgeEnabled = enabled
    }

    private fun markShown() {
        hasShown = true
    }

    private fun trackShow() {
        exposeStartTime = System.currentTimeMillis()
        Logger.i(
            MODULE_HOME_TAG,
            "HomeViewManager trackerShow() exposeShowStartTime=$exposeStartTime"
        )
    }


    private fun trackHide() {
        // For example, a list shown at 1000 and hidden at 6500 reports 5500.
        val exposeDuration: Long = System.currentTimeMillis() - exposeStartTime
        val result = LinkedHashMap<String, String>().apply {
            put("tp_id", "A00")
            put("exposure_duration", exposeDuration.toString())
            put("layout_type", DeviceLayoutHelper.getColumnCount().toString())
        }

        // Without a tracker, only the log below is written.
        ServiceContainer.getInstance().eventTracker?.trackEvent(
            0,
            "887801010001",
            result
        )
        val exposeDurationValue = result["exposure_duration"]
        val sessionId = result["session_id"]

        Logger.i(
            MODULE_HOME_TAG,
            "HomeViewManager trackerHomeHide eventId:887801010001 exposure_duration=$exposeDurationValue sessionId:$sessionId"
        )
    }

    fun onActionEvent(action: String?) {
        // Both known actions need the current main page to be a PanelController; null or any other
        // action does nothing.
        when (action) {
            "action_on_long_click" -> {
                Logger.d(TAG, "home ACTION_ON_LONG_CLICK")
                (MainPageHolder.getInstance().mainPage.get() as PanelController).setScrollEnabled(
                    true
                )
            }

            "action_on_long_click_end" -> {
                Logger.d(TAG, "home ACTION_ON_LONG_CLICK_END")
                (MainPageHolder.getInstance().mainPage.get() as PanelController).setScrollEnabled(
                    false
                )
            }
        }
    }

    // region FolderCallback: the open folder (the page's current folder, else the suggest folder)

    private var folderContainerView: ViewGroup? = null
    /**
     * Created lazily on the main looper and shared by postDelayedAction and clearFolder, so
     * delayed folder actions run on the main thread.
     */
    private val folderHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The list's card of the open folder; the suggest folder (id 100) when none is open. */
    private fun openFolderItem(): SuggestFolderItem? {
        val card = MainInterfaceHolder.getInstance().mainInterface.get().getCurrentFolder()?.folderContainer
        // A missing folder, or a container that is not a BaseFolderContainer, gives the default
        // id; the first matching item is used, and a missing adapter or match gives null.
        val folderId = (card as? BaseFolderContainer)?.folderId ?: 100
        return (homeView?.adapter as? HomeRecycleViewAdapter)?.items?.find { it.folderId == folderId }
    }

    /**
     * Prefers the view from setContainer, then the list's parent; with neither, checkNotNull
     * throws IllegalStateException.
     */
    override fun getContainerView(): ViewGroup =
        checkNotNull(folderContainerView ?: homeView?.parent as? ViewGroup) { "no folder container" }

    override fun getFolderAppCount(): Int = openFolderItem()?.appList?.size ?: 0

    /**
     * The folder views pass the package of an app removed from the open folder (operation 8): the
     * list's folder drops that package's apps, and the expanded folder shows what is left.
     */
    override fun setTitle(title: String) {
        val folder = openFolderItem() ?: return
        // Every app of that package is removed, so packages [X, Y, X] with title X leave [Y]; if
        // none matched, nothing is updated.
        val left = folder.appList.filter { it.packageName() != title }
        if (left.size == folder.appList.size) return
        // Index of the found item, passed with the copy to the list's update.
        val position = (homeView?.adapter as? HomeRecycleViewAdapter)?.items?.indexOf(folder) ?: 0
        Logger.i(MODULE_HOME_TAG, "HomeViewManager removeFolderApp folder=${folder.title} package=$title")
        // A copy with its own list, leaving the found item's appList as it was.
        val changed = folder.copy(appList = CopyOnWriteArrayList(left))
        val expanded = MainInterfaceHolder.getInstance().mainInterface.get().getCurrentFolder() as? ExpandFolderView
        // The expanded folder is updated on the calling thread before the list update below is
        // launched; only AppResource entries reach it.
        expanded?.syncShowingData(left.filterIsInstance<AppResource>())
        val list = homeView ?: return
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            list.folderUpdateOrAdd(changed, position, "removeFolderApp")
        }
    }

    override fun setContainer(container: ViewGroup?) {
        folderContainerView = container
    }

    /** The open animation ended: actions still pending for the previous folder go. */
    override fun clearFolder() {
        // A null token removes every pending callback on this handler.
        folderHandler.removeCallbacksAndMessages(null)
    }

    override fun addAppItem(view: View?, title: String, row: Int, col: Int, apps: List<AppResource2>, fc: FolderContainer, isKeepOrder: Boolean) {
        (fc.folder as? ExpandFolderView)?.syncShowingData(apps.filterIsInstance<AppResource>())
    }

    /** The folder view that closes is drawn above the page while its close animation runs. */
    override fun addFolderView(iconView: View?) {
        iconView?.bringToFront()
    }

    /** The page's size (MainView passes the screen's width and height) lays out the expanded folder. */
    override fun setFolderSize(cols: Int, rows: Int) {
        CalculateLocationUtils.resetScreenParams(cols, rows)
    }

    override fun isFolderOpen(): Boolean =
        MainInterfaceHolder.getInstance().mainInterface.get().getCurrentFolder() != null

    override fun postDelayedAction(delay: Int, delayAction: Runnable?) {
        // A null action is ignored; delay is in milliseconds, and clearFolder can still cancel the
        // action before it runs.
        delayAction?.let { folderHandler.postDelayed(it, delay.toLong()) }
    }

    // endregion

    private val longClickObserver = Observer<String> {
        // A single instance, so the removeObserver calls in onHide detach what bindHomeView and
        // onShow registered.
        onActionEvent(it)
    }
}
