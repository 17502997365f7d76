package unnamed

import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.feed.ui.page.base.FeedPageBase
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.ui.page.mainpage.FeedMainState
import com.hihonor.feed.widget.CustomHwViewPager
import com.hihonor.servicecore.utils.Logger

/**
 * The feed main page's shared state, behind every manager of it (FeedMainManager, FeedPageManager,
 * AppSettings): the pager and its pages, the page view model, the activity-result launcher, the
 * entry's data path and news info, whether it was entered from outside, and the current top tab
 * (the session start mode that the pages observe). One feed main page shows at a time, so the
 * state is shared by all managers. Each value reads as a property and through its get/set form.
 */
abstract class BaseMainManager {
    private object State {
        val topTab = FeedMainState.topTab
        val feedViewModel: FeedPageViewModel by lazy { FeedPageViewModel() }
        var mainPager: FeedMainPager? = null
        var launcher: ActivityResultLauncher<Intent>? = null
        var dataPath: String? = null
        var enterNewsInfo: EnterNewsInfo? = null
        var loaded = false
        var released = false
        var firstEnter = true
        var dataObserverRegistered = false
    }

    /** The current top tab id, the session start mode that each page is told. */
    fun getTopTabLiveData(): MutableLiveData<String> = State.topTab

    val topTabLiveData: MutableLiveData<String>
        @JvmName("topTabValue") get() = State.topTab

    fun getCurrentTabId(): String = State.topTab.value ?: ""

    fun updateCurrentTabId(tabId: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            State.topTab.value = tabId
        } else {
            State.topTab.postValue(tabId)
        }
    }

    /** Tells the pages a new session start mode ("homescreen", "homescreen_floating", …). */
    fun forwardEvent(event: String) {
        updateCurrentTabId(event)
    }

    fun getFeedViewModel(): FeedPageViewModel = State.feedViewModel

    val feedViewModel: FeedPageViewModel
        @JvmName("feedViewModelValue") get() = State.feedViewModel

    /** The pager of the main page: the one set by the activity, else the last one created. */
    fun getMainPager(): FeedMainPager? = State.mainPager ?: FeedMainPager.peekInstance()

    fun setMainPager(pager: FeedMainPager?) {
        State.mainPager = pager
    }

    var mainPager: FeedMainPager?
        @JvmName("mainPagerValue") get() = getMainPager()
        @JvmName("assignMainPager") set(value) = setMainPager(value)

    fun getFeedPages(): List<FeedPageBase> = getMainPager()?.feedPages.orEmpty()

    val feedPages: List<FeedPageBase>
        @JvmName("feedPageList") get() = getFeedPages()

    val feedPageBases: List<FeedPageBase>
        get() = getFeedPages()

    fun getFeedViewPager(): CustomHwViewPager? = getMainPager()?.feedViewPager

    val feedViewPager: CustomHwViewPager?
        @JvmName("feedViewPagerValue") get() = getFeedViewPager()

    /** The page that the pager shows, or null with no pager or no page there. */
    fun getCurrentPage(): FeedPageBase? = getFeedPages().getOrNull(getFeedViewPager()?.currentItem ?: 0)

    /** The channel of the page that shows, from the view model's channel list. */
    fun getCurrentCategory(): ChannelCategory? =
        State.feedViewModel.items.value?.getOrNull(getFeedViewPager()?.currentItem ?: 0)

    val currentCategory: ChannelCategory?
        @JvmName("currentCategoryValue") get() = getCurrentCategory()

    /** Feeds the view model's channel list to the pager, once. */
    fun registerDataObserver() {
        if (State.dataObserverRegistered) return
        State.dataObserverRegistered = true
        State.feedViewModel.items.observeForever { items ->
            getMainPager()?.onFeedDataChanged(items)
        }
    }

    fun showFeedPage() {
        getMainPager()?.onPageOpen(true)
    }

    fun hideFeedPage() {
        getMainPager()?.onPageClose()
    }

    /** Called for each page that the pager creates; the managers hook their page listeners here. */
    open fun onPageCreated(page: FeedPageBase) {
    }

    /** Drops the view models of a page that is released. */
    fun clearViewModelStore(page: FeedPageBase) {
        page.getViewModelStore().clear()
    }

    /** Forgets the page when the main page goes away. */
    fun release() {
        State.loaded = false
        State.released = false
        State.launcher = null
        State.mainPager = null
    }

    fun getLauncher(): ActivityResultLauncher<Intent>? = State.launcher

    fun setLauncher(launcher: ActivityResultLauncher<Intent>?) {
        State.launcher = launcher
    }

    var launcher: ActivityResultLauncher<Intent>?
        @JvmName("launcherValue") get() = State.launcher
        @JvmName("assignLauncher") set(value) = setLauncher(value)

    fun getDataPath(): String? = State.dataPath

    fun setDataPath(path: String?) {
        State.dataPath = path
    }

    fun getEnterNewsInfo(): EnterNewsInfo? = State.enterNewsInfo

    fun setEnterNewsInfo(info: EnterNewsInfo?) {
        State.enterNewsInfo = info
    }

    var isLoaded: Boolean
        get() = State.loaded
        set(value) {
            State.loaded = value
        }

    /** Whether the page was opened from outside the board ("isFromOutSide"). */
    var isReleased: Boolean
        get() = State.released
        @JvmName("assignReleased") set(value) {
            State.released = value
        }

    fun setReleased(released: Boolean) {
        isReleased = released
    }

    fun isFirstEnter(): Boolean = State.firstEnter

    /** The main pager's cache was cleared (clearCacheData, release), so the page must be built again. */
    val isFrameDetached: Boolean
        get() = getMainPager() == null

    /** Drops the cached main pager, so that a recreated activity builds it in its new theme. */
    fun clearCacheData() {
        getMainPager()?.release()
        State.mainPager = null
    }

    /** Hands a change of the column grid to each page's manager. */
    fun refreshColumn(column: Int, isSelectArrow: Boolean) {
        Logger.d("BaseMainManager", "refreshColumn column:$column isSelectArrow:$isSelectArrow")
        getFeedPages().forEach { it.pageManager.refreshColumn(column) }
    }

    fun updateFirstEnter(firstEnter: Boolean) {
        State.firstEnter = firstEnter
    }
}
