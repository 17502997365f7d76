/*
 * Scrolls itself vertically so the ad view and web container above the recycler can be pushed off
 * screen, acting as nested-scrolling parent for all three. Upward recycler drags are taken here
 * first up to maxScrollHeight, set in onMeasure; downward leftovers bring the content back toward
 * zero. Drags and flings from the web or ad view are redirected to the recycler, and touch
 * dispatch tracks each gesture for idleListener.
 */
package com.hihonor.feed.ui.weather.nested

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
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.widget.WebNestedFrameLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WeatherNestedConstraintLayout : ConstraintLayout, NestedScrollingParent3, NestedScrollingChild3 {
    /**
     * Found by id on the first measure; until then isWebOrAdView matches nothing and height reads
     * fall back to zero.
     */
    private var webContainer: WebNestedFrameLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adView: View? = null
    private val mScrollingParentHelper: NestedScrollingParentHelper by lazy {
        NestedScrollingParentHelper(this)
    }
    private var webContainerHeight = 0
    private val mScrollingChildHelper: NestedScrollingChildHelper by lazy {
        NestedScrollingChildHelper(this)
    }
    /**
     * Largest scrollY a nested drag may reach; never negative.
     */
    private var maxScrollHeight = 0
    /**
     * Duration factor for smoothScrollToTop; about 0.052 at densityDpi 480.
     */
    private val speedPerPixel: Float by lazy {
        25f / context.resources.displayMetrics.densityDpi
    }

    /**
     * Minimum scrollY change in pixels for a released gesture to fire idleListener.
     */
    private val scrollThreshold: Int by lazy {
        DensityUtils.dp2px(24f)
    }
    private var touchStartScrollY = 0
    /**
     * Set when a web or ad view fling is redirected; it blocks idleListener for that gesture.
     */
    private var isFlinging = false
    private val scroller by lazy {
        OverScroller(context, DecelerateInterpolator())
    }

    /**
     * Called on release when webContainer.touchInWeb is true, no fling was redirected and scrollY
     * moved more than scrollThreshold.
     */
    var idleListener: (() -> Unit)? = null

    /**
     * Steps the smoothScrollToTop animation; invalidate requests the next frame until the scroller
     * finishes.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            Logger.d(
                TAG,
                "computeScroll currY=" + scroller.currY
            )
            scrollTo(0, scroller.currY)
            invalidate()
        }
    }

    /**
     * Child-side nested scrolling calls like this one go straight to the child helper.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
        consumed: IntArray
    ) {
        mScrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // A new touch clears the web flag, stops recycler and own scrolling, and records
            // scrollY.
            MotionEvent.ACTION_DOWN -> {
                webContainer?.touchInWeb = false
                recyclerView?.stopScroll()
                scroller.abortAnimation()
                touchStartScrollY = scrollY
            }

            // Cleared before dispatch so only a fling started while children handle this same
            // release can set it again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isFlinging = false
            }
        }
        val superResult = super.dispatchTouchEvent(ev)
        // Checked after super so any fling from this release has already run.
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            val percent = abs(scrollY - touchStartScrollY) > scrollThreshold
            val container = webContainer
            if (!isFlinging && percent && container?.touchInWeb == true) {
                Logger.d(TAG, "scroll idle, up from webView")
                idleListener?.invoke()
            }
        }
        return superResult
    }

    /**
     * Animates scrollY to zero and jumps the recycler to its first item; duration uses distance
     * capped at view height, e.g. 600px at densityDpi 480 gives 600 × 0.052 / 0.3356, about 93 ms.
     */
    fun smoothScrollToTop() {
        val scrollTop = scrollY
        val distance = min(scrollTop, height)
        val time = distance * speedPerPixel / 0.3356f
        Logger.d(
            TAG,
            "smoothScrollTop distance=$scrollTop, time=$time"
        )
        scroller.startScroll(0, scrollTop, 0, -scrollTop, time.toInt())
        invalidate()
        recyclerView?.scrollToPosition(0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Lookup repeats on each measure until webContainer is found.
        if (webContainer == null) {
            webContainer = findViewById(R.id.web_container)
            recyclerView = findViewById(R.id.recycler_view)
            adView = findViewById(R.id.fl_ad)
        }
        webContainerHeight = webContainer?.measuredHeight ?: 0
        val recyclerViewHeight = recyclerView?.measuredHeight ?: 0
        val adViewHeight = adView?.measuredHeight ?: 0
        // Range is ad plus web plus padding beyond this view's height, plus recycler height over
        // 76dp; e.g. ad 300, web 1200, view 2000, recycler 2000, 76dp = 228 gives 300 + 1200 -
        // 2000 + 1772 = 1272.
        maxScrollHeight = max(
            0,
            max(
                0,
                adViewHeight
            ) + webContainerHeight + paddingTop + paddingBottom - measuredHeight + max(
                0,
                recyclerViewHeight - DensityUtils.dp2px(76f)
            )
        )
        Logger.d(
            TAG,
            "height_log:" + adViewHeight + "," + maxScrollHeight
        )
        // Pulls scrollY back when a new measure shrank the range below the current offset.
        if (scrollY > maxScrollHeight) {
            scrollTo(0, maxScrollHeight)
        }
    }

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    companion object {
        private const val TAG = "WeatherNestedConstraintLayout"
    }

    /**
     * Returning true reports the fling as consumed by this layout, which has handed it to the
     * recycler instead.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return if (isWebOrAdView(target)) {
            Logger.d(TAG, "onNestedPreFling start fling")
            isFlinging = true
            recyclerView?.fling(0, velocityY.toInt())
            true
        } else {
            super.onNestedPreFling(target, velocityX, velocityY)
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        Logger.d(
            TAG,
            "onNestedPreScroll $dy type $type"
        )
        val scrollY = scrollY
        // Web or ad drags move the recycler instead and are reported fully consumed.
        if (isWebOrAdView(target)) {
            recyclerView?.nestedScrollBy(dx, dy)
            consumed[1] += dy
        } else {
            Logger.d(
                TAG,
                "onNestedPreScroll step 1" + " " + dy + " " + "canScrollMaxHeight " + maxScrollHeight
                        + " " + "type " + type
            )
            // Only upward drags are taken before the child, up to the remaining range: max 1272,
            // scrollY 1200, dy 100 gives scroll 72, consume 72, leaving 28.
            if (dy > 0) {
                if (dy <= maxScrollHeight - scrollY) {
                    scrollBy(0, dy)
                    consumed[1] += dy
                } else {
                    val distance = maxScrollHeight - this.scrollY
                    scrollBy(0, distance)
                    consumed[1] += distance
                }
            }
        }
    }

    /**
     * Only negative leftovers, a downward drag the child could not use, scroll this layout back
     * toward zero.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        Logger.d(
            TAG,
            "onNestedScroll dyUnconsumed $dyUnconsumed"
        )
        if (dyUnconsumed == 0) {
            return
        }
        val scrollY = scrollY
        if (dyUnconsumed < 0) {
            // Takes all of it if enough offset remains, else only down to zero: scrollY 50,
            // dyUnconsumed -80 gives consumed -50.
            if (scrollY >= -dyUnconsumed) {
                scrollBy(0, dyUnconsumed)
                consumed[1] += dyUnconsumed
            } else if (scrollY > 0) {
                scrollBy(0, -scrollY)
                consumed[1] += -scrollY
            }
        }
    }

    /**
     * scrollBy and the smooth scroll also land here; y is clamped to zero through laid-out web
     * height plus ad height, a bound separate from maxScrollHeight.
     */
    override fun scrollTo(x: Int, y: Int) {
        val adViewHeight = adView?.measuredHeight ?: 0
        super.scrollTo(x, min(max(y, 0), (webContainer?.height ?: 0) + max(0, adViewHeight)))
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
        return mScrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    /**
     * This variant without a consumed array only logs, so it never scrolls the layout.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        Logger.d(
            TAG,
            "onNestedScroll dyUnconsumed $dyUnconsumed"
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        offsetInWindow: IntArray?,
        consumed: IntArray?,
        type: Int
    ): Boolean {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, offsetInWindow, consumed, type)
    }

    fun isWebOrAdView(view: View): Boolean {
        return view == webContainer || view == adView
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return mScrollingChildHelper.hasNestedScrollingParent(type)
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        mScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    /**
     * Accepts any vertical nested scroll, from any descendant and of any type.
     */
    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return (axes and SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        Logger.d(
            TAG,
            "onStopNestedScroll"
        )
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return mScrollingChildHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        mScrollingChildHelper.stopNestedScroll(type)
    }
}
