/*
 * Joins a web container and a recycler view into one vertical scroll. The layout moves its own
 * content through scrollY, bounded by maxScrollHeight and by the web container's height. Scroll
 * and fling gestures that start in the web container are forwarded to the recycler view. As a
 * nested scrolling child, it first offers leftover pre-scroll to its own parent through
 * childHelper and only then scrolls itself. onMeasure finds both views and sets maxScrollHeight,
 * and dispatchTouchEvent and onNestedPreFling share isFlinging and touchDownScrollY to decide when
 * onScrollIdle fires.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class NestedWebConstraintLayout : ConstraintLayout, NestedScrollingParent3, NestedScrollingChild3 {
    /**
     * Set by onNestedPreFling while an ACTION_UP is being dispatched and read right after it, so a
     * gesture that ended in a forwarded fling does not fire onScrollIdle.
     */
    private var isFlinging = false
    /**
     * Looked up by id in onMeasure while null; that lookup also overwrites recyclerView.
     */
    var webContainer: WebNestedFrameLayout? = null
    var recyclerView: RecyclerView? = null
    private var lastWebViewHeight = 0
    /**
     * Upper bound for the downward scroll in onNestedPreScroll, recomputed on every measure pass.
     */
    private var maxScrollHeight = 0
    private var touchDownScrollY = 0 // 记录触摸按下时的滚动位置
    private val parentHelper by lazy { NestedScrollingParentHelper(this) }
    private val childHelper by lazy { NestedScrollingChildHelper(this) }
    private val scrollOffset by lazy { IntArray(2) }
    private val speedPerPixel by lazy { 25f / context.resources.displayMetrics.densityDpi } // css中规定的拖动速度
    private val scrollThreshold by lazy { DensityUtils.dp2px(24f) } // 闲置状态判定阈值
    private val scroller by lazy { OverScroller(context, DecelerateInterpolator()) }

    var onScrollIdle: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    )

    init {
        isNestedScrollingEnabled = true
    }

    /**
     * Reports upward scrollability while this layout is scrolled down, even when the
     * ConstraintLayout base would say no.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        if (direction == -1 && scrollY > 0) {
            return true
        }
        return super.canScrollVertically(direction)
    }

    /**
     * While the scroller runs, each frame moves to its current Y through the clamping scrollTo and
     * invalidates to get the next frame.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            Logger.d(TAG, "computeScroll currY=" + scroller.currY)
            scrollTo(0, scroller.currY)
            invalidate()
        }
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray,
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed,
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d("dispatchTouchEvent11 ev " + ev.actionMasked)
        when (ev.actionMasked) {
            // A new touch stops the recycler view's fling and any smooth scroll, so the gesture
            // starts from the current position; touchInWeb is cleared for the new gesture.
            MotionEvent.ACTION_DOWN -> {
                webContainer?.touchInWeb = false
                recyclerView?.stopScroll()
                scroller.abortAnimation()
                // 记录触摸按下时的滚动位置
                touchDownScrollY = scrollY
            }

            MotionEvent.ACTION_MOVE -> {}

            // Cleared before the super dispatch, because onNestedPreFling may set it again while
            // this ACTION_UP is dispatched, and the check below then sees it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isFlinging = false
        }
        val result = super.dispatchTouchEvent(ev)
        // Example: if scrollThreshold is 72 px, moving from scrollY 100 to 160 is not enough, so
        // onScrollIdle is not fired.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            val currentScrollY = scrollY
            //  滚动需超过 24dp 才判定为 Idle
            val hasScrolled = abs(currentScrollY - touchDownScrollY) > scrollThreshold
            if (!isFlinging) {
                // webView区域滚动后触发 scroll idle
                if (webContainer?.touchInWeb == true && hasScrolled) {
                    Logger.d(TAG, "scroll idle, up from webView")
                    onScrollIdle?.invoke()
                }
            }
        }
        return result
    }

    /** Back at the top with no fling running, as a page starts once it is set up. */
    fun resetState() {
        // Stopping the scroller first keeps computeScroll from moving the layout away from 0 after
        // the reset.
        scroller.forceFinished(true)
        isFlinging = false
        touchDownScrollY = 0
        scrollTo(0, 0)
    }

    fun scrollToTop() {
        scrollTo(0, 0)
        recyclerView?.scrollToPosition(0)
    }

    fun smoothScrollToTop() {
        val currentScrollY = scrollY
        // The duration counts at most one layout height of distance, while the scroll still covers
        // the full scrollY. Example: densityDpi 480 and scrollY 960 with height 2000 give 960 * 25
        // / 480 = 50, then 50 / 0.3356 ≈ 148.99, truncated to 148 ms.
        val distance = min(currentScrollY, height)
        val time = distance * speedPerPixel / 0.3356F

        Logger.d(TAG, "smoothScrollTop distance=$currentScrollY, time=$time")
        scroller.startScroll(0, currentScrollY, 0, -currentScrollY, time.toInt())
        invalidate()

        // The recycler view jumps at once, while this layout animates back.
        recyclerView?.scrollToPosition(0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // If findViewById returns null, the lookup is tried again on the next measure pass.
        if (webContainer == null) {
            webContainer = findViewById(R.id.web_container)
            recyclerView = findViewById(R.id.recycler_view)
        }
        lastWebViewHeight = webContainer?.measuredHeight ?: 0
        val rvHeight = recyclerView?.measuredHeight ?: 0
        Logger.d(TAG, "lastWebViewHeight:" + lastWebViewHeight + " rvHeight:" + rvHeight)
        // Example: web height 2000, no padding, own height 1500 and recycler height 1200 give 2000
        // - 1500 + 1200 = 1700. A negative sum becomes 0, so the layout cannot scroll.
        maxScrollHeight = (lastWebViewHeight + paddingTop + paddingBottom - measuredHeight
                + max(0, rvHeight)).coerceAtLeast(0)
        // Pulls an existing offset back into the new range when sizes shrink.
        if (scrollY > maxScrollHeight) {
            scrollTo(0, maxScrollHeight)
        }
    }

    /**
     * A fling from the web container is handed to the recycler view and reported as consumed.
     * Other targets fall back to the default handling.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (isWebViewTarget(target)) {
            Logger.d(TAG, "onNestedPreFling start fling")
            isFlinging = true
            recyclerView?.fling(0, velocityY.toInt())
            return true
        }
        return super.onNestedPreFling(target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(TAG, "onNestedPreScroll $dy type $type")
        val currentScrollY = scrollY

        // 如果是 WebView 嵌套，直接交给 recyclerView 处理
        if (isWebViewTarget(target)) {
            recyclerView?.nestedScrollBy(dx, dy)
            // All of dy is marked consumed, which leaves the web container nothing to scroll by
            // itself.
            consumed[1] += dy
            return
        }
        // Whatever was already consumed is set aside, the rest is offered to this layout's own
        // parent, and the set-aside amount is then added back so consumed[1] stays the total.
        val selfConsumed = consumed[1]
        if (dy == selfConsumed) {
            return
        }

        val canStartNestedScroll = startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        Logger.d("startNestedScroll $canStartNestedScroll")
        consumed[0] = 0
        consumed[1] = 0
        dispatchNestedPreScroll(dx, dy - selfConsumed, consumed, scrollOffset, 0)
        consumed[1] += selfConsumed
        // Example: dy 30 with the parent taking 10 leaves dyLeft 20.
        val dyLeft = dy - consumed[1]
        if (dyLeft == 0) {
            return
        }
        Logger.d(TAG, "onNestedPreScroll step 1 $dy canScrollMaxHeight $maxScrollHeight type $type")

        // 直接判断当前的 scrollY 和可滚动高度的关系
        if (dyLeft > 0) {
            // Only positive dy scrolls this layout here, capped at maxScrollHeight; negative dy
            // returns as unconsumed distance in onNestedScroll. Example: dyLeft 50 at scrollY 1680
            // with maxScrollHeight 1700 scrolls and consumes 20.
            val canScrollY = maxScrollHeight - currentScrollY
            if (dyLeft <= canScrollY) {
                scrollBy(0, dyLeft)
                consumed[1] += dyLeft
            } else {
                scrollBy(0, canScrollY)
                consumed[1] += canScrollY
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray,
    ) {
        Logger.d(TAG, "onNestedScroll dyUnconsumed $dyUnconsumed")
        if (dyUnconsumed == 0) {
            return
        }
        val currentScrollY = scrollY
        // 只处理向下滚动不足的情况，向上滚动不足直接丢弃
        if (dyUnconsumed < 0) {
            // Scrolls back up by the whole leftover when scrollY covers it, otherwise only down to
            // 0. Example: dyUnconsumed -50 at scrollY 30 scrolls and consumes -30, leaving -20
            // unclaimed.
            if (currentScrollY >= -dyUnconsumed) {
                scrollBy(0, dyUnconsumed)
                consumed[1] += dyUnconsumed
            } else {
                if (currentScrollY > 0) {
                    scrollBy(0, -currentScrollY)
                    consumed[1] += -currentScrollY
                }
            }
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // scrollBy and computeScroll both end here, so y stays between 0 and the web container's
        // height, and at 0 while that container is null.
        val safeY = y.coerceAtLeast(0).coerceAtMost(webContainer?.height ?: 0)
        super.scrollTo(x, safeY)
        invalidate()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
        )
    }

    /**
     * This overload only logs; the upward catch-up scroll happens in the overload with a consumed
     * array.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        Logger.d(TAG, "onNestedScroll dyUnconsumed $dyUnconsumed")
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return childHelper.dispatchNestedPreScroll(
            dx,
            dy,
            consumed,
            offsetInWindow,
            type,
        )
    }

    /**
     * Matches only when the web container itself is the scrolling target, compared with ==.
     */
    private fun isWebViewTarget(target: View): Boolean {
        return target == webContainer
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * Accepts any nested scroll that includes the vertical axis, from any child and of any type.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        Logger.d(TAG, "onStopNestedScroll")
    }

    /**
     * Also reached from the init block, which turns on nested scrolling as a child at
     * construction.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    companion object {
        private const val TAG = "NestedWebConstraintLayout"
    }
}
