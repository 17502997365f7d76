/*
 * A FrameLayout that turns vertical finger drags into nested-scroll events for its ancestors,
 * while the shown code never scrolls anything itself. onInterceptTouchEvent watches a gesture
 * until it passes the touch slop and then claims it. onTouchEvent turns each move into a
 * pre-scroll and scroll dispatch through handleDragMove, and handleRelease offers a fling when the
 * finger lifts. The NestedScrollingChild3 methods forward to a NestedScrollingChildHelper, while a
 * NestedScrollingParentHelper records the axes of descendants' nested scrolls so that a drag a
 * child is already scrolling is not taken over. Both touch handlers share the active pointer, last
 * raw Y, dragging flag and velocity tracker, which are reset on up or cancel.
 */
package com.hihonor.intelligent.widget.nestedscroll

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingChild3
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat.SCROLL_AXIS_VERTICAL
import androidx.core.view.ViewCompat.TYPE_TOUCH
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

open class NestedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs), NestedScrollingChild3 {
    /**
     * Created lazily and recycled then set to null on up, on cancel, or when a descendant
     * disallows interception, so every use goes through a null-safe call.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * -1 means no pointer is tracked; the move handling returns early when it sees it.
     */
    private var activePointerId = -1
    private var isDragging = false
    /**
     * Screen-space Y of the active pointer in whole pixels; every drag delta is measured from it.
     */
    private var lastTouchY = 0
    /**
     * Sum of this view's window Y changes since ACTION_DOWN, applied to the copies of events fed
     * to the velocity tracker.
     */
    private var nestedYOffset = 0f
    /**
     * Reused output buffer for nested dispatches; index 1 holds the vertical pixels a parent
     * consumed.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Index 1 is read as the previous window Y in onTouchEvent before being refreshed.
     */
    private val windowOffset = IntArray(2)
    private val parentHelper = NestedScrollingParentHelper(this)
    private val childHelper = NestedScrollingChildHelper(this)
    private var touchSlop = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    /**
     * Always true, so on API 29+ raw Y is read per pointer index; older releases only expose raw Y
     * for the first pointer.
     */
    private val useRawY = true
    init {
        ViewConfiguration.get(context).apply {
            touchSlop = scaledTouchSlop
            minFlingVelocity = scaledMinimumFlingVelocity
            maxFlingVelocity = scaledMaximumFlingVelocity
        }
        // Goes through the override below to the child helper; without it the helper's start and
        // dispatch calls have no effect.
        isNestedScrollingEnabled = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once a drag is claimed, every further move is intercepted without re-checking the slop.
        if (ev.action == MotionEvent.ACTION_MOVE && isDragging) {
            return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                nestedYOffset = 0f
                // Clears axes recorded from a previous gesture, so nestedScrollAxes starts at 0
                // and does not block the slop check below.
                parentHelper.onStopNestedScroll(this)

                // Baseline window position for the offset bookkeeping in onTouchEvent.
                getLocationInWindow(windowOffset)
                lastTouchY = ev.rawY.toInt()
                resetVelocityTracker()
                velocityTracker?.addMovement(ev)
                isDragging = false
                startNestedScroll(SCROLL_AXIS_VERTICAL, TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                if (pointerId == -1) {
                    return isDragging
                }
                val index = ev.findPointerIndex(pointerId)
                if (index == -1) {
                    return isDragging
                }
                val y = if (useRawY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ev.getRawY(index).toInt()
                } else {
                    ev.rawY.toInt()
                }

                // Only take over the gesture when no vertical nested scroll is already in progress
                if (abs(y - lastTouchY) > touchSlop && nestedScrollAxes and SCROLL_AXIS_VERTICAL == 0) {
                    // lastTouchY moves to y here, so the slop distance is not replayed as scroll;
                    // later moves are measured from this point.
                    isDragging = true
                    lastTouchY = y
                    ensureVelocityTracker()
                    velocityTracker?.addMovement(ev)
                    // Stops ancestors from intercepting the rest of this gesture.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {}
            MotionEvent.ACTION_POINTER_UP -> {
                handlePointerUp(ev)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = -1
                isDragging = false
                releaseVelocityTracker()
                stopNestedScroll(TYPE_TOUCH)
            }
        }

        return isDragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        ensureVelocityTracker()
        // Shift the tracked event by how far the view moved in the window, so velocity stays consistent
        val vtev = MotionEvent.obtain(ev)
        // Example: window Y 100 at down and 80 now gives nestedYOffset -20, so the copy is moved
        // 20 px up.
        nestedYOffset -= windowOffset[1]
        getLocationInWindow(windowOffset)
        nestedYOffset += windowOffset[1]
        vtev.offsetLocation(0f, nestedYOffset)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A drag already claimed during interception keeps ancestors out.
                if (isDragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                lastTouchY = ev.rawY.toInt()
                activePointerId = ev.getPointerId(0)

                startNestedScroll(SCROLL_AXIS_VERTICAL, TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> handleDragMove(ev)

            MotionEvent.ACTION_POINTER_DOWN -> {
                // The new finger becomes the active pointer and tracking restarts from its raw Y,
                // so the switch does not show up as a jump.
                if (useRawY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lastTouchY = ev.getRawY(ev.actionIndex).toInt()
                    activePointerId = ev.getPointerId(ev.actionIndex)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                handlePointerUp(ev)
                if (useRawY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Re-reads raw Y of whichever pointer is active after the lift.
                    lastTouchY = ev.getRawY(ev.findPointerIndex(activePointerId)).toInt()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                resetTouch()
            }
            MotionEvent.ACTION_UP -> handleRelease()
        }

        // On up and cancel the tracker was already released above, so only earlier events reach
        // it.
        velocityTracker?.addMovement(vtev)

        vtev.recycle()
        // Always consumed, so the rest of the gesture keeps arriving here after ACTION_DOWN.
        return true
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int, consumed: IntArray) {
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?, type: Int): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(TYPE_TOUCH)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, TYPE_TOUCH)
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun getNestedScrollAxes(): Int {
        // Returns axes recorded from descendants, not axes of this view's own scrolling.
        return parentHelper.nestedScrollAxes
    }

    /**
     * Records the axes of a descendant's nested scroll as it walks up past this view.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Recorded before super decides, so the axes stay in nestedScrollAxes until the next
        // ACTION_DOWN clears them, whatever super returns.
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes)
        return super.onStartNestedScroll(child, target, nestedScrollAxes)
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // Passes a descendant's pre-fling on up the chain unchanged.
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Runs when a descendant asks this view not to intercept; the tracker is dropped and super
        // passes the request further up.
        if (disallowIntercept) {
            releaseVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    private fun resetVelocityTracker() {
        val vel = velocityTracker
        // Reuses an existing tracker by clearing it rather than obtaining a new one.
        if (vel == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            vel.clear()
        }
    }

    private fun releaseVelocityTracker() {
        velocityTracker?.let {
            it.recycle()
            velocityTracker = null
        }
    }

    /**
     * Shared cleanup for up and cancel; callers reset activePointerId themselves.
     */
    private fun resetTouch() {
        isDragging = false
        releaseVelocityTracker()
        stopNestedScroll(TYPE_TOUCH)
    }

    private fun handleDragMove(ev: MotionEvent) {
        val activePointerIndex = ev.findPointerIndex(activePointerId)
        if (activePointerIndex == -1) {
            Logger.e("NestedView", "Invalid pointerId=$activePointerId in onTouchEvent")
            return
        }

        val y = if (useRawY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ev.getRawY(activePointerIndex).toInt()
        } else {
            ev.rawY.toInt()
        }

        // Positive when the finger moves up: lastTouchY 500 and y 470 give 30.
        var deltaY = lastTouchY - y

        // Example: slop 8, lastTouchY 500, y 488 gives deltaY 12, cut to 4, so scrolling starts
        // from the slop boundary instead of jumping.
        if (!isDragging && abs(deltaY) > touchSlop) {
            lastTouchY = y
            parent?.requestDisallowInterceptTouchEvent(true)
            isDragging = true
            if (deltaY > 0) {
                deltaY -= touchSlop
            } else {
                deltaY += touchSlop
            }
        }

        if (isDragging) {
            lastTouchY = y

            // The parent gets first pick; with deltaY 30 and 10 consumed, 20 is offered next as
            // unconsumed scroll.
            if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, null, TYPE_TOUCH)) {
                deltaY -= scrollConsumed[1]
            }

            // The buffer is reused, so the vertical count is zeroed before the second dispatch
            // reports into it.
            scrollConsumed[1] = 0
            dispatchNestedScroll(0, 0, 0, deltaY, null, TYPE_TOUCH, scrollConsumed)
        }
    }

    private fun handleRelease() {
        // Units of 1000 give pixels per second, capped at maxFlingVelocity in both directions.
        velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        // Falls back to 0 when no tracker exists.
        val initialVelocityY = velocityTracker?.yVelocity?.toInt() ?: 0
        if (isDragging && abs(initialVelocityY) >= minFlingVelocity) {
            // Velocity is negated to match the scroll direction used for deltaY (lastTouchY - y).
            // The parent may take the whole fling in pre-fling; otherwise it is offered as a fling
            // that this view, which scrolls nothing, did not consume.
            if (!dispatchNestedPreFling(0f, -initialVelocityY.toFloat())) {
                dispatchNestedFling(0f, -initialVelocityY.toFloat(), false)
            }
        }
        activePointerId = -1
        resetTouch()
    }

    private fun handlePointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        // The active pointer went up: continue tracking with another pointer
        if (pointerId == activePointerId) {
            // Picks the other of the first two pointers: index 1 when index 0 lifted,
            // otherwise index 0. Below API 29 only pointer 0 has a raw Y, so it is derived.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            lastTouchY = if (useRawY && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ev.getRawY(newPointerIndex)
            } else {
                // rawY minus getY(0) gives the view's screen offset: 900 - 300 = 600, plus the
                // other pointer's local Y 250 gives 850.
                ev.rawY - ev.getY(0) + ev.getY(newPointerIndex)
            }.toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            // Drops history from the lifted finger so it does not mix into the new pointer's
            // velocity.
            velocityTracker?.clear()
        }
    }

    companion object {
    }
}
