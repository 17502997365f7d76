/*
 * Runs vertical nested scrolling for a detail page in which a web container, an ad view and a
 * recycler view are stacked and this layout scrolls itself between 0 and maxScrollHeight.
 * onMeasure finds the children, sums their heights into that limit and re-clamps scrollY. Drags
 * and flings from the web or ad view are sent to the recycler view. The recycler view's own
 * scrolls first move this layout down to the limit in onNestedPreScroll, and it gives back upward
 * drag it cannot use in onNestedScroll. dispatchTouchEvent compares scrollY at down and up to fire
 * idleListener, and smoothScrollToTop animates through the OverScroller that computeScroll
 * advances.
 */
package com.hihonor.feed.ui.newsdetailpage

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.feed.R
import com.hihonor.feed.webview.base.nested.NestedBaseRecyclerView
import com.hihonor.feed.widget.WebNestedFrameLayout
import com.hihonor.servicecore.utils.Logger

import kotlin.math.abs

class DetailsNestedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), NestedScrollingParent3, NestedScrollingChild3 {

    /**
     * Only onNestedScrollAccepted uses this; the helpers are created on first use.
     */
    private val parentHelper: NestedScrollingParentHelper by lazy {
        NestedScrollingParentHelper(
            this
        )
    }

    private val childHelper: NestedScrollingChildHelper by lazy { NestedScrollingChildHelper(this) }

    /**
     * The providers are passed to lazy as functions, so each value is computed once, on first
     * access.
     */
    private val speedPerPixel by lazy(SpeedPerPixelProvider(context))

    private val scrollThreshold: Int by lazy(ScrollThresholdProvider)
    private val scroller: OverScroller by lazy(ScrollerProvider(context))

    private var webContainer: WebNestedFrameLayout? = null

    private var recyclerView: RecyclerView? = null
    var adView: View? = null

    /**
     * Web container height from the previous measure pass, kept so that onMeasure can tell when
     * the page has grown.
     */
    private var lastWebViewHeight = 0

    /**
     * True only if the touch-up being dispatched started a fling through onNestedPreFling, which
     * keeps that gesture from firing idleListener.
     */
    private var flinging = false

    /**
     * 可滚动的最大距离
     */
    private var maxScrollHeight: Int = 0

    private var touchDownScrollY = 0

    var idleListener: (() -> Unit)? = null

    /**
     * Each frame moves to the scroller's current Y through the clamping scrollTo, and invalidate
     * asks for the next frame until the animation ends.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            Logger.d(TAG, "computeScroll currY=${scroller.currY}")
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
        consumed: IntArray
    ) {
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow,
            type, consumed
        )
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Reset at the start of each gesture; the check after dispatch on up reads it
                // again.
                webContainer?.touchInWeb = false
                recyclerView?.stopScroll()
                // A new touch stops the list's fling and any smooth scroll, so the finger takes
                // over from the current position.
                scroller.abortAnimation()
                touchDownScrollY = scrollY

            }

            // Cleared before super dispatches the up event, because a fling started during that
            // dispatch sets it again before the check below.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                flinging = false
            }
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)

        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {

            // Example: down at scrollY 100 and up at 180 gives 80 px, which fires the listener
            // only if it exceeds 24 dp in pixels.
            val scrollDistance = abs(scrollY - touchDownScrollY)
            val scrollMoreThanTh = scrollDistance > scrollThreshold

            if (!flinging && webContainer?.touchInWeb == true && scrollMoreThanTh) {
                Logger.d(TAG, "scroll idle, up from webView")
                idleListener?.invoke()
            }
        }

        return dispatchTouchEvent
    }

    fun smoothScrollToTop() {

        val distance = scrollY
        // Example: densityDpi 480 gives speedPerPixel of about 0.052; with scrollY 1000 and height
        // 2000 this is 1000 * 0.052 / 0.3356, about 155 ms.
        val estimateTime = distance.coerceAtMost(height) * speedPerPixel / 0.3356f
        Logger.d(TAG, "smoothScrollTop distance=$distance, time=$estimateTime")
        scroller.startScroll(0, distance, 0, -distance, estimateTime.toInt())
        invalidate()

        // The list jumps to its first item at once and is not animated.
        recyclerView?.scrollToPosition(0)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Done after super.onMeasure, once the inflated children exist; it is looked up again only
        // while webContainer is still null.
        if (webContainer == null) {
            webContainer = findViewById(R.id.web_container)
            recyclerView = findViewById(R.id.recycler_view)
            adView = findViewById(R.id.fl_ad)
        }

        val oldHeight  = lastWebViewHeight
        lastWebViewHeight = webContainer?.measuredHeight ?: 0
        val recyclerViewHeight = recyclerView?.measuredHeight ?: 0
        val adViewHeight = adView?.measuredHeight ?: 0


        // Example: web 1500, ad 200, recycler 2000, no padding and own height 2000 gives 1700.
        // Content shorter than this view gives 0.
        maxScrollHeight = (
                lastWebViewHeight
                        + adViewHeight.coerceAtLeast(0)
                        + paddingTop
                        + paddingBottom
                        - measuredHeight
                        + recyclerViewHeight.coerceAtLeast(0))
            .coerceAtLeast(0)

        // Treated as at the top when the list is not a NestedBaseRecyclerView.
        val isRecyclerViewTop = ((recyclerView as? NestedBaseRecyclerView)
            ?.getFirstChildOffset() ?: 0) == 0

        val childCount =
            recyclerView?.layoutManager?.childCount ?: 0

        Logger.d(
            TAG,
            "height_log:" + adViewHeight + "," +
                    maxScrollHeight
        )

        Logger.d(
            TAG,
            "scrollY:" + scrollY +
                    " oldWebHeight:" + oldHeight +
                    " lastWebViewHeight:" + lastWebViewHeight +
                    " result:" + isRecyclerViewTop
        )
        // When the content shrinks, scrollY is pulled back to the new limit. When the page grows
        // while the list is scrolled away from its top, the layout stays at the bottom so the list
        // stays in view.
        if (scrollY > maxScrollHeight) {
            scrollTo(0, maxScrollHeight)
        } else if (oldHeight < lastWebViewHeight && !isRecyclerViewTop && childCount >0){
            // 网页高度增加且列表不在顶部时，滚动到最大距离
            scrollTo(0, maxScrollHeight)
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {

        // Returning true keeps the web or ad view from flinging itself, and the fling velocity
        // moves to the list.
        return if (target.isWebOrAdView()) {
            Logger.d(TAG, "onNestedPreFling start fling")
            flinging = true
            recyclerView?.fling(0, velocityY.toInt())
            true
        } else {
            super.onNestedPreFling(target, velocityX, velocityY)
        }
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {

        Logger.d(TAG, "onNestedPreScroll $dy type $type")

        val scrollYPosition = scrollY
        if (target.isWebOrAdView()) {
            // The whole drag is reported as consumed, so the web view does not move.
            // nestedScrollBy runs a nested scroll from the recycler view, which comes back here
            // with the list as target.
            recyclerView?.nestedScrollBy(dx, dy)
            consumed[1] += dy
            return
        }
        Logger.d(
            TAG,
            "onNestedPreScroll step 1 " + dy + " canScrollMaxHeight " + maxScrollHeight + " type "
                    + type
        )
        // Only upward content motion is taken here. This layout scrolls first up to its limit and
        // the list gets the rest. Example: limit 1700, scrollY 1650, dy 80 consumes 50 and leaves
        // 30.
        if (dy > 0) {
            if (dy <= maxScrollHeight - scrollYPosition) {
                scrollBy(0, dy)
                consumed[1] += dy
            } else {
                scrollBy(0, maxScrollHeight - scrollYPosition)
                consumed[1] += maxScrollHeight - scrollYPosition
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
        consumed: IntArray
    ) {
        Logger.d(TAG, "onNestedScroll dyUnconsumed $dyUnconsumed")
        if (dyUnconsumed == 0) {
            return
        }
        val scrollYPosition = scrollY
        // Only upward drag the list could not use, because it is at its top, scrolls this layout
        // back toward 0. Example: scrollY 30 and dyUnconsumed -50 consume -30.
        if (dyUnconsumed < 0) {
            if (scrollYPosition >= -dyUnconsumed) {
                scrollBy(0, dyUnconsumed)
                consumed[1] += dyUnconsumed
            } else if (scrollYPosition > 0) {
                scrollBy(0, -scrollYPosition)
                consumed[1] += -scrollYPosition
            }
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // View.scrollBy goes through scrollTo, so every scroll, including the scroller animation,
        // stays within 0 to maxScrollHeight.
        super.scrollTo(x, y.coerceAtLeast(0).coerceAtMost(maxScrollHeight))
        invalidate()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
        )
    }

    /**
     * The older overload only logs; it does no scrolling.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        Logger.d(TAG, "onNestedScroll dyUnconsumed $dyUnconsumed")
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {

        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    private fun View.isWebOrAdView(): Boolean {
        return (this == webContainer) || (this == adView)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts any vertical nested scroll from any descendant, whichever view it is.
        return axes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        Logger.d(TAG, "onStopNestedScroll")
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    companion object {
        private const val TAG = "__DetailsNestedCL"
    }
}
