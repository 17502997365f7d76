/*
 * Drives the scroll position, translation and alpha of the main page's nested information-flow
 * container; shared state lives in AppDiModule singletons and in the container itself. After
 * configuration loads, scrollToPosition clamps a requested offset to the inner scroll height and
 * hands it to scrollToTarget. scrollToTarget expands or dismisses the board and calls
 * dispatchScrollDistance, which splits the scroll between the inner list and the child container's
 * translation and fade. The other methods reset, restore or correct that state while the flow is
 * expanded, hidden or measured during a scene animation.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class FloatNewsViewHelper(
    nestContainerView: Any?,
    private val generalViewInteract: MainPageBackgroundController
) {

    companion object {
        private const val TAG = "FloatNewsViewHelper"
    }

    /**
     * Null when the argument is not a HiBoardNestedContainer; the ?. calls then skip the
     * container.
     */
    private val nestedContainer: HiBoardNestedContainer? = nestContainerView as? HiBoardNestedContainer

    /**
     * 200 dp in pixels; it sets the size of the fade zone at the bottom of the inner scroll.
     */
    private val scrollThreshold = DensityUtils.dp2px(200f)

    /**
     * 信息流列表滚动
     *
     * @param toScrollY
     */
    fun scrollNestedTo(toScrollY: Int) {
        AppDiModule.stateHolder.resetScroller()
        // While the flow is hidden the container returns to the top instead of the requested
        // offset.
        if (!AppDiModule.infoFlowStateDispatcher.isHidden()) {
            nestedContainer?.scrollTo(0, toScrollY)
            syncNestedState(nestedContainer)
        } else {
            nestedContainer?.scrollTo(0, 0)
        }
    }

    /**
     * 获取滚动距离
     */
    fun getScrollOffset(): Int {
        // A negative nested offset counts as zero: offset -20 with scrollY 150 gives 150.
        return getNestedOffset(nestedContainer).coerceAtLeast(0) + (nestedContainer?.scrollY ?: 0)
    }

    /**
     * 通知View层，重置滚动状态
     *
     */
    fun resetNestedState() {
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowExpanded()) {
            val newsContainerView = nestedContainer?.childNestedContainer
            // Clears the inner scroll and restores full opacity before the board is dismissed and
            // the background synced.
            applyNestedScroll(nestedContainer, 0, 1f)
            AppDiModule.infoFlowContainerManager.setAlpha(1)
            newsContainerView?.translationY = 0f
            newsContainerView?.alpha = 1f
            generalViewInteract.dismissHiBoard()
            generalViewInteract.syncMainPageBackground()
        }
    }

    /**
     * 恢复到最大信息流距离位置
     *
     */
    fun scrollToSavedPosition() {
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowExpanded()) {
            syncNestedState(nestedContainer)
            val savedPosition = AppDiModule.manager.getInnerScrollHeight(nestedContainer)
            nestedContainer?.scrollTo(0, savedPosition)
        }
    }

    /**
     * 场景动画过程中测量时，修正信息流滚动状态
     */
    fun onMeasureWhenAnimating(): Boolean {
        val sceneState = nestedContainer.getSceneData()
        // Runs only when the scene data's first element is true; its second element says whether
        // the scene is on screen.
        if (sceneState?.first as? Boolean == true) {
            val onSceen = sceneState?.second as? Boolean == true
            val nestedScrollY = getScrollOffset()
            val nestedMaxDistance = nestedContainer.mainPageMaxScroll
            Logger.d(TAG, "infoContainer onMeasure when scene " +
                    "animating, scrollY=%s, distance=%s, onScreen=%s", nestedScrollY,
                nestedMaxDistance, onSceen)
            // Capped at the main page maximum: offset 600 with maximum 400 sends 400 to the main
            // page and, when on screen, scrolls the list back by 400.
            val scrollDistance = nestedScrollY.coerceAtMost(nestedMaxDistance)
            if (scrollDistance > 0) {
                nestedContainer.sendMainPageScroll(0, scrollDistance)
                if (onSceen) {
                    scrollNestedBy(-scrollDistance)
                }
            }
            return true
        }
        return false
    }

    /**
     * 信息流滚动
     *
     * @param dy
     */
    fun scrollNestedBy(dy: Int) {
        val nestedOffset = getNestedOffset(nestedContainer).coerceAtLeast(0)
        nestedContainer?.scrollBy(0, dy + nestedOffset)
    }

    /**
     * 信息流分发滚动距离
     */
    fun dispatchScrollDistance(curScroll: Int, height: Int, calcOffset: Int): Int {
        val newsContainerView = nestedContainer?.childNestedContainer
        var alpha = 1f
        var offset = 0

        // 根据滑动距离计算不同的滑动比例
        val dist: Int
        // At or above the top the child gets no translation and full opacity, and nothing is
        // consumed.
        if (curScroll <= 0) {
            applyNestedScroll(nestedContainer, 0, alpha)
            AppDiModule.infoFlowContainerManager.setAlpha(1)
            newsContainerView?.translationY = 0f
            newsContainerView?.alpha = 1f
            return 0
        }
        val visibleHeight = AppDiModule.manager.getChildHeight(nestedContainer)
        val totalHeight = AppDiModule.manager.getInnerScrollHeight(nestedContainer)
        // The fade-zone branch needs no drag in progress, an inner height of at least
        // scrollThreshold and a FeedSettings version other than one; otherwise the scroll is split
        // in two phases.
        if (!AppDiModule.feedHelper.isDragging() && totalHeight >= scrollThreshold
            && !FeedSettings.isVersionOne(AppContext.getGlobalContext())) {
            if (totalHeight > scrollThreshold
                && totalHeight - curScroll < scrollThreshold) {
                // Inside the last scrollThreshold pixels, e.g. threshold 600, total 1000, visible
                // 300, curScroll 800: excess 400, dist ceil(300/600*400) = 200, alpha 340 clamped
                // to 255, offset 400 - 200 = 200.
                dist =
                    ceil((visibleHeight.toFloat() / scrollThreshold * (curScroll -
                            (totalHeight - scrollThreshold))).toDouble()).toInt()
                alpha = (curScroll - (totalHeight - scrollThreshold)) / 300f * 255
                alpha = max(1f, min(alpha, 255f))
                offset = curScroll - (totalHeight - scrollThreshold) - dist
            } else {
                dist = 0
            }
        } else {
            // 将滚动距离分为两段，第一段按变化率0.3分配给信息流滚动距离
            val scrollRate = 0.3f
            val scrollDistance = curScroll - calcOffset
            // The list takes 30% of the scroll until visibleHeight is used up; e.g. scrollDistance
            // 500, visibleHeight 100: ceil(150) caps at 100 and offset becomes (500-100) = 400.
            if (visibleHeight / scrollRate < height) {
                dist = min(ceil((scrollDistance * scrollRate).toDouble()).toInt(),
                    visibleHeight)
                offset = scrollDistance - dist // 第一段结束之后，置顶滚动距离等于剩余的滚动距离
            } else {
                // A list tall relative to height takes a proportional share: visible 300, height
                // 600, scrollDistance 200 gives dist 100 and offset 100.
                dist = ceil((visibleHeight.toFloat() / height * scrollDistance).toDouble()).toInt()
                offset = scrollDistance - dist
            }
            // Container alpha rises over min(totalHeight, scrollThreshold) pixels of scroll and is
            // kept within 1..255.
            alpha = scrollDistance.toFloat() / min(totalHeight, scrollThreshold) * 255
            alpha = max(1.0f, min(alpha, 255f))
        }
        AppDiModule.infoFlowContainerManager.setAlpha(alpha.toInt())
        // 容器透明度随滚动距离从1降到0
        val fadeDistance: Float
        val fadeStart: Float
        // Version one fades only over the part of the scroll past calcOffset.
        if (FeedSettings.isVersionOne(AppContext.getGlobalContext())) {
            fadeDistance = (totalHeight - calcOffset).toFloat()
            fadeStart = min(0.3f * fadeDistance, 250f)
        } else {
            fadeDistance = totalHeight.toFloat()
            fadeStart = min(0.3f * fadeDistance, 250f)
        }
        // Child opacity falls linearly from 1 at the top to 0 when fadeStart pixels of scroll
        // remain: fadeDistance 1000, fadeStart 250, curScroll 500 gives (1000-500-250)/750, about
        // 0.33.
        alpha = (totalHeight - curScroll - fadeStart) / (fadeDistance - fadeStart)

        newsContainerView?.translationY = offset.toFloat()

        newsContainerView?.alpha = max(0f, min(alpha, 1f))

        Logger.d("scrollPerson personScrollDistance $dist alpha $alpha")
        // A negative dist, as when curScroll is below calcOffset, skips applyNestedScroll but is
        // still returned.
        if (dist >= 0) {
            applyNestedScroll(nestedContainer, dist, alpha)
        }
        return dist
    }

    /**
     * 配置项加载完成之后，获取滚动状态进行修正
     * 返回修正之后的滚动距离
     * @param tmp 将要修正的滚动距离
     */
    fun scrollToPosition(tmp: Int): Int {
        // Before configuration is ready the requested value is returned unchanged.
        if (!SwitchManager.isLoadStateReady(AppConfigManager.loadState)) {
            // 配置项加载完成后再滚动
            return tmp
        }
        val maxHeight = AppDiModule.manager.getInnerScrollHeight(nestedContainer)
        // No inner scroll height leaves nothing to position, so the state is reset.
        if (maxHeight == 0) {
            resetNestedState()
            return tmp
        }

        val originScrollDistance = nestedContainer?.scrollY ?: 0
        // Already at the target: the current scrollY is returned without scrolling.
        if (originScrollDistance + getNestedOffset(nestedContainer) == tmp) {
            return originScrollDistance
        }
        var scrollTarget = tmp
        if (scrollTarget > maxHeight) {
            scrollTarget = maxHeight
        }
        Logger.d("FloatNewsScrollTo scrollY $originScrollDistance  tmp $scrollTarget")
        return scrollToTarget(scrollTarget, maxHeight)
    }

    /**
     * 用于主页滚动状态的修正，进行实际滚动
     */
    fun scrollToTarget(scrollTarget: Int, maxHeight: Int): Int {
        // Only an exact match with the maximum expands the board.
        if (scrollTarget == maxHeight) {
            generalViewInteract.expandHiBoard()
        } else {
            generalViewInteract.dismissHiBoard()
        }
        val calcOffset = AppDiModule.manager.getScrollOffset(nestedContainer)
        // Height left for the inner list once calcOffset is taken out; a non-positive value skips
        // the background sync.
        val visibleHeight = maxHeight - calcOffset
        if (visibleHeight > 0) {
            generalViewInteract.syncMainPageBackground()
        }
        AppDiModule.infoFlowContainerManager.setScrollPosition(scrollTarget)
        // Returns the part of the target the inner list did not consume, e.g. target 500 with dist
        // 100 gives 400.
        return scrollTarget - dispatchScrollDistance(scrollTarget, visibleHeight, calcOffset)
    }

}
