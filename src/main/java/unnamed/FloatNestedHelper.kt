/*
 * Decides, for each nested-scroll and fling callback from a HiBoardNestedContainer, how much
 * vertical movement the container absorbs and how much is left for the scrolling child. Each
 * decision reads scrollPosition, which is the container offset (floored at 0) plus its scrollY. On
 * upward moves it compares that position with the reset offset from AppDiModule.manager and stops
 * the container there. The target view's tag is matched against the child container's tag to tell
 * the main page from the info flow. Consumed distance is added to dyConsumed[1], and type 0 and
 * type 1 split touch scrolling from non-touch scrolling.
 */
package unnamed

import android.view.View
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max

class FloatNestedHelper(
    container: Any?
) {

    /**
     * The cast gives null for any other object, and most container calls below are then skipped
     * through safe calls.
     */
    private val container : HiBoardNestedContainer? = container as? HiBoardNestedContainer
    /**
     * This is read only once, at construction, so a child container attached later is not seen
     * here; its tag is the key for isInfoFlow and isMainPage.
     */
    private val childContainer : HiBoardNestedContainer? = this.container?.childNestedContainer

    companion object {
        const val TAG = "FloatNestedHelper"
    }

    /**
     * 本次滑动的position值
     */
    private val scrollPosition : Int get() = max(0, getContainerOffset(container)) + (container?.scrollY ?: 0)

    /**
     * 位置未到回弹偏移且目标为信息流时返回true
     * */
    internal fun isFloatNewsResetPosition(target: View, scrollY: Int, resetOffset: Int): Boolean {
        Logger.d(TAG, "INFO_FLOW_NESTED isFloatNewsResetPosition scrollY=%s, resetOffset=%s", scrollY, resetOffset)
        // Both conditions must hold, so a main-page target never counts as waiting for the reset,
        // whatever its position.
        return scrollY < resetOffset && isInfoFlow(target)
    }

    internal fun onNestedPreFling(target: View, velocityY: Float): Boolean {
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreFling target=%s, velocityY=%s", target.tag, velocityY)
        val resetOffset = AppDiModule.manager.getResetOffset(container)
        val position = scrollPosition
        // Returning true consumes the fling. That happens while the news animation runs, or when
        // an info-flow target has not reached the reset offset; for example, position 150 with
        // resetOffset 300 on the info flow returns true.
        if (AppDiModule.stateHolder.isNewsAnimating() || isFloatNewsResetPosition(target, position, resetOffset)) {
            Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreFling isExecuteAnim=%s", AppDiModule.stateHolder.isNewsAnimating())
            return true
        }

        if (isInfoFlow(target)) {
            // An info-flow target first lets the scene react to the fling; if it takes it, the
            // child gets nothing.
            if (container.sendScenePreFling(velocityY)) {
                return true
            }
        }
        // A position outside 0..resetOffset also swallows the fling. For example, with resetOffset
        // 300, position 320 returns true, while a main-page target at 150 returns false and the
        // child flings.
        if (position < 0 || position > resetOffset) {
            return true
        }
        return false
    }

    internal fun onNestedPreScrollAfterUp(target: View, dy: Int, dyConsumed: IntArray, type: Int) {
        Logger.d(TAG,
            "INFO_FLOW_NESTED onNestedPreScrollAfterUp scrollY=%s dy=%s dyConsumed=%s target=%s type=%s",
            container?.scrollY ?: 0,
            dy, dyConsumed[1], target.tag, type)
        // On the main page the container only climbs back from a negative position. Otherwise it
        // moves toward the reset offset.
        if (isMainPage(target)) {
            scrollInFlowInfo(dy, dyConsumed)
        } else {
            preScrollAfterUpTouch(dy, dyConsumed, type)
        }
    }

    internal fun preScrollAfterUpTouch(dy: Int, dyConsumed: IntArray, type: Int) {
        // Only touch scrolls move the container here; for any other type, dyConsumed is left as it
        // was.
        if (type == 0) {
            val position = scrollPosition
            val resetOffset = AppDiModule.manager.getResetOffset(container)
            Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreScrollAfterUpTouchInFlowInfo dy=$dy position=$position resetOffset=$resetOffset")
            // The upper bound passed with dy is resetOffset - position, the distance still left
            // before the reset offset.
            val targetDy = RangeUtils.coerceAtMost(dy, resetOffset - position)
            scrollFloatBy(targetDy)
            dyConsumed[1] += targetDy
        }
    }

    internal fun scrollInFlowInfo(dy: Int, dyConsumed: IntArray) {
        val position = scrollPosition
        // This only acts at or below zero. If dy would carry past 0, only -position is used; for
        // example, at position -40 with dy 60, 40 is consumed and 20 is left for the child.
        if (position <= 0) {
            if (position + dy >= 0) {
                scrollFloatBy(-position)
                dyConsumed[1] += -position
            } else {
                scrollFloatBy(dy)
                dyConsumed[1] += dy
            }
        }
    }

    fun internalOnNestedPreScroll(target: View, dy: Int, dyConsumed: IntArray, type: Int) {
        // Only upward (positive) dy is handled; zero and downward pre-scrolls leave dyConsumed
        // untouched.
        if (dy > 0) {
            // 向上滑动
            onNestedPreScrollAfterUp(target, dy, dyConsumed, type)
        }
    }

    internal fun onNestedPreScrollBefore(target: View, dy: Int, dyConsumed: IntArray, type: Int) {
        val scrollY = container?.scrollY ?: 0
        Logger.d(TAG,
            "INFO_FLOW_NESTED onNestedPreScrollBefore dy=%s consumed[1]=%s scrollY=%s target=%s",
            dy, dyConsumed[1], scrollY, target.tag)
        // Only downward (negative) dy goes on; other values only reach the log above.
        if (dy < 0) {
            onNestedPreScrollBeforeDown(target, dy, dyConsumed, type)
        }
    }

    private fun onNestedPreScrollBeforeDown(view: View, dy: Int, dyConsumed: IntArray, type: Int) {
        // The main_page/info_flow tag is set on the container before any distance is consumed.
        setTagDiffInfoFlow(view)
        var dyN = dy
        val position = scrollPosition
        Logger.d(TAG,
            "INFO_FLOW_NESTED onNestedPreScrollBeforeDown dy=%s dyConsumed=%s type=%s target=%s position=%s",
            dyN, dyConsumed[1], type, view.tag, position
        )
        // When the info flow is shown and scrollable, dyN is first offered to
        // dispatchNestedPreScroll; the position handling below then still runs with the same dyN.
        if (AppDiModule.feedHelper.isInfoFlowScrollable() && AppDiModule.infoFlowStateDispatcher.isInfoFlowShown()) {
            dispatchNestedPreScroll(container, 0, dyN, dyConsumed, type)
        }
        // 全屏状态下不处理
        if (!AppDiModule.feedHelper.isInfoFlowScrollable() && AppDiModule.infoFlowStateDispatcher.isInfoFlowShown()) {
            Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreScrollBeforeDown fullscreen return")
            return
        }

        // A positive position moves down but stops at 0; for example, position 30 with dy -50
        // consumes -30. A negative position hands the whole dy to springScrollBy, and position 0
        // consumes nothing.
        if (position > 0) {
            if (position + dyN <= 0) {
                scrollFloatBy(-position)
                dyConsumed[1] += -position
            } else {
                scrollFloatBy(dyN)
                dyConsumed[1] += dyN
            }
        } else if (position < 0) {
            container?.springScrollBy(dyN)
            dyConsumed[1] += dyN
        }
    }



    internal fun onNestedPreFlingAfterScroll(dy: Int, type: Int, dyConsumed: IntArray) {
        // Only a non-zero, non-touch scroll is handled. It resets the nested state, expands the
        // main page and claims all of dy, so the fling goes no further.
        if (type == 1 && dy != 0) {
            container?.let {
                resetNestedState(it)
            }
            container?.let {
                it.expandMainPage()
            }
            dyConsumed[1] += dy
        }
    }

    /**
     * 信息流向下滑动的处理逻辑
     * */
    private fun onNestedScrollBeforeDown(view: View, dy: Int, type: Int, dyConsumed: IntArray) {
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedScrollBeforeDown dy=%s dyConsumed=%s, type=%s target=%s", dy, dyConsumed[1], type, view.tag)
        // Types other than 0 and 1 are ignored.
        when (type) {
            0 -> scrollBeforeDownInFlow(view, dy, dyConsumed)
            1 -> onNestedScrollBeforeDownNonTouch(dy, dyConsumed)
        }
    }

    private fun onNestedScrollBeforeDownNonTouch(dy: Int, dyConsumed: IntArray) {
        // A downward non-touch scroll is consumed in full only while the info flow is shown;
        // otherwise it is left to the caller.
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowShown()) {
            container?.let { resetNestedState(it) }
            dyConsumed[1] += dy
        }
    }

    private fun scrollBeforeDownInFlow(view: View, dy: Int, dyConsumed: IntArray) {
        var dyN = dy
        val position = scrollPosition
        // This applies only to an info-flow target above zero, and uses the same clamp at 0 as the
        // pre-scroll path.
        if (isInfoFlow(view) && position > 0) {
            if (position + dyN <= 0) {
                dyConsumed[1] += -position
                scrollFloatBy(-position)
            } else {
                dyConsumed[1] += dyN
                scrollFloatBy(dyN)
            }
        }
    }

    private fun onNestedScrollBeforeUp(dy: Int, type: Int, dyConsumed: IntArray) {
        when (type) {
            0 -> onNestedScrollBeforeUpTouch(dy, dyConsumed)
            1 -> onNestedScrollBeforeUpNonTouch(dy, dyConsumed)
        }
    }

    private fun onNestedScrollBeforeUpNonTouch(dy: Int, dyConsumed: IntArray) {
        // Without an info flow the fling is released and nothing is consumed.
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowExist()) {
            container?.releaseFling()
            Logger.d(TAG, "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=$dy, infoFlow not exist, springBack")
            return
        }
        val position = scrollPosition
        val resetOffset = AppDiModule.manager.getResetOffset(container)
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=%s, position=%s, resetOffset=%s, reactFlingUp=%s",
            dy, position, resetOffset, AppDiModule.feedHelper.isShouldReactFlingUp
        )
        // With the flag set, the container follows the fling only up to the reset offset and the
        // rest stays unconsumed. Without it, all of dy is consumed without moving the container,
        // which absorbs the fling.
        if (AppDiModule.feedHelper.isShouldReactFlingUp) {
            if (position < resetOffset) {
                val targetDy = RangeUtils.coerceAtMost(dy, resetOffset - position)
                dyConsumed[1] += targetDy
                scrollFloatBy(targetDy)
            }
        } else {
            dyConsumed[1] += dy
        }
    }

    private fun onNestedScrollBeforeUpTouch(dy: Int, dyConsumed: IntArray) {
        // Without an info flow, the whole dy goes to springScrollBy and is consumed.
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowExist()) {
            container?.springScrollBy(dy)
            dyConsumed[1] += dy
            return
        }
        // Forwarding to the info flow below requires this news layout to be present.
        val newsLayout = AppDiModule.infoFlowContainerManager.containsLayout("TAG_NEWS_LAYOUT")
        val position = scrollPosition
        val resetOffset = AppDiModule.manager.getResetOffset(container)
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeTouch dy=$dy position=$position resetOffset=$resetOffset")
        // At or past the reset offset the container stays put, and dy may be passed on unchanged.
        if (position >= resetOffset) {
            if (newsLayout && AppDiModule.feedHelper.isInfoFlowScrollable()) {
                dispatchNestedPreScroll(container, 0, dy, dyConsumed, 0)
            }
        } else {
            // For example, at position 280 with resetOffset 300 and dy 50, the container moves 20
            // and the remaining 30 is dispatched.
            val targetDy = RangeUtils.coerceAtMost(dy, resetOffset - position)
            scrollFloatBy(targetDy)
            dyConsumed[1] += targetDy
            if (targetDy < dy) {
                if (newsLayout && AppDiModule.feedHelper.isInfoFlowScrollable()) {
                    // 剩余的滚动距离交给信息流
                    dispatchNestedPreScroll(container, 0, dy - targetDy, dyConsumed, 0)
                }
            }
        }
    }

    internal fun onStopNestedScroll(target: View, type: Int) {
        Logger.d("onStopNestedScroll type=$type target=${target.tag}")
        // Only the end of a non-touch scroll resets the shared scroll state.
        if (type == 1) {
            AppDiModule.stateHolder.resetScrollState()
        }
    }

    internal fun onNestedScrollBefore(target: View, dy: Int, dyConsumed: IntArray, type: Int) {
        // A dy of 0 does nothing.
        if (dy > 0) {
            // 向上滑动
            onNestedScrollBeforeUp(dy, type, dyConsumed)
        } else if (dy < 0) {
            // 向下滑动
            onNestedScrollBeforeDown(target, dy, type, dyConsumed)
        }
    }

    fun setTagDiffInfoFlow(view: View) {
        // Any target that is not the main page is tagged as the info flow.
        if (isMainPage(view)) {
            Logger.d(TAG, "setTagDiffInfoFlow MAIN_PAGE")
            container?.setTag(R.id.info_flow_tag, "main_page")
        } else {
            Logger.d(TAG, "setTagDiffInfoFlow INFO_FLOW")
            container?.setTag(R.id.info_flow_tag, "info_flow")
        }
    }

    /**
     *
     * 滚动信息流容器，叠加容器的偏移量
     *
     * */
    private fun scrollFloatBy(dy: Int) {
        // A negative container offset counts as 0, the same floor that scrollPosition uses.
        val floatOffset = max(0, getContainerOffset(container))
        container?.scrollBy(0, floatOffset + dy)
    }

    private fun isInfoFlow(target: View): Boolean {
        // This compares tag equality, so any view sharing the child's tag, including both tags
        // being null, counts as the main page.
        return target.tag != childContainer?.tag
    }

    private fun isMainPage(target: View): Boolean {
        return target.tag == childContainer?.tag
    }
}
