/*
 * Horizontal list that keeps sideways drags from its parent and bounces at its ends. On each move,
 * dispatchTouchEvent compares the horizontal and vertical distance from the down point and sets
 * intercepting, which the intercept and touch handlers use to keep blocking the parent. Down
 * events reach the BounceHandler through onInterceptTouchEvent, where it records the resting
 * bounds. Later events reach it through onTouchEvent, where a stretch suppresses normal scrolling.
 * The BounceView methods tell the handler when an end has been reached, and smoothScrollBy always
 * uses an ease-out curve.
 */
package com.hihonor.magiclibrary.home.presentation.ui.recommend

import android.content.Context
import android.view.MotionEvent
import android.view.animation.Interpolator
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlin.math.abs
import kotlin.math.pow

class HiFolderRecyclerView(context: Context) : HwRecyclerView(context), BounceHandler.BounceView {
    private var downY = 0f
    private var downX = 0f

    /**
     * Set on a move judged horizontal and cleared on one judged vertical; it is not reset on down
     * or up, so it keeps its value until the next move.
     */
    private var intercepting = false

    private var bounceHandler: BounceHandler? = null

    private var interpolator: Interpolator? = null

    init {
        initBounceHandler()
        initInterpolator()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "dispatchTouchEvent event is null")
            return false
        }
        val action = ev.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                downX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val distanceX = getDeltaX(ev)
                val distanceY = getDeltaY(ev)
                // Ties go to horizontal, including a move with no displacement yet. For example,
                // dx 30 and dy 10 block the parent from intercepting, while dx 10 and dy 30 let
                // the parent take the gesture.
                if (distanceX >= distanceY) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                    intercepting = true
                    return super.dispatchTouchEvent(ev)
                } else {
                    intercepting = false
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            else -> {
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun getDeltaX(ev: MotionEvent?) : Int {
        if (ev == null) {
            Logger.d(TAG, "param is null")
            return 0
        }
        return abs((ev.x - downX).toInt())
    }

    private fun getDeltaY(ev: MotionEvent?) : Int {
        if (ev == null) {
            Logger.d(TAG, "param is null")
            return 0
        }
        return abs((ev.y - downY).toInt())
    }

    private fun initBounceHandler() {
        // The BounceHandler constructor attaches this view in horizontal mode and turns
        // over-scroll off; it throws if the view is not a BounceView, which this class is.
        isNestedScrollingEnabled = false
        bounceHandler = BounceHandler(this)
    }

    open override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "dispatchTouchEvent event is null")
            return false
        }
        if (intercepting) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        bounceHandler?.handleInterceptTouchEvent(ev)
        var result = false
        try {
            result = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "argument error!")
        }
        return result
    }

    open override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            Logger.e(TAG, "onTouchEvent event is null")
            return false
        }
        if (intercepting) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        try {
            // Short-circuit: while the handler reports a stretch, super.onTouchEvent is skipped,
            // so the list does not scroll under the stretch.
            return bounceHandler?.handleTouchEvent(ev) == true || super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            Logger.e(TAG, "onTouchEvent(MotionEvent ev)")
        }
        return false
    }

    /**
     * Returns true when the list cannot scroll any further toward the start, which is when the
     * handler may stretch it.
     */
    override fun canScrollLeft(): Boolean {
        return !canScrollHorizontally(-1)
    }

    override fun canScrollRight(): Boolean {
        return !canScrollHorizontally(1)
    }

    /**
     * Vertical bounce is disabled, and the handler runs in horizontal mode anyway.
     */
    override fun canScrollBottom(): Boolean = false

    override fun canScrollTop(): Boolean = false

    private fun initInterpolator() {
        interpolator = EaseOutInterpolator()
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        super.smoothScrollBy(dx, dy, interpolator)
    }

    class EaseOutInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            // Computes 1 - (1 - t)^2, which starts fast and ends slow; for example, t = 0.5 gives
            // 0.75.
            return (1 - (1 - input).toDouble().pow(2.0)).toFloat()
        }
    }

    companion object {
        private const val TAG = "HiFolderRecyclerView"
    }
}
