package com.hihonor.feed.ui.page.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import com.hihonor.feed.data.bean.EnterNewsInfo
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import unnamed.PageManager
import unnamed.TopTab

/**
 * A page of the feed pager: a FrameLayout that is its own LifecycleOwner and view-model store, and
 * hands its list work to the page manager that the subclass creates. The pager makes a page
 * primary through resumeLifecycle and leaves it through pauseLifecycle; the first time, lazyLoad
 * builds the content.
 */
abstract class FeedPageBase(context: Context) : FrameLayout(context), FeedPageCallback,
    LifecycleOwner {

    val registry: LifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    private val pageViewModelStore = ViewModelStore()

    private val pageManagerLazy = lazy { createPageManager().also { it.setChannelInfo(topTab) } }

    open val pageManager: PageManager by pageManagerLazy

    /**
     * The resume/pause/destroy state that the pager last gave this page.
     */
    var pageLifecycleState: Lifecycle.Event = Lifecycle.Event.ON_CREATE
        private set

    /** The page's tab; a manager made already (an observer may reach it first) is told it too. */
    open var topTab: TopTab? = null
        set(value) {
            field = value
            if (pageManagerLazy.isInitialized()) pageManager.setChannelInfo(value)
        }

    var arguments: Bundle? = null
        private set

    /** True once lazyLoad has run for the page's first showing. */
    var isLoaded: Boolean = false
        private set

    /** Set when the page was opened by a deeplink into its tab. */
    var isDeeplinkMode: Boolean = false

    /** Milliseconds the page was last shown, measured from resumePage to pausePage. */
    var exposureDuration: Long = 0L
        private set

    private var resumeTime = 0L
    private var showStarted = false
    private var adReleased = false

    open val isInitialized: Boolean
        get() = false

    abstract fun createPageManager(): PageManager

    @JvmName("pageManagerValue")
    fun getPageManager(): PageManager = pageManager

    fun getViewModelStore(): ViewModelStore = pageViewModelStore

    fun hasShowStarted(): Boolean = showStarted

    fun isAdReleased(): Boolean = adReleased

    fun setAdRelease(released: Boolean) {
        adReleased = released
    }

    open fun setPageArgs(args: Bundle) {
        arguments = args
    }

    /**
     * Makes this the pager's primary page: it loads once, then resumes.
     */
    fun resumeLifecycle() {
        if (pageLifecycleState == Lifecycle.Event.ON_RESUME) {
            return
        }
        val firstLoad = !isLoaded
        if (firstLoad) {
            lazyLoad(true)
            isLoaded = true
        }
        resumePage()
    }

    fun pauseLifecycle() {
        if (pageLifecycleState == Lifecycle.Event.ON_RESUME) {
            pausePage()
        }
    }

    open fun lazyLoad(firstLoad: Boolean) {
        Logger.d(TAG, "lazyLoad $firstLoad ${javaClass.simpleName}")
        if (firstLoad) {
            onCreateView()
        }
    }

    open fun onCreateView() {
        if (registry.currentState == Lifecycle.State.INITIALIZED) {
            registry.currentState = Lifecycle.State.CREATED
        }
    }

    open fun resumePage() {
        pageLifecycleState = Lifecycle.Event.ON_RESUME
        showStarted = true
        resumeTime = System.currentTimeMillis()
        if (registry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            registry.currentState = Lifecycle.State.RESUMED
        }
        onResume()
    }

    open fun pausePage() {
        pageLifecycleState = Lifecycle.Event.ON_PAUSE
        if (registry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            registry.currentState = Lifecycle.State.STARTED
        }
        exposureDuration = System.currentTimeMillis() - resumeTime
        onPause()
        exposure(LinkedHashMap())
    }

    open fun onResume() {}

    open fun onPause() {}

    /**
     * The pager removed the page: it is released, and its store and lifecycle end.
     */
    fun onPageDestroy() {
        if (pageLifecycleState == Lifecycle.Event.ON_RESUME) {
            pausePage()
        }
        pageLifecycleState = Lifecycle.Event.ON_DESTROY
        releasePage()
        onDestroy()
    }

    open fun releasePage() {
        Logger.d(TAG, "releasePage ${javaClass.simpleName}")
    }

    open fun onDestroy() {
        if (registry.currentState != Lifecycle.State.INITIALIZED) {
            registry.currentState = Lifecycle.State.DESTROYED
        }
        pageViewModelStore.clear()
    }

    open fun reloadPage() {}

    open fun setUserVisible(userVisible: Boolean) {}

    /**
     * The tab at topTabPos was chosen; a page whose tab it is gets ready to show.
     */
    open fun setColumnPadding(topTabPos: Int) {}

    open fun preLoadData(itemsSize: Int) {}

    open fun loadTabContent(
        topTabPos: String?,
        clickTab: Boolean,
        intentInfo: EnterNewsInfo?,
        forceLoad: Boolean
    ) {
        isDeeplinkMode = intentInfo != null
    }

    open fun onActivityResult(result: ActivityResult) {}

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    open fun applyWindowInsets(bottomPadding: Int, insets: WindowInsets?) {}

    /**
     * The exposure event of one showing; pages add their tab and report it.
     */
    open fun exposure(eventMap: LinkedHashMap<String, String>) {
        putFullscreenParam(eventMap)
    }

    open fun putFullscreenParam(eventMap: LinkedHashMap<String, String>) {}

    override fun getCategoryId(): String? = topTab?.topTabId

    override fun getCategoryType(): Int? = topTab?.topTabType

    override fun addHeaderView(container: ViewGroup) {
        (parent as? ViewGroup)?.removeView(this)
        container.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onResumePage() {}

    override fun onBackPressed(): Boolean = true

    override fun scrollToTop() {
        pageManager.scrollToTop()
    }

    override fun backToTop() {
        pageManager.getRecyclerView()?.smoothScrollToPosition(0)
    }

    override fun stopFling() {
        pageManager.getRecyclerView()?.stopScroll()
    }

    override fun refresh() {
        pageManager.refreshData()
    }

    override fun isDataAvailable(): Boolean =
        (pageManager.getRecyclerView()?.adapter?.itemCount ?: 0) > 0

    override fun onPageStart() {}

    override fun onPageHidden() {}

    override fun onFullScreenChanged(isFullScreen: Boolean) {}

    override fun onNewsStateTypeChanged(newsStateType: Int) {}

    override fun onNestedPreScroll(dx: Int, dy: Int, consumed: IntArray, type: Int) {}

    companion object {
        private const val TAG = "FeedPageBase"
    }
}
