/*
 * Routes nested-scroll and fling callbacks from a child view to a HiBoardNestedContainer, deciding
 * for each event whether the container scrolls, applies damping, releases its fling, or passes the
 * distance on to the main-page RecyclerView. The container, its child container and the
 * RecyclerView tagged "TAG_MAIN_RV" are resolved once at construction; if parent is not a
 * HiBoardNestedContainer all three are null and every scrollY read falls back to 0. A target
 * counts as the main page when its tag equals the child container's tag, and as the info flow
 * otherwise. Upward pre-scrolls enter through onNestedPreScroll, downward ones through
 * onNestedPreScrollBefore, and leftovers through onNestedScroll; each first offers the event to
 * tryScrollChild. Consumed distance is added into consumed[1], and the upward limit is always
 * countResetOffset(AppDiModule.manager, container, false).
 */
package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class CardNestedHelper(parent: Any?) {

    @JvmField
    val container = parent as? HiBoardNestedContainer
    @JvmField
    val childContainer = container?.childNestedContainer
    @JvmField
    val mainRecyclerView =
        childContainer?.findViewWithTag<RecyclerView>(KEY_SCROLL_MAIN_PAGE_RECYCLER_VIEW)

    /**
     * Returns true when an info-flow target's scene takes the fling. Otherwise it returns true
     * only while the container is out of range, either pulled below 0 or pushed past the reset
     * offset. For example, scrollY=-20 gives true, and scrollY=100 with scrollMax=300 gives false.
     */
    fun onNestedPreFling(target: View, velocityY: Float): Boolean {
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreFling target=%s, velocityY=%s", target.tag, velocityY)
        // scrollY is read before the scene has a chance to react, so the range check uses the
        // position at the start of the fling.
        val scrollY = container?.scrollY ?: 0
        if (isNotMainPage(target) &&
            container.sendScenePreFling(velocityY)) {
            return true
        }

        val scrollMax = countResetOffset(AppDiModule.manager, container, false)
        return scrollY < 0 || scrollY > scrollMax
    }

    /**
     * Only upward movement (dy > 0) is handled here; downward pre-scrolls go through
     * onNestedPreScrollBefore.
     */
    fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (tryScrollChild(target, dx, dy, consumed)) {
            return
        }

        if (dy > 0) {
            scrollAfterUp(target, dy, consumed, type)
        }
    }

    private fun scrollAfterUp(target: View, dy: Int, consumed: IntArray, type: Int) {
        val scrollY = container?.scrollY ?: 0
        Logger.d(
            TAG,
            "INFO_FLOW_NESTED onNestedPreScrollAfterUp scrollY=%s dy=%s dyConsumed=%s target=%s type=%s",
            scrollY, dy, consumed[AXIS_Y], target.tag, type
        )
        if (isMainPage(target)) {
            scrollMainPage(scrollY, dy, consumed)
        } else {
            scrollInFlowInfo(dy, consumed, type)
        }
    }

    /**
     * During touch, the whole dy is always consumed. The container moves up at most to the reset
     * offset, and any remainder becomes damping. For example, scrollY=250, resetOffset=300 and
     * dy=80 give scrollBy(50), dampingTouch(30) and consumed +80. Upward non-touch movement is
     * consumed without moving the container, so the child receives none of it.
     */
    private fun scrollInFlowInfo(
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        //当前在信息流页，上划
        if (type == ViewCompat.TYPE_TOUCH) {
            val scrollY = container?.scrollY ?: 0
            val resetOffset = countResetOffset(AppDiModule.manager, container, false)
            Logger.d(TAG, "INFO_FLOW_NESTED onNestedPreScrollAfterUpTouchInFlowInfo dy=$dy scrollY=$scrollY resetOffset=$resetOffset")
            if (scrollY >= resetOffset) {
                consumed[AXIS_Y] += dy
                //触摸上划在信息流时，拖拽整体内容慢动作
                container?.dampingTouch(dy)
            } else {
                val scrollDistance = dy.coerceAtMost(resetOffset - scrollY)
                container?.scrollBy(0, scrollDistance)
                if (scrollDistance < dy) {
                    //剩余距离做阻尼滑动
                    container?.dampingTouch(dy - scrollDistance)
                }
                consumed[AXIS_Y] += dy
            }
        } else {
            //非触摸在信息流内的上划，仅在父容器消费掉
            consumed[AXIS_Y] += dy
        }
    }

    /**
     * Acts only while the container is pulled down (scrollY <= 0) and moves it back toward 0
     * without overshooting. For example, scrollY=-30 and dy=50 scroll 30 and consume 30, leaving
     * 20 for the child, while dy=10 scrolls and consumes 10. When scrollY > 0 nothing is consumed.
     */
    private fun scrollMainPage(scrollY: Int, dy: Int, consumed: IntArray) {
        if (scrollY <= 0) {
            val scroll = if (dy + scrollY >= 0) -scrollY else dy
            container?.scrollBy(0, scroll)
            consumed[AXIS_Y] += scroll
        }
    }

    /**
     * Downward leftovers only matter for non-touch (fling) events; touch leftovers are just
     * logged.
     */
    private fun scrollBeforeDownNonTouch(target: View, dyConsumed: Int, type: Int, consumed: IntArray) {
        Logger.d(TAG, "INFO_FLOW_NESTED onNestedScrollBeforeDown dy=%s dyConsumed=%s, type=%s target=%s", dyConsumed, consumed[AXIS_Y], type, target.tag)
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            springBackIfNeeded()
        }
    }

    /**
     * The fling is released only when the container is at or above the top and HiBoardStatus
     * reports the desktop as visible.
     */
    private fun springBackIfNeeded() {
        val scrollY = container?.scrollY ?: 0
        if (scrollY <= 0) {
            if (HiBoardStatus.isDesktopVisible) {
                container?.releaseFling()
            }
        }
    }

    fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (tryScrollChild(target, dxConsumed, dyConsumed, consumed)) {
            return
        }
        // A zero distance falls through both branches and does nothing.
        if (dyConsumed > 0) {
            scrollBeforeUp(dyConsumed, type, consumed)
        } else if (dyConsumed < 0) {
            scrollBeforeDownNonTouch(target, dyConsumed, type, consumed)
        }
    }

    private fun scrollBeforeUp(
        dyConsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        if (type == ViewCompat.TYPE_TOUCH) {
            scrollBeforeUpTouch(dyConsumed, consumed)
        } else if (type == ViewCompat.TYPE_NON_TOUCH) {
            scrollBeforeUpNonTouch(dyConsumed, consumed)
        }
    }

    /**
     * The checks run in order. With no info flow, or once the reset offset is reached, the fling
     * is released. If fling-up reaction is off, the distance is consumed but the container is not
     * moved. Otherwise the container scrolls up to the reset offset, consuming only what it moved.
     * For example, scrollY=280, resetOffset=300 and dy=50 scroll 20, consume 20 and release the
     * fling.
     */
    private fun scrollBeforeUpNonTouch(dyConsumed: Int, consumed: IntArray) {
        if (!AppDiModule.infoFlowContainerManager.isInfoFlowExist()) {
            container?.releaseFling()
            Logger.d(
                TAG,
                "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=$dyConsumed, infoFlow not exist, springBack")
            return
        }
        val scrollY = container?.scrollY ?: 0
        val resetOffset = countResetOffset(AppDiModule.manager, container, false)
        Logger.d(
            TAG,
            "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeNonTouch dy=%s, scrollY=%s, resetOffset=%s, reactFlingUp=%s",
            dyConsumed,
            scrollY,
            resetOffset,
            AppDiModule.feedHelper.isShouldReactFlingUp
        )
        if (scrollY >= resetOffset) {
            container?.releaseFling()
            return
        }
        if (!AppDiModule.feedHelper.isShouldReactFlingUp) {
            consumed[AXIS_Y] += dyConsumed
            return
        }

        //最多滑动到归位位置，超出部分回弹
        val scrollDistance = dyConsumed.coerceAtMost(resetOffset - scrollY)
        consumed[AXIS_Y] += scrollDistance
        container?.scrollBy(0, scrollDistance)
        if (scrollDistance < dyConsumed) {
            container?.releaseFling()
        }
    }

    /**
     * Unlike the non-touch path, the full dyConsumed is always consumed here. Distance beyond the
     * reset offset is turned into damping instead of being left over.
     */
    private fun scrollBeforeUpTouch(dyConsumed: Int, consumed: IntArray) {
        //当前在主页和浮动区域，手指上划
        val scrollY = container?.scrollY ?: 0
        val resetOffset = countResetOffset(AppDiModule.manager, container, false)
        Logger.d(
            TAG,
            "INFO_FLOW_NESTED onNestedScrollBeforeUpTypeTouch dy=$dyConsumed " +
                    "scrollY=$scrollY resetOffset=$resetOffset"
        )
        if (scrollY >= resetOffset) {
            //滑动到浮动区域边界之外后，继续上划阻尼慢速运动
            consumed[AXIS_Y] += dyConsumed
            container?.dampingTouch(dyConsumed)
        } else {
            //最多滑动到归位位置，超出部分做阻尼滑动
            val scrollDistance = dyConsumed.coerceAtMost(resetOffset - scrollY)
            container?.scrollBy(0, scrollDistance)
            if (scrollDistance < dyConsumed) {
                container?.dampingTouch(dyConsumed - scrollDistance)
            }
            consumed[AXIS_Y] += dyConsumed
        }
    }

    /**
     * Main-page targets are never forwarded. For info-flow targets the event goes straight to
     * mainRecyclerView when the container rests at exactly 0, or when this step would carry
     * scrollY across 0. For example, scrollY=20 and dy=-30 forward the whole -30 and leave the
     * container at 20, while dy=-10 returns false. Only the y distance is recorded in consumed,
     * even though dx is also forwarded.
     */
    private fun tryScrollChild(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        consumed: IntArray
    ): Boolean {
        if (!isNotMainPage(target)) {
            return false
        }
        val scrollY = container?.scrollY ?: 0
        val isViewPagerNotFloatArea = (scrollY > 0 && scrollY + dyConsumed < 0) || (scrollY < 0 && scrollY + dyConsumed > 0)
        if (scrollY != 0 && !isViewPagerNotFloatArea) {
            //外层还没有滑出浮动区域，交给parent处理
            return false
        }

        // 进到这里，说明本次传入事件已经穿过了浮动区域，无需parent消费分发，直接交给child消费
        mainRecyclerView?.nestedScrollBy(dxConsumed, dyConsumed)
        consumed[AXIS_Y] += dyConsumed
        return true
    }

    private fun isNotMainPage(target: View): Boolean {
        return target.tag != childContainer?.tag
    }

    /**
     * When childContainer is null its tag reads null, so a target without a tag is treated as the
     * main page.
     */
    private fun isMainPage(target: View): Boolean {
        return target.tag == childContainer?.tag
    }

    /**
     * This is the downward counterpart of onNestedPreScroll: after tryScrollChild, only dy < 0 is
     * handled.
     */
    fun onNestedPreScrollBefore(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val scrollY = container?.scrollY ?: 0
        Logger.d(
            TAG,
            "INFO_FLOW_NESTED onNestedPreScrollBefore dy=%s consumed[1]=%s scrollY=%s target=%s",
            dy, consumed[1], scrollY, target.tag
        )
        if (tryScrollChild(target, dx, dy, consumed)) {
            return
        }
        if (dy < 0) {
            scrollBeforeDown(target, dy, consumed, type)
        }
    }

    private fun scrollBeforeDown(
        target: View,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The container's info_flow_tag is updated before any movement, so it reflects the target
        // of the latest downward pre-scroll.
        markInfoFlowTag(target)
        val scrollY = container?.scrollY ?: 0
        val isNotMainPage = isNotMainPage(target)
        Logger.d(
            TAG,
            "INFO_FLOW_NESTED onNestedPreScrollBeforeDown dy=%s " +
                    "dyConsumed=%s type=%s target=%s scrollY=%s",
            dy, consumed[AXIS_Y], type, target.tag, scrollY
        )
        // Because && binds tighter than ||, main-page targets enter this branch for every type,
        // and info-flow targets enter only during touch.
        if (type == ViewCompat.TYPE_TOUCH && isNotMainPage || isMainPage(
                target
            )
        ) {
            // When scrollY > 0 the container returns at most to 0; for example, scrollY=40 and
            // dy=-60 scroll -40. When scrollY < 0 the full dy is damped, and at exactly 0 nothing
            // is consumed.
            if (scrollY > 0) {
                //最多滑回到顶部
                val scroll = if (scrollY + dy <= 0) -scrollY else dy
                container?.scrollBy(0, scroll)
                consumed[AXIS_Y] += scroll
            } else if (scrollY < 0) {
                container?.dampingTouch(dy)
                consumed[AXIS_Y] += dy
            }
        } else if (type == ViewCompat.TYPE_NON_TOUCH && isNotMainPage) {
            consumed[AXIS_Y] += dy
        }
    }

    private fun markInfoFlowTag(target: View) {
        if (isMainPage(target)) {
            Logger.d(TAG, "setTagDiffInfoFlow MAIN_PAGE")
            container?.setTag(R.id.info_flow_tag, FLAG_MAIN_PAGE)
        } else {
            Logger.d(TAG, "setTagDiffInfoFlow INFO_FLOW")
            container?.setTag(R.id.info_flow_tag, FLAG_INFO_FLOW)
        }
    }

    fun onStopNestedScroll(target: View, type: Int) {
        Logger.d("onStopNestedScroll type=$type target=${target.tag}")
    }

    companion object {
        private const val TAG = "CardNestedHelper"
        private const val KEY_SCROLL_MAIN_PAGE_RECYCLER_VIEW = "TAG_MAIN_RV"
        /**
         * AXIS_Y is the y index of the consumed array passed to the nested-scroll callbacks.
         */
        private const val AXIS_Y = 1
        private const val FLAG_MAIN_PAGE = "main_page"
        private const val FLAG_INFO_FLOW = "info_flow"
    }
}
