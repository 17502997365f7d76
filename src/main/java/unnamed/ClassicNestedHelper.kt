/*
 * Splits each nested-scroll step between the main page, the nested container and the info flow in
 * a nested layout. Each entry point measures the container's scroll offset, the nonnegative
 * maximum shift height plus its scrollY, against zero and against a reset offset. It scrolls the
 * container by the part of dy that fits within those bounds and adds that part to consumed[1], so
 * the scrolling child gets only the rest. dispatchEventToMain runs first in most paths and hands
 * the whole step to the main RecyclerView when the offset is zero or about to cross zero. Shared
 * flags in AppDiModule (fullscreen, fling blocked, whether the flow was closed at touch down)
 * choose the branch.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max

class ClassicNestedHelper(delegate: Any?) {
    /**
     * The delegate is cast without checking, so a wrong type leaves every container field null and
     * the scroll calls do nothing.
     */
    private val nestedContainer = delegate as? HiBoardNestedContainer
    private val childContainer = nestedContainer?.childNestedContainer
    /**
     * Finds the main RecyclerView by its view tag inside the child container.
     */
    private val mainRecyclerView = childContainer?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")

    private fun getScrollOffset(): Int {
        val maxShiftHeight = max(0, getMaxShiftHeight(nestedContainer))
        val y = (nestedContainer?.scrollY) ?: 0
        // Example: a max shift of 200 and scrollY -200 give 0; scrollY -150 gives 50.
        return maxShiftHeight + y
    }

    fun dispatchEventToMain(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int): Boolean {
        // Touch steps (type 0) are excluded while the flow was open when the finger went down.
        if (isOtherPage(target) && !isFlowClosedAtRest(type)) {
            Logger.d("dispatchEventToMain")
            val scrollOffset = getScrollOffset()
            if (scrollOffset != 0) {
                // Steps that stay on one side of zero return false. Example: offset 10 with dy -5
                // stays positive and returns false; with dy -15 it would reach -5, so the whole
                // step goes to the main list.
                if (scrollOffset <= 0 || scrollOffset + dy >= 0) {
                    if (scrollOffset >= 0 || scrollOffset + dy <= 0) {
                        return false
                    }
                }
            }
            mainRecyclerView?.nestedScrollBy(dx, dy)
            // The full dy is reported as consumed even though only the main list moved.
            consumed[1] += dy
            return true
        }

        return false
    }

    fun onStopNestedScroll(target: View, type: Int) {
        Logger.d("onStopNestedScroll type=$type target=${target.tag}")
    }

    fun onNestedPreFling(target: View, velocityY: Float): Boolean {
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreFling target=%s, velocityY=%s",
            target.tag, velocityY)
        // Returning true consumes the fling, so the child does not fling while the shared flag
        // blocks the main list.
        if (AppDiModule.stateHolder.isMainRvFlingBlocked) {
            return true
        }
        if (isOtherPage(target) && dispatchFling(nestedContainer, velocityY)) {
            return true
        }
        val resetOffset = BoardNestedCounter.getResetOffset(AppDiModule.manager, nestedContainer)
        val scrollOffset = getScrollOffset()
        // Lets the fling go to the child only while the offset lies between 0 and resetOffset
        // inclusive; otherwise the container keeps it.
        return !(scrollOffset >= 0 && scrollOffset <= resetOffset)
    }

    fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (!AppDiModule.infoFlowStateDispatcher.isInfoFlowFullScreen) {
            if (this.dispatchEventToMain(target, dx, dy, consumed, type)) {
                return
            }
        }
        // After the dispatch check only upward steps (dy > 0) are handled here.
        if (dy > 0) {
            onNestedPreScrollAfterUp(target, dy, consumed, type)
        }
    }

    private fun onNestedPreScrollAfterUp(view: View, dy: Int, consumed: IntArray, type: Int) {
        val scrollY = (nestedContainer?.scrollY) ?: 0
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreScrollAfterUp scrollY=%s dy=%s dyConsumed=%s target=%s type=%s",
            scrollY, dy, consumed[1], view.tag, type)
        if (isMainPage(view)) {
            scrollMainPageAfterUp(dy, consumed)
        } else {
            scrollInFlowInfo(dy, consumed)
        }
    }

    private fun scrollInFlowInfo(dy: Int, consumed: IntArray) {
        val realPosition = getScrollOffset()
        val getResetOffset = BoardNestedCounter.getResetOffset(AppDiModule.manager, nestedContainer)
        // Limits the step so the offset does not pass resetOffset. Example: offset 80, reset 100,
        // dy 30 scrolls the container by 20.
        val sy = RangeUtils.coerceAtMost(dy, getResetOffset - realPosition)
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreScrollAfterUpTouchInFlowInfo dy=" + dy +
            " realPosition=" + realPosition + " resetOffset=" + getResetOffset + " sy " + sy + "")
        scrollMainBy(sy)
        consumed[1] += sy
    }

    private fun scrollMainPageAfterUp(dy: Int, consumed: IntArray) {
        val scrollOffset = getScrollOffset()
        // Moves only while the offset is negative and stops exactly at zero. Example: offset -30,
        // dy 50 scrolls by 30.
        if (scrollOffset < 0) {
            val sy = if (scrollOffset + dy >= 0) {
                -scrollOffset
            } else {
                dy
            }
            scrollMainBy(sy)
            consumed[1] += sy
        }
    }

    fun onNestedPreScrollBefore(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val scrollY = (nestedContainer?.scrollY) ?: 0
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreScrollBefore dy=%s consumed[1]=%s scrollY=%s target=%s",
            dy, consumed[1], scrollY, target.tag)

        if (!AppDiModule.infoFlowStateDispatcher.isInfoFlowFullScreen) {
            if (this.dispatchEventToMain(target, dx, dy, consumed, type)) {
                return
            }
        }
        if (dy < 0) {
            onNestedPreScrollBeforeDown(target, dy, consumed, type)
        }
    }

    private fun onNestedPreScrollBeforeDown(view: View, dy: Int, consumed: IntArray, type: Int) {
        setTagDiffInfoFlow(view)
        val scrollOffset = getScrollOffset()
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreScrollBeforeDown dy=%s dyConsumed=%s type=%s target=%s position=%s",
            dy, consumed[1], type, view.tag, scrollOffset)
        if (AppDiModule.feedHelper.isClosedWhenActionDown() && AppDiModule.infoFlowStateDispatcher.isInfoFlowFullScreen) {
            dispatchNestedScroll(nestedContainer, 0, dy, consumed, type)
        }
        if (!AppDiModule.feedHelper.isClosedWhenActionDown() && AppDiModule.infoFlowStateDispatcher.isInfoFlowFullScreen) {
            Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedPreScrollBeforeDown fullscreen return")
            return
        }
        // Subtracts what earlier handlers already consumed, so that part is not scrolled again.
        var sy = dy - consumed[1]
        if (scrollOffset > 0) {
            // Keeps the offset from going below zero. Example: offset 40 with a remaining -60
            // scrolls by -40.
            sy = if (scrollOffset + sy > 0) {
                sy
            } else {
                -scrollOffset
            }
            scrollMainBy(sy)
            consumed[1] += sy
        }
    }

    fun onNestedPreScrollSettle(dy: Int, type: Int, consumed: IntArray) {
        // Type 1 is the non-touch (fling) type; the container stops, expands the main page and
        // takes the whole step so the child does not move.
        if (type == 1 && dy != 0) {
            nestedContainer?.let { stopScroll(it) }
            nestedContainer?.let { it.expandMainPage() }
            consumed[1] += dy
        }
    }

    fun onNestedScrollBefore(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if ((this.dispatchEventToMain(target, dx, dy, consumed, type))){
           return
        } else if (dy > 0) {
            onNestedScrollBeforeUp(dy, type, consumed, target)
        } else if (dy < 0) {
            onNestedScrollBeforeDown(target, dy, type, consumed)
        }
    }

    private fun onNestedScrollBeforeDown(view: View, dy: Int, type: Int, consumed: IntArray) {
        val scrollOffset = getScrollOffset()
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedScrollBeforeDown dy=%s dyConsumed=%s, type=%s target=%s position=%s",
            dy, consumed[1], type, view.tag, scrollOffset)
        // In fullscreen a downward fling is swallowed whole and the container's scroll is stopped.
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowFullScreen && type == 1) {
            val sy = dy
            consumed[1] += sy
            stopScroll(nestedContainer)
            return
        }
        if (scrollOffset > 0) {
            var sy = dy
            sy = if (scrollOffset + sy > 0) {
                sy
            } else {
                -scrollOffset
            }
            consumed[1] += sy
            scrollMainBy(sy)
        }
    }

    private fun onNestedScrollBeforeUp(dy: Int, type: Int, consumed: IntArray, view: View) {
        // Type 0 (touch) and type 1 (fling) have their own handlers; any other type is ignored.
        if (type != 0) {
            if (type == 1) {
                onNestedScrollBeforeUpNonTouch(dy, consumed, view)
                return
            }
            return
        }
        onNestedScrollBeforeUpTouch(dy, consumed)
    }

    private fun onNestedScrollBeforeUpNonTouch(dy: Int, consumed: IntArray, view: View) {
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowExist()) {
            // With no info flow present the fling is released and nothing is consumed.
            nestedContainer?.releaseFling()
            Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=" + dy +
                ", infoFlow not exist, springBack")
            return
        }
        val scrollOffset = getScrollOffset()
        val resetOffset = BoardNestedCounter.getResetOffset(AppDiModule.manager, nestedContainer)
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=%s, position=%s, resetOffset=%s, reactFlingUp=%s",
            dy, scrollOffset, resetOffset, AppDiModule.feedHelper.isShouldReactFlingUp)

        if (!AppDiModule.feedHelper.isShouldReactFlingUp) {
            // Takes the whole step without moving anything when the upward fling should not be
            // acted on.
            consumed[1] += dy
            return
        }
        // Main-page and info-flow targets do the same thing here: scroll toward resetOffset and
        // consume just that part.
        if (!isMainPage(view)) {
            if (scrollOffset < resetOffset) {
                val sy = RangeUtils.coerceAtMost(dy, resetOffset - scrollOffset)
                consumed[1] += sy
                scrollMainBy(sy)
            }
            return
        }
        if (scrollOffset < resetOffset) {
            val sy = RangeUtils.coerceAtMost(dy, resetOffset - scrollOffset)
            consumed[1] += sy
            scrollMainBy(sy)
        }
    }

    private fun onNestedScrollBeforeUpTouch(dy: Int, consumed: IntArray) {
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowExist()) {
            // With no info flow the container springs by the full dy and takes all of it.
            nestedContainer?.springScrollBy(dy)
            consumed[1] += dy
            return
        }
        val isNewsInfoFlow = AppDiModule.infoFlowContainerManager.isCurrentInfoFlow("TAG_NEWS_LAYOUT")
        val scrollOffset = getScrollOffset()
        val resetOffset = BoardNestedCounter.getResetOffset(AppDiModule.manager, nestedContainer)
        Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeTouch dy=" + dy +
            " position=" + scrollOffset + " resetOffset=" + resetOffset)
        // At or past resetOffset the container does not move; a news flow that was closed at touch
        // down gets the whole step through dispatchNestedScroll.
        if (scrollOffset >= resetOffset) {
            Logger.d("ClassicNestedHelper", "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeTouch isClosedWhenActionDown " +
                AppDiModule.feedHelper.isClosedWhenActionDown())
            if (isNewsInfoFlow && AppDiModule.feedHelper.isClosedWhenActionDown()) {
                dispatchNestedScroll(nestedContainer, 0, dy, consumed, 0)
            }
            return
        }
        val sy = RangeUtils.coerceAtMost(dy, resetOffset - scrollOffset)
        scrollMainBy(sy)
        consumed[1] += sy
        // Only the remainder dy - sy is forwarded. Example: offset 80, reset 100, dy 30 scroll 20
        // here and pass 10 on.
        if (sy < dy) {
            if (isNewsInfoFlow && AppDiModule.feedHelper.isClosedWhenActionDown()) {
                dispatchNestedScroll(nestedContainer, 0, dy - sy, consumed, 0)
            }
        }
    }

    private fun scrollMainBy(dy: Int) {
        nestedContainer?.scrollBy(0, dy)
    }

    private fun setTagDiffInfoFlow(view: View) {
        if (isMainPage(view)) {
            Logger.d("ClassicNestedHelper", "setTagDiffInfoFlow MAIN_PAGE")
            // Stores which side the downward gesture came from under R.id.info_flow_tag on the
            // container.
            this.nestedContainer?.setTag(R.id.info_flow_tag, "main_page")
            return
        }
        Logger.d("ClassicNestedHelper", "setTagDiffInfoFlow INFO_FLOW")
        this.nestedContainer?.setTag(R.id.info_flow_tag, "info_flow")
    }

    private fun isFlowClosedAtRest(type: Int): Boolean {
        return !AppDiModule.feedHelper.isClosedWhenActionDown() && type == 0
    }

    private fun isOtherPage(view: View): Boolean {
        // Pages are told apart only by comparing view tags with the child container's tag, so a
        // target whose tag matches counts as the main page.
        return view.tag != childContainer?.tag
    }

    private fun isMainPage(view: View): Boolean {
        return view.tag == childContainer?.tag
    }
}
