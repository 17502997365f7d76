/*
 * A banner pager that shares touch gestures with its parent based on their direction, gives page
 * animations a fixed length through its own Scroller, and reports size and scroll events to
 * optional lambdas. On DOWN it claims the gesture from the parent when it has more than one child.
 * On MOVE, a mostly vertical motion hands the gesture back unless dragging has been marked. The
 * slop flag lets callers tell a tap from a swipe.
 */
package com.hihonor.feed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.hihonor.uikit.hwviewpager.widget.HwViewPager

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * BannerViewPager
 */
class BannerViewPager(context: Context, attr: AttributeSet) : HwViewPager(context, attr) {

    /**
     * 尺寸变化时通知外部，并带上当前是否仍在翻页滚动
     */
    private var sizeChangeListener: ((Int, Int, Int, Int, Boolean) -> Unit)? = null

    /**
     * 将内部的页面滚动事件暴露给外部
     */
    private var pageScrollListener: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var isBeingDragged = false
    private var hasMovedBeyondSlop = false

    /**
     * This is sqrt(5), about 2.236, so vertical motion wins only when diffY is more than about
     * 2.24 times diffX, an angle steeper than about 66 degrees from horizontal.
     */
    private val diagonalRatio = sqrt(5.0).toFloat()

    private val touchSlop: Int
        get() = touchSlopDelegate.value

    /**
     * Lazy, so ViewConfiguration is first read on the first MOVE and not during construction.
     */
    private val touchSlopDelegate = lazy { ViewConfiguration.get(context).scaledTouchSlop }

    private val scroller = FixedDurationScroller(context, FastOutSlowInInterpolator())

    /**
     * Installing the scroller here routes every page animation through FixedDurationScroller.
     */
    init {
        setScroller(scroller)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Once a MOVE reaches this view's own touch handling, later vertical moves no longer give
        // the gesture back to the parent.
        if (event?.action == MotionEvent.ACTION_MOVE) isBeingDragged = true
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isBeingDragged = false
                hasMovedBeyondSlop = false
                // With a single page there is nothing to swipe, so the parent keeps its
                // interception.
                if (childCount > 1) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val diffY = abs(event.y - downY)
                val diffX = abs(event.x - downX)
                if (diffY > touchSlop || diffX > touchSlop) {
                    hasMovedBeyondSlop = true
                }
                // Example: diffX 10 and diffY 30 gives 30 > 22.4, so the parent may intercept
                // again if dragging has not begun.
                if (diffY > diagonalRatio * diffX && !isBeingDragged) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The scroller is unfinished while a page animation is still running, and this is passed
        // as the last argument.
        val isScrolling = !scroller.isFinished
        sizeChangeListener?.invoke(w, h, oldw, oldh, isScrolling)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        pageScrollListener?.invoke(position, positionOffset, positionOffsetPixels)
    }

    /**
     * 判断手指移动距离是否超过了触摸阈值
     */
    fun isMovedBeyondSlop(): Boolean = hasMovedBeyondSlop

    fun setPageScrollListener(pageScrollListener: (position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit) {
        this.pageScrollListener = pageScrollListener
    }

    fun setScrollDuration(canQuickScroll: Boolean) {
        scroller.setDuration(if (canQuickScroll) QUICK_SCROLL_TIME else SLOW_SCROLL_TIME)
    }

    fun setSizeChangeListener(sizeChangeListener: (Int, Int, Int, Int, Boolean) -> Unit) {
        this.sizeChangeListener = sizeChangeListener
    }

    class FixedDurationScroller(
        context: Context, interpolator: Interpolator
    ) : Scroller(context, interpolator) {
        /**
         * Both startScroll overloads ignore any duration passed in and use this value, which is
         * 200 ms until setDuration changes it.
         */
        private var duration = 200

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }

        fun setDuration(duration: Int) {
            this.duration = duration
        }
    }

    companion object {

        private const val SLOW_SCROLL_TIME = 600

        private const val QUICK_SCROLL_TIME = 200
    }
}
