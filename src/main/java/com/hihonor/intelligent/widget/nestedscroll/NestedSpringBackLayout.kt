/*
 * Offsets its content by its own scrollY to show damped over-scroll, and animates that offset back
 * to 0. NestedScrollingParentImpl feeds it drags through scrollWithDamping and flings through
 * startFling, while dispatchTouchEvent tracks velocity and starts the spring-back on release. Two
 * Scrollers are stepped in computeScroll; when a fling ends with springState 1, the state moves to
 * 2 and the spring-back starts. scrollTo stops any jump across 0, so a stretch settles at rest
 * instead of flipping sides.
 */
package com.hihonor.intelligent.widget.nestedscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.Scroller
import com.hihonor.servicecore.utils.DensityUtils
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * A FrameLayout that damps over-scrolling of its content and springs back to the rest position.
 */
open class NestedSpringBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stretch distance at which applyDamping's factor reaches zero; it also scales spring-back
     * duration.
     */
    private val dampingHeight by lazy { DensityUtils.dp2px(500F) }
    private val resistance by lazy { 200F }
    private val time by lazy { 40 }
    private val distanceFactor by lazy { 3 }

    private val flingScroller: Scroller = Scroller(context, CubicEaseOutInterpolator())
    private val springBackScroller: Scroller = Scroller(context, DecelerateInterpolator())
    private var velocityTracker: VelocityTracker? = null
    private var maxFlingVelocity = 0
    /**
     * 0 is idle, 1 is a fling started, and 2 is the spring-back queued after a fling. Only
     * ACTION_DOWN, via stopScrolling, returns it to 0.
     */
    private var springState = 0
    /**
     * Multiplied by the milliseconds since the finger lifted to shrink fling velocity.
     */
    private var friction = 0f
    private var lastTouchTime: Long = 0
    private var lastScrollY = 0

    /**
     * Computes 1 − (1 − t)³, fast at first then slowing; t = 0.5 gives 0.875.
     */
    class CubicEaseOutInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val f: Float = 1.0f - input
            return 1.0f - f * f * f
        }
    }

    init {
        // A clickable view reports touches as handled, so this layout keeps getting MOVE and UP
        // events.
        isClickable = true
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
        friction =
            context.resources.displayMetrics.density * 386.0878f * 160f * ViewConfiguration.getScrollFriction()
    }

    /**
     * Only damps motion that pulls further from 0, by the square of the remaining fraction. For
     * example, with dampingHeight 1500, scrollY 300 and delta 30, the result is 30 × 0.8² ≈ 19.
     */
    fun applyDamping(delta: Int): Int {
        var temp: Int = delta
        if (delta > 0 && scrollY > 0) {
            temp = (temp * ((dampingHeight - scrollY) * 1.0f / dampingHeight) *
                    ((dampingHeight - scrollY) * 1.0f / dampingHeight)).toInt()
        } else if (delta < 0 && scrollY < 0) {
            temp = (temp * ((dampingHeight + scrollY) * 1.0f / dampingHeight) *
                    ((dampingHeight + scrollY) * 1.0f / dampingHeight)).toInt()
        }
        return temp
    }

    fun resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
    }

    /**
     * A finished fling in state 1 hands over to the spring-back; the spring-back scroller is then
     * stepped on the same frame.
     */
    override fun computeScroll() {
        if (flingScroller.computeScrollOffset()) {
            scrollTo(0, flingScroller.currY)
            invalidate()
        } else if (springState == 1) {
            springState = 2
            startSpringBack()
        }
        if (springBackScroller.computeScrollOffset()) {
            scrollTo(0, springBackScroller.currY)
            invalidate()
        }
    }

    fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // A new touch clears old velocity and stops both animations, which also re-arms
            // startFling.
            MotionEvent.ACTION_DOWN -> {
                resetVelocityTracker()
                stopScrolling()
            }
            MotionEvent.ACTION_MOVE -> {
                ensureVelocityTracker()
                velocityTracker?.addMovement(ev)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // The release time is what startFling uses to decay the velocity.
                lastTouchTime = System.currentTimeMillis()
                if (scrollY != 0) {
                    startSpringBack()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun startSpringBack() {
        flingScroller.abortAnimation()
        // Duration is sqrt((|scrollY| + dampingHeight / 3) × 4 / dampingHeight) × 200 ms. For
        // example, with dampingHeight 1500 and scrollY 300, that is sqrt(2.13) × 200 ≈ 292 ms.
        val duration: Int = (sqrt(
            ((abs(scrollY) + dampingHeight / distanceFactor) * 4.0f / dampingHeight).toDouble()
        ).toFloat() * resistance).toInt()
        springBackScroller.startScroll(
            0, scrollY, 0, -scrollY,
            duration
        )
        invalidate()
    }

    fun startFling() {
        // Runs once per gesture. If no velocity tracker exists, the state still becomes 1, so
        // computeScroll goes straight to the spring-back.
        if (springState > 0) {
            return
        }
        springState = 1
        val velocity = velocityTracker
        if (velocity != null) {
            velocity.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
            var velocityY: Int
            if (velocity.yVelocity > 0) {
                // Velocity is decayed by elapsed time, scaled down by 40 and clamped so it never
                // changes sign. For example, 4000 px/s with no delay gives 100, which is then
                // negated to −100 and animated over 33 ms.
                velocityY = ((velocity.yVelocity - friction *
                        (System.currentTimeMillis() - lastTouchTime) / resistance)
                        / time).toInt()
                velocityY = if (velocityY < 0) {
                    0
                } else {
                    velocityY
                }
            } else {
                velocityY = ((velocity.yVelocity + friction *
                        (System.currentTimeMillis() - lastTouchTime) / resistance)
                        / time).toInt()
                velocityY = if (velocityY > 0) {
                    0
                } else {
                    velocityY
                }
            }
            velocityY = -velocityY
            velocityY = applyDamping(velocityY)
            springBackScroller.abortAnimation()
            flingScroller.startScroll(
                0, scrollY, 0, velocityY,
                abs(velocityY) / distanceFactor
            )
            invalidate()
        }
    }

    fun stopScrolling() {
        springState = 0
        if (!flingScroller.isFinished) {
            flingScroller.abortAnimation()
        }
        if (!springBackScroller.isFinished) {
            springBackScroller.abortAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        stopScrolling()
        // Resets the offset so the content is back at rest if the view is attached again.
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    override fun scrollTo(x: Int, y: Int) {
        var y = y
        // When y is on the other side of 0 from the last applied value, it stops at 0. For
        // example, with lastScrollY 10, a request for −5 gives 0.
        if (y < 0 && lastScrollY > 0) {
            y = 0
        }
        if (y > 0 && lastScrollY < 0) {
            y = 0
        }
        lastScrollY = y
        super.scrollTo(x, y)
    }

    open fun scrollWithDamping(delta: Int) {
        scrollBy(0, applyDamping(delta))
    }
}
