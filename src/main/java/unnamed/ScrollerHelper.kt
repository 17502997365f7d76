/*
 * Drives the open and close animation of the information-flow area in a HiBoardNestedContainer.
 * scrollOpen and scrollClose start a Scroller from the container's current offset toward a target
 * taken from AppDiModule.manager, and they set scrollPending. The container must call
 * computeScroll on every frame to apply the offset. When the Scroller ends, computeScroll clears
 * the flag and notifies the news manager proxy. FeedSettings style checks send work to either a
 * classic-style helper or a spring-back helper, and while container is null the ?.let blocks skip
 * their work.
 */
package unnamed

import android.widget.Scroller
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScrollerHelper {
    companion object {
        private const val TAG = "ScrollerHelper"
        private const val DEFAULT_SCROLL_DURATION_MILLIS = 350

        /**
         * These extensions run only through container.post, so they execute on the container's
         * message queue after the scroll has been started.
         */
        private fun ScrollerHelper.refreshContainerAfterOpen() {
            container.expandMainPage()
        }

        private fun ScrollerHelper.refreshContainerAfterClose() {
            container.expandMainPage()
        }

        private fun ScrollerHelper.resetScrollerLater() {
            resetScroller()
        }

    }

    var container: HiBoardNestedContainer? = null // 容器
    private val flowScrollState = ClassicScrollerHelper()
    private val springBackHelper = FloatScrollerHelper()
    var scrollPending = false // 滚动开关，用于识别滚动完成是否为container发起的行为
    private var ignoreScrollReset = false

    /**
     * Created on first use with the global context and the shared scroll interpolator.
     */
    private val scroller: Scroller by lazy { Scroller(AppContext.globalContext, AnimConfig.scrollInterpolator()) }

    fun assertScrollOpen(ignoreState: Boolean = false) {
        // Nothing opens until the app config reports a ready load state.
        if (!SwitchFacade.isLoadStateReady(AppConfigManager.instance.loadState)) {
            Logger.d("assertScrollOpen switch close")
            return
        }
        if (FeedSettings.isClassicStyle(AppContext.globalContext)) {
            // The style helper decides whether to move and calls back into scrollOpen, or into
            // scrollClose for the spring-back style.
            flowScrollState.assertClassicCardScrollOpen(container, ignoreState, ::scrollOpen)
        } else if (FeedSettings.isSpringBackStyle(AppContext.globalContext)) {
            springBackHelper.assertScrollOpen(container, ::scrollOpen, ::scrollClose)
        }
    }

    fun closeNews() {
        Logger.i(TAG, "closeNews")
        // In news-page style the page is hidden rather than scrolled. Otherwise the container
        // jumps to the top, the flow collapses and any running scroll is aborted before the main
        // board is shown again.
        if (FeedSettings.isNewsPageStyle(AppContext.globalContext)) {
            hideNewsPage(container)
            AppDiModule.mainNewsManagerProxy?.close()
        } else {
            container?.scrollTo(0, 0)
            container?.let { collapseInfoFlow(it) }
            resetScroller()
            showHiBoardMain()
        }
    }

    fun computeScroll() {
        container?.let {
            if (scroller.computeScrollOffset()) {
                Logger.d("computeScroll mScrollerHelper")
                it.scrollTo(0, scroller.currY)
                it.invalidate()
            } else if (scrollPending) {
                scrollPending = false
                Logger.d("computeScroll end")
                AppDiModule.mainNewsManagerProxy?.onScrollFinished()
            }
        }
    }

    fun getScrollRange(): Int {
        return if (FeedSettings.isClassicStyle(AppContext.globalContext)) {
            flowScrollState.threshold
        } else if (FeedSettings.isSpringBackStyle(AppContext.globalContext)) {
            springBackHelper.thresholdPx
        } else {
            0
        }
    }

    fun isNewsAnimating(): Boolean {
        // With the information flow disabled nothing counts as animating, not even a running
        // Scroller.
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowEnabled()) return false
        if (!scroller.isFinished) {
            Logger.i("isNewsAnimating mOpenScroller not finish")
            return true
        }
        return if (FeedSettings.isClassicStyle(AppContext.globalContext)) {
            flowScrollState.isNewsAnimating(container)
        } else if (FeedSettings.isSpringBackStyle(AppContext.globalContext)) {
            springBackHelper.isNewsAnimating(container)
        } else {
            container.isInfoCardShowing
        }
    }

    fun resetScrollState() {
        if (FeedSettings.isClassicStyle(AppContext.globalContext)) {
            flowScrollState.resetInfoFlowPosition(container)
        } else if (FeedSettings.isSpringBackStyle(AppContext.globalContext)) {
            container?.scrollTo(0, 0)
        }
        container.expandMainPage()
    }

    fun resetScroller() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        // isAnimating actually holds whether the main page is expanded, and expandMainPage is
        // called only when it is not.
        val isAnimating = container.isMainPageExpanded
        Logger.i(TAG, "INFO_FLOW_NESTED resetScroller isAnimating=$isAnimating")
        if (!isAnimating) {
            container.expandMainPage()
        }
    }

    fun scrollClose() {
        Logger.d("scrollClose")
        scrollPending = true
        container?.let {
            // The state switches to CLOSE and the open flag clears before the animation starts, so
            // listeners already see the closed state during the scroll.
            AndroidUtil2.closeGestureBack()
            AppDiModule.feedHelper.updateState(InfoFlowStateManager.InfoFlowState.CLOSE, "scrollClose")
            AppDiModule.infoFlowStateDispatcher.setInfoFlowIsOpen(false)
            // Both animations start at scrollY plus scrollOffsetOf and travel target minus start.
            // For example, a start of 400 with a target of 0 gives dy -400 over 350 ms.
            val scrollOffset = it.scrollY + scrollOffsetOf(it)
            val footerHeight = AppDiModule.manager.getCloseScrollY(it, AppDiModule.feedHelper.getCurrentState())
            scroller.startScroll(
                0, scrollOffset, 0, footerHeight - scrollOffset, DEFAULT_SCROLL_DURATION_MILLIS
            )
            it.invalidate()
            it.notifyScrollStart()
            it.post { refreshContainerAfterClose() }
            // The main board is flagged visible only after a delay equal to the scroll's own
            // duration.
            showHiBoardMain()
        }
    }

    fun scrollOpen(refresh: Boolean = false) {
        Logger.d("scrollOpen personNestedContainer")
        scrollPending = true
        container?.let {
            val h = AppDiModule.manager.getOpenScrollY(it)
            val scrollOffset = it.scrollY + scrollOffsetOf(it)
            scroller.startScroll(0, scrollOffset, 0, h - scrollOffset, DEFAULT_SCROLL_DURATION_MILLIS)
            it.invalidate()
            it.notifyScrollStart()
            // Only with refresh true is the main page expanded after opening; the parameter
            // defaults to false.
            if (refresh) {
                it.post { refreshContainerAfterOpen() }
            }
        }
    }

    fun scrollReset(): Int {
        // Returns the container's reset duration, or 0 without a container. When a container
        // exists, the Scroller reset is posted to run on a later message.
        val duration = if (!ignoreScrollReset) container?.startResetScroll() ?: 0 else 0
        Logger.d(TAG, "scrollReset ignoreScrollReset=$ignoreScrollReset, duration=$duration")
        container?.let { it.post { resetScrollerLater() } }
        return duration
    }

    /** Whether the main page's pager is being swiped (main page function 73). */
    fun isViewPagerScrolling(): Boolean = isMainPageFlag73(container)

    fun animationDuration(): Int = DEFAULT_SCROLL_DURATION_MILLIS

    /** Set by the news list's scroll listener when the list comes to rest. */
    var isScrollIdle = true
        private set

    /**
     * This setter and setMainRvFlingBlocked are the only writers of their flags, because the
     * property setters are private.
     */
    fun setScrollIdle(idle: Boolean) {
        isScrollIdle = idle
    }

    /** Set while a gesture's fling belongs to the main list rather than to the container. */
    var isMainRvFlingBlocked = false
        private set

    fun setMainRvFlingBlocked(blocked: Boolean) {
        isMainRvFlingBlocked = blocked
    }

    fun isContainerScrolled(): Boolean {
        return isScrolled(container)
    }

    fun showHiBoardMain() {
        Logger.d(TAG, "news showHiBoardMain")
        // Each call launches its own main-thread coroutine, so calls made close together each set
        // the flag after their own delay.
        MainScope().launch {
            delay(DEFAULT_SCROLL_DURATION_MILLIS.toLong())
            HiBoardState.hiBoardMainLive.value = true
        }
    }
}
