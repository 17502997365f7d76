/*
 * Decides how a nested-scroll container hands a touch gesture between a feed panel, an info-flow
 * panel and a main list. On touch down it resets the feed, info-flow and scroll state that it
 * shares through the AppDiModule singletons. On touch up it branches on whether the feed is
 * animating: the horizontal path opens or closes the panel from the tracked velocity, and the
 * vertical path redirects a fling to the main page or posts a deferred state change. The caller
 * owns the VelocityTracker and must have fed it the gesture's events before onTouchUp, because
 * both up paths read velocity from it.
 */
package unnamed

import android.view.VelocityTracker
import android.view.ViewConfiguration
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.max

class ClassicDispatchHelper(
    private val container: HiBoardNestedContainer?,
    private val mVelocityTracker: VelocityTracker,
) {

    companion object {
        private const val TAG = "ClassicDispatchHelper"
    }

    /**
     * Both values are read lazily from the global context's ViewConfiguration: maxVelocity caps
     * computeCurrentVelocity, and minVelocity is the speed a vertical fling must exceed to be
     * redirected.
     */
    private val maxVelocity by lazy { ViewConfiguration.get(AppContext2.globalContext).scaledMaximumFlingVelocity }
    private val minVelocity by lazy { ViewConfiguration.get(AppContext2.globalContext).scaledMinimumFlingVelocity }

    fun updateStateWhenActionDown() {
        AppDiModule.feedHelper.setFeedLocked(false)
        AppDiModule.infoFlowStateDispatcher.resetInfoFlow()
        AppDiModule.feedHelper.resetFeed()
        // Nested state is reset only when a new touch lands while the feed is animating and the
        // info flow is moving, so the touch interrupts that running transition.
        if (FeedSettings.isFeedSupported(AppContext2.globalContext) && AppDiModule.feedHelper.isFeedAnimating() && AppDiModule.infoFlowStateDispatcher.isInfoFlowMoving()) {
            Logger.d("updateStateWhenActionDown reset")
            resetNestedState(container)
        }
        AppDiModule.manager.setScrollDirection(-1)
        AppDiModule.feedHelper.setTouchIntercepted(false)
        container?.resetScrollState()
        if (AppDiModule.feedHelper.isFeedScrolling()) {
            container.cancelNestedFling()
        }
        AppDiModule.stateHolder.resetScrollState()
        // While the info flow is being touched, parents are asked not to intercept, which keeps
        // the rest of the gesture in this container.
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowTouching()) {
            container?.requestDisallowInterceptTouchEvent(true)
        }
    }

    fun onTouchUp(isNestedFling: Boolean) {
        if (AppDiModule.feedHelper.isFeedAnimating()) {
            dealUpHorizontal()
        } else {
            dealUpVertical(isNestedFling)
        }
    }

    private fun dealUpHorizontal() {
        val scrollY = container?.scrollY ?: 0
        val currentOffset = scrollY + getNestedOffset(container)
        val maxOffset = AppDiModule.manager.getMaxScrollOffset(container)
        // A negative offset resets the scroller, and the decision below skips it because its range
        // starts at 1.
        if (currentOffset < 0) {
            AppDiModule.stateHolder.resetScroller()
        }
        if (SwitchManager.isLoadStateReady(AppConfigManager.instance.loadState)) {
            // Only offsets strictly inside the range decide; with maxOffset 500, offsets 1 to 499
            // open or close, while 0 and 500 are left as they are.
            if (currentOffset in 1..<maxOffset) {
                mVelocityTracker.computeCurrentVelocity(1000, maxVelocity.toFloat())
                // In a right-to-left layout the x velocity is negated, so the same sign means the
                // same logical direction in both layouts.
                val velocityX = if (LayoutUtils.isRtl()) {
                    -mVelocityTracker.xVelocity
                } else {
                    mVelocityTracker.xVelocity
                }
                // Dividing by 30 scales pixels per second to needOpen's units; 2400 px/s becomes
                // 80, which is exactly its threshold and so does not pass it alone, since it needs
                // more than 80.
                val isInfoFlowOpenable = needOpen(velocityX / 30f, -mVelocityTracker.yVelocity / 30f)
                if (isInfoFlowOpenable) {
                    AppDiModule.stateHolder.scrollOpen(true)
                } else {
                    AppDiModule.stateHolder.scrollClose()
                }
            }
        } else {
            Logger.d(TAG, "dealClassicNewsUpHorizontal switch close")
        }
    }

    fun dealUpVertical(isNestedFling: Boolean) {
        val scrollY = container?.scrollY ?: 0
        val currentOffset = scrollY + getNestedOffset(container)
        val maxOffset = AppDiModule.manager.getMaxScrollOffset(container)
        if (!AppDiModule.feedHelper.isFeedVisible()) {
            container?.clearDispatchIdleWhenUp()
        }
        // Only offsets from 0 to maxOffset inclusive are handled; anything outside resets the
        // scroller instead.
        if (currentOffset <= maxOffset && currentOffset >= 0) {
            if (dispatchFlingToMainRvIfNecessary(scrollY)) {
                container?.clearDispatchIdleWhenUp()
            }
            if (SwitchManager.isLoadStateReady(AppConfigManager.instance.loadState)) {
                dispatchByRange(currentOffset, maxOffset, isNestedFling)
            } else {
                Logger.d(TAG, "dealClassicNewsUpVertical switch close")
            }
        } else {
            AppDiModule.stateHolder.resetScroller()
        }
    }

    /**
     * The cases are tested in order and at most one runs. A visible, idle feed with the info flow
     * closed gets the news check; a scrolling feed, or an idle feed with the info flow open, gets
     * the main-list check; any other state does nothing.
     */
    private fun dispatchByRange(currentOffset: Int, maxOffset: Int, isNestedFling: Boolean) {
        when {
            (AppDiModule.feedHelper.isFeedVisible() && !AppDiModule.feedHelper.isFeedScrolling() && !AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen) -> {
                postNewsFling(currentOffset, maxOffset)
            }

            (AppDiModule.feedHelper.isFeedVisible() && AppDiModule.feedHelper.isFeedScrolling()) || isOnlyNews() -> {
                postMainRvFling(isNestedFling)
            }
        }
    }

    /**
     * Returns true only when it actually sent a fling to the main page. Velocities are negated so
     * their sign follows the scroll direction, not the finger direction.
     */
    private fun dispatchFlingToMainRvIfNecessary(scrollY: Int): Boolean {
        if (AppDiModule.feedHelper.isFeedVisible() && (AppDiModule.feedHelper.isFeedScrolling() || AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen)) {
            mVelocityTracker.computeCurrentVelocity(1000, maxVelocity.toFloat())
            val velocityY = -mVelocityTracker.yVelocity
            val velocityX = -mVelocityTracker.xVelocity
            Logger.d(
                TAG,
                "INFO_FLOW_NESTED dispatchFlingToMainRvIfNecessary scrollY=%s, yVelocity=%s, xVelocity=%s",
                scrollY,
                velocityY,
                velocityX
            )
            // The fling must be mostly vertical and faster than the minimum; for example y of
            // -3000 and x of 500 passes, while y of 400 and x of 900 does not.
            if (abs(velocityY) > abs(velocityX) && abs(velocityY) > minVelocity.toFloat()) {
                val dispatched = container?.dispatchNestedPreFling(0f, velocityY) ?: false
                val sceneLocked = container.isSceneLocked
                // The main page gets the fling only if the nested parent did not consume it and
                // the scene is not locked.
                if (!dispatched && !sceneLocked) {
                    container.sendMainPageFling(0, velocityY.toInt())
                    return true
                }
            }
        }
        return false
    }

    // Opens when the dragged distance plus the horizontal fling passes a fifth of the width, or the fling alone is fast enough.
    private fun needOpen(xVelocity: Float, yVelocity: Float): Boolean {
        Logger.d("needOpen yVelocity $yVelocity")
        // Negative nested offsets are clamped to 0 before the manager's scroll offset is
        // subtracted. With a width of 1000 the threshold is 200, so a scrollOffset of 150 plus an
        // xVelocity of 60 gives 210 and opens.
        val scrollOffset = (container?.scrollY ?: 0) + max(
            0, getNestedOffset(container)
        ) - AppDiModule.manager.getScrollOffset(container)
        val currentDisplaySize = scrollOffset + xVelocity
        return (
            currentDisplaySize > ((container?.width ?: 0) / 5) || (xVelocity > (80.0f)))
    }

    private fun isOnlyNews() =
        AppDiModule.feedHelper.isFeedVisible() && !AppDiModule.feedHelper.isFeedScrolling() && AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen

    /**
     * The check is posted so it runs after the current event returns. It does nothing if the main
     * list is already scrolling; otherwise it blocks the main-list fling unless this was a nested
     * fling.
     */
    private fun postMainRvFling(isNestedFling: Boolean) {
        container?.post {
            val mainRvFling = container.isMainRvScrolling()
            Logger.d(TAG, "mainRvFling $mainRvFling")
            if (mainRvFling) {
                return@post
            }
            AppDiModule.stateHolder.setMainRvFlingBlocked(!isNestedFling)
        }
    }

    /**
     * Only mid-range offsets post the check, and the scroll state is reset only when the news list
     * is not already scrolling.
     */
    private fun postNewsFling(currentOffset: Int, maxOffset: Int) {
        if (currentOffset in 1 until maxOffset) {
            container?.post {
                val newsRvFling = container.isNewsRvScrolling()
                Logger.d(TAG, "newsRvFling $newsRvFling")
                if (newsRvFling) {
                    return@post
                }
                AppDiModule.stateHolder.resetScrollState()
            }
        }
    }
}
