/*
 * A ConstraintLayout that scrolls its own content vertically as a nested-scrolling parent,
 * stacking a web container, an ad container and a list or bottom view. onMeasure recomputes
 * maxScrollY from the children's heights, and scrollTo clamps every position to the range
 * 0..maxScrollY. Scrolls and flings from the web or ad containers are passed on to the
 * RecyclerView. For other children, positive dy first moves this layout until maxScrollY, and
 * negative leftovers pull it back toward 0. On release, dispatchTouchEvent compares scrollY with
 * its value at ACTION_DOWN to decide whether to call idleListener, and smoothScrollToTop with
 * computeScroll drives an OverScroller animation.
 */
package com.hihonor.feed.ui.calendar.nested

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
import com.hihonor.feed.webview.base.nested.NestedBaseRecyclerView
import com.hihonor.feed.widget.WebNestedFrameLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Child-side nested-scroll calls go straight to childHelper, while parent-side callbacks apply
 * this layout's own scroll rules.
 */
class CalendarNestedConstraintLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {
    private val parentHelper by lazy { NestedScrollingParentHelper(this) }

    private val childHelper by lazy { NestedScrollingChildHelper(this) }

    /**
     * Looked up by id in onMeasure. It stays null until the first measure, so isNestedTarget
     * returns false before then.
     */
    private var webContainer: WebNestedFrameLayout? = null
    private var adContainer: WebNestedFrameLayout? = null

    /**
     * 最后一次测量的实际 WebView高度
     */
    private var webHeight = 0

    /**
     * 最后一次测量的实际 ADview高度
     */
    private var adHeight = 0

    private var recyclerView: RecyclerView? = null

    /**
     * Set from outside. Its laid-out height counts toward maxScrollY only while recyclerView is
     * not visible.
     */
    public var bottomContainer: View? = null

    // scrollY 可滚动到的最大值
    private var maxScrollY = 0


    /**
     * Cleared on ACTION_UP or CANCEL before super dispatch. If a web or ad fling reaches
     * onNestedPreFling during that dispatch, the check afterwards sees true and skips
     * idleListener.
     */
    private var isFlinging: Boolean = false

    private var touchDownScrollY: Int = 0

    var idleListener: (() -> Unit)? = null

    /**
     * Each frame moves to the scroller's current Y through the clamping scrollTo, and invalidate
     * schedules the next frame until the animation ends.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            Logger.d("calendarNestedConstraintLayout", "computeScroll currY=${scroller.currY}")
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
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A new touch stops the list's scroll and any running animation, so the finger takes
            // over from the current position.
            MotionEvent.ACTION_DOWN -> {
                webContainer?.touchInWeb = false
                adContainer?.touchInWeb = false
                recyclerView?.stopScroll()
                scroller.abortAnimation()
                touchDownScrollY = scrollY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isFlinging = false
            }
        }

        val res = super.dispatchTouchEvent(ev)

        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            // 手指起来, 这里表示当前内容发生滚动
            val isScrolled = abs(scrollY - touchDownScrollY) > scrollThreshold
            val isTouchInWeb = webContainer?.touchInWeb == true || adContainer?.touchInWeb == true
            if (!isFlinging && isTouchInWeb && isScrolled) {
                Logger.d("calendarNestedConstraintLayout", "scroll idle, up from webView")
                // 手指起来触发滚动结束
                this.idleListener?.invoke()
            }
        }
        return res
    }

    /**
     * Duration uses the distance capped at the view height, but the animation still covers the
     * whole of scrollY. At densityDpi 480 with scrollY 1000 and height 2000: 1000 * 25/480 /
     * 0.3356 gives about 155 ms. The list jumps to its first item at once.
     */
    fun smoothScrollToTop() {
        val distance = min(scrollY, height)
        val duration = distance * speedPerPixel / 0.3356f
        Logger.d(
            "calendarNestedConstraintLayout", "smoothScrollTop distance=$scrollY, time=$duration"
        )
        scroller.startScroll(0, scrollY, 0, -scrollY, duration.toInt())
        invalidate()
        recyclerView?.scrollToPosition(0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (webContainer == null) {
            webContainer = findViewById(R.id.web_container)
            adContainer = findViewById(R.id.fl_ad)
            recyclerView = findViewById(R.id.recycler_view)
        }

        // Kept so that growth of the web content can be detected below.
        val oldWebHeight = webHeight
        // 重新计算最大高度
        webHeight = webContainer?.measuredHeight ?: 0
        adHeight = adContainer?.measuredHeight ?: 0
        val bottomHeight = when {
            // 优先取 schedule 列表高度
            recyclerView?.visibility == View.VISIBLE -> recyclerView?.measuredHeight ?: 0
            // 取底部容器的高度
            bottomContainer?.visibility == View.VISIBLE -> bottomContainer?.height ?: 0
            else -> 0
        }
        // Example: web 1500, ad 300, no padding, measuredHeight 2000 and bottom 800 give 1500 +
        // 300 - 2000 + 800 = 600. A negative result becomes 0.
        maxScrollY = max(
            0,
            webHeight + adHeight + paddingTop + paddingBottom - measuredHeight + max(
                0, bottomHeight
            )
        )

        // true when getFirstChildOffset returns 0, or when the list is not a
        // NestedBaseRecyclerView.
        val result =
            ((recyclerView as? NestedBaseRecyclerView)?.getFirstChildOffset() ?: 0) == 0
        val childSize = recyclerView?.layoutManager?.childCount ?: 0

        Logger.d("calendarNestedConstraintLayout", "height_log:$adHeight,$maxScrollY")

        Logger.d(
            "calendarNestedConstraintLayout",
            "scrollY:$scrollY oldWebHeight:$oldWebHeight lastWebViewHeight:$webHeight result:$result"
        )

        // The first branch keeps scrollY in range after content shrinks. The second pins the view
        // to the bottom when the web grew, the offset is non-zero and the list has children.
        if (scrollY > maxScrollY) {
            // 如果当前滚动的位置超过了最大高度, 设置为最大高度
            scrollTo(0, maxScrollY)
        } else if (oldWebHeight < webHeight && !result && childSize > 0) {
            // webview 高度增加, 设置成滚动至最底部
            scrollTo(0, maxScrollY)
        }
    }

    /**
     * Returning true keeps the child from flinging itself; the velocity drives the RecyclerView
     * instead.
     */
    override fun onNestedPreFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        if (isNestedTarget(target)) {
            // 来自 web 或广告容器的 fling 交给列表处理
            Logger.d("calendarNestedConstraintLayout", "onNestedPreFling start fling")
            isFlinging = true
            recyclerView?.fling(0, velocityY.toInt())
            return true
        }
        return super.onNestedPreFling(target, velocityX, velocityY)
    }


    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int,
    ) {
        Logger.d("calendarNestedConstraintLayout", "onNestedPreScroll $dy type $type")

        val currentScrollY = this.scrollY

        // All of dy is reported as consumed, whether or not the list could move that far.
        if (isNestedTarget(target)) {
            recyclerView?.nestedScrollBy(dx, dy)
            consumed[1] += dy
            return
        }

        //Step1. 如果ConstraintLayout还没有完全展开，就优先处理dy.
        Logger.d(
            "calendarNestedConstraintLayout",
            "onNestedPreScroll step 1 $dy canScrollMaxHeight $maxScrollY type $type"
        )
        // Example: maxScrollY 600, scrollY 550, dy 80 gives available 50, so 50 is consumed and 30
        // is left to the child. Negative dy is not taken here, so the child scrolls its own
        // content first.
        if (dy > 0) {
            val availableOffsetY = maxScrollY - currentScrollY
            if (dy <= availableOffsetY) {
                scrollBy(0, dy)
                consumed[1] += dy
            } else {
                scrollBy(0, availableOffsetY)
                consumed[1] += availableOffsetY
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
        Logger.d("calendarNestedConstraintLayout", "onNestedScroll dyUnconsumed $dyUnconsumed")
        if (dyUnconsumed == 0) return

        //Step3. 到这一步就只能处理dyUnconsumed<0的情况
        val currentScrollY = this.scrollY
        // Example: scrollY 30 with dyUnconsumed -50 scrolls by -30 and reports -30, leaving this
        // layout at 0.
        if (dyUnconsumed < 0) {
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

    /**
     * scrollBy also ends here, so every move is clamped. Before the first measure maxScrollY is 0,
     * so the position stays at 0.
     */
    override fun scrollTo(x: Int, y: Int) {
        val scrollY = if (y < 0) 0 else y.coerceAtMost(maxScrollY)
        super.scrollTo(x, scrollY)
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
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
        )
    }

    /**
     * This overload without a consumed array only logs, so no leftover distance is taken through
     * it.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
    ) {
        Logger.d("calendarNestedConstraintLayout", "onNestedScroll dyUnconsumed $dyUnconsumed")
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
            type
        )
    }


    /**
     * Compares identity with the containers found in onMeasure.
     */
    fun isNestedTarget(view: View): Boolean {
        return view == webContainer || view == adContainer
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * Accepts any vertical nested scroll from any descendant, for both touch and non-touch types.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return (axes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        Logger.d("calendarNestedConstraintLayout", "onStopNestedScroll")
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }


    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    /**
     * Milliseconds per pixel, scaled by screen density: 25/480 ≈ 0.052 at 480 dpi.
     */
    private val speedPerPixel by lazy {
        // 每个像素滚动时使用的时间
        25f / context.resources.displayMetrics.densityDpi
    }

    private val scrollThreshold by lazy {
        DensityUtils.dp2px(24f)
    }

    /**
     * The DecelerateInterpolator makes startScroll in smoothScrollToTop ease out toward the top.
     */
    private val scroller: OverScroller by lazy {
        OverScroller(context, DecelerateInterpolator())
    }

    companion object
}
