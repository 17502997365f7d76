/*
 * Turns vertical finger drags on this layout into nested-scroll deltas and flings, which go to
 * ancestors that support nested scrolling; the layout itself scrolls nothing.
 * onInterceptTouchEvent binds ancestors with startNestedScroll on DOWN and claims the gesture once
 * movement passes touch slop. onTouchEvent then sends each move to handleDragMove, which offers
 * the delta first as a pre-scroll and passes the rest on as unconsumed scroll. On UP, finishDrag
 * turns tracked velocity into a pre-fling and then a fling. The gesture state is shared by both
 * entry points: lastY, activePointerId, isDragging and the velocity tracker, plus windowOffset and
 * scrollOffsetY, which keep velocity samples steady while the view moves.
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
import androidx.core.view.ViewCompat
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

open class NestedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingChild3 {

    /**
     * Raw (screen) Y in whole pixels of the last point used for a delta, so deltas stay correct
     * even when this view moves in the window during the drag.
     */
    private var lastY: Int = 0
    /**
     * Total change of this view's window top since the intercepted DOWN; it is added to the
     * tracker's copy of each event. Example: the view has moved down 30 px, so a local y of 100 is
     * tracked as 130.
     */
    private var scrollOffsetY: Float = 0f
    /**
     * Reused buffer for getLocationInWindow; index 1 holds the view's top as it was last sampled.
     */
    private val windowOffset = IntArray(2)
    private val nestedScrollingChildHelper = NestedScrollingChildHelper(this)
    /**
     * Pointer whose movement drives deltas; it is INVALID_POINTER_ID between gestures, and
     * intercepted moves are then ignored.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    /**
     * Null between gestures. It is obtained lazily and recycled on UP, on CANCEL, or when a
     * descendant disallows interception.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Slop and fling limits come from ViewConfiguration, already scaled for screen density.
     */
    private var touchSlop: Int = 0
    private var minFlingVelocity = 0
    private var maxFlingVelocity = 0
    /**
     * Set once movement passes touchSlop. After that, intercepted moves are claimed at once and a
     * fling may follow on UP.
     */
    private var isDragging = false

    /**
     * Always true, so each raw-Y branch depends only on whether the SDK is at least Q (29), where
     * getRawY(int) exists.
     */
    private val rawYSupported = true
    /**
     * Scratch array; index 1 receives the vertical pixels consumed by ancestors.
     */
    private val consumed = IntArray(2)

    private val nestedScrollingParentHelper = NestedScrollingParentHelper(this)

    init {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        // Without this, NestedScrollingChildHelper ignores start and dispatch calls, and no delta
        // reaches an ancestor.
        isNestedScrollingEnabled = true
    }

    /**
     * Ends the gesture: the tracker is freed and the touch nested scroll stopped. Callers reset
     * activePointerId themselves.
     */
    private fun resetTouchState() {
        isDragging = false
        recycleVelocityTracker()
        stopNestedScroll()
    }

    /**
     * Used at gesture start so samples from an earlier gesture are dropped; ensureVelocityTracker
     * keeps existing samples.
     */
    private fun resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    private fun ensureVelocityTracker() {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
    }

    private fun handleDragMove(ev: MotionEvent) {
        val pointerIndex = ev.findPointerIndex(activePointerId)
        if (pointerIndex == -1) {
            Logger.e(TAG, "Invalid pointerId=$activePointerId in onTouchEvent")
            return
        }
        val y = if (rawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ev.getRawY(pointerIndex)
        } else {
            ev.rawY
        }.toInt()
        // Positive when the finger moves up. Example: lastY 500 and y 488 give dy 12.
        var dy = lastY - y
        if (!isDragging && abs(dy) > touchSlop) {
            lastY = y
            parent?.requestDisallowInterceptTouchEvent(true)
            isDragging = true
            // The slop distance is taken out so the drag does not jump. With touchSlop 8, dy 12
            // becomes 4, and -12 becomes -4.
            dy = if (dy > 0) dy - touchSlop else dy + touchSlop
        }
        if (isDragging) {
            lastY = y
            // Ancestors get first claim. If one consumes 3 of dy 4, only 1 is left to report
            // below.
            if (dispatchNestedPreScroll(0, dy, consumed, null)) {
                dy -= consumed[1]
            }
            // A parent's onNestedScroll adds to this array rather than overwriting it, so the
            // value must start at zero.
            consumed[1] = 0
            // dyConsumed is 0 because this layout moves nothing itself; the whole remainder goes
            // out as unconsumed for ancestors to use.
            dispatchNestedScroll(0, 0, 0, dy, null, ViewCompat.TYPE_TOUCH, consumed)
        }
    }

    private fun finishDrag() {
        // Units of 1000 give pixels per second, and values are clamped to maxFlingVelocity.
        velocityTracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        val yVelocity = velocityTracker?.yVelocity?.toInt() ?: 0
        // Flings go out only after a drag, at or above the platform minimum, and only if no
        // ancestor takes the pre-fling. The velocity is negated because an upward swipe has negative yVelocity while
        // scroll deltas here are positive upward.
        if (isDragging && abs(yVelocity) >= minFlingVelocity) {
            // 判定为快速滑动，传递惯性滚动
            if (!dispatchNestedPreFling(0f, -yVelocity.toFloat())) {
                dispatchNestedFling(0f, -yVelocity.toFloat(), false)
            }
        }
        activePointerId = MotionEvent.INVALID_POINTER_ID
        resetTouchState()
    }

    private fun handlePointerUp(ev: MotionEvent) {
        // Below API 29 only pointer 0 has a raw Y, so the new pointer's raw Y is derived from it.
        val actionIndex = ev.actionIndex
        // Only losing the active pointer matters. The other of indexes 0 and 1 takes over, lastY
        // is moved to it so the next delta does not jump, and old samples are cleared.
        if (ev.getPointerId(actionIndex) == activePointerId) {
            val newIndex = if (actionIndex == 0) 1 else 0
            lastY = if (rawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ev.getRawY(newIndex)
            } else {
                ev.rawY - ev.getY(0) + ev.getY(newIndex)
            }.toInt()
            activePointerId = ev.getPointerId(newIndex)
            velocityTracker?.clear()
        }
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.let {
            it.recycle()
            velocityTracker = null
        }
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return nestedScrollingChildHelper.hasNestedScrollingParent(type)
    }

    /**
     * Returns isDragging, so DOWN never steals events from children; only a move past the slop
     * does.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once dragging, each later move is claimed straight away without rechecking the slop.
        if (ev.action == MotionEvent.ACTION_MOVE && isDragging) return true
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = ev.getPointerId(0)
                // Sets the baseline for scrollOffsetY and windowOffset, which onTouchEvent updates
                // on every event.
                scrollOffsetY = 0f
                getLocationInWindow(windowOffset)
                lastY = ev.rawY.toInt()
                resetVelocityTracker()
                velocityTracker?.addMovement(ev)
                isDragging = false
                // Ancestors are bound on DOWN so they are ready before the first delta arrives.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                    return isDragging
                }

                val pointerIndex = ev.findPointerIndex(pointerId)
                if (pointerIndex == -1) {
                    return isDragging
                }

                val y = if (rawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ev.getRawY(pointerIndex)
                } else {
                    ev.rawY
                }.toInt()
                if (abs(y - lastY) > touchSlop) {
                    val nestedScrollAxes = nestedScrollAxes
                    // The drag is claimed only when getNestedScrollAxes reports no vertical axis;
                    // otherwise the children keep the events.
                    if ((nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                        isDragging = true
                        lastY = y
                        ensureVelocityTracker()
                        velocityTracker?.addMovement(ev)
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            MotionEvent.ACTION_POINTER_UP -> handlePointerUp(ev)
            // UP arriving here means no drag was claimed, so no fling is sent; the state is just
            // torn down.
            MotionEvent.ACTION_UP -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                isDragging = false
                recycleVelocityTracker()
                stopNestedScroll()
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                resetTouchState()
            }
        }
        return isDragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        ensureVelocityTracker()
        // The copy is shifted by scrollOffsetY for the tracker only; the original event still
        // drives lastY and the deltas.
        val vtev = MotionEvent.obtain(ev)
        scrollOffsetY -= windowOffset[1]
        getLocationInWindow(windowOffset)
        scrollOffsetY += windowOffset[1]
        vtev.offsetLocation(0f, scrollOffsetY)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With no children the layout declines the gesture and releases the ancestors
                // bound on DOWN.
                if (childCount == 0) {
                    vtev.recycle()
                    stopNestedScroll()
                    return false
                }
                if (isDragging) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                lastY = ev.rawY.toInt()
                activePointerId = ev.getPointerId(0)
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
            }

            MotionEvent.ACTION_MOVE -> handleDragMove(ev)
            MotionEvent.ACTION_UP -> finishDrag()
            // On API 29 and above the newest finger takes over tracking; below that, the first
            // pointer stays active.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (rawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lastY = ev.getRawY(ev.actionIndex).toInt()
                    activePointerId = ev.getPointerId(ev.actionIndex)
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                handlePointerUp(ev)
                if (rawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // After handlePointerUp, lastY is re-read from whichever pointer is now
                    // active, even when an inactive finger lifted.
                    lastY = ev.getRawY(ev.findPointerIndex(activePointerId)).toInt()
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = MotionEvent.INVALID_POINTER_ID
                resetTouchState()
            }
        }
        // After UP or CANCEL the tracker has been recycled and set to null, so nothing is added.
        velocityTracker?.addMovement(vtev)
        vtev.recycle()
        return true
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // A descendant that disallows interception keeps the later moves from reaching
        // onInterceptTouchEvent, so the samples held so far are dropped.
        if (disallowIntercept) recycleVelocityTracker()
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return nestedScrollingChildHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        nestedScrollingChildHelper.stopNestedScroll(type)
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(
            dx,
            dy,
            consumed,
            offsetInWindow,
            type
        )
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
        nestedScrollingChildHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed,
            dxUnconsumed, dyUnconsumed,
            offsetInWindow, type, consumed
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ): Boolean {
        // The overloads without a type parameter default to TYPE_TOUCH, matching the type used by
        // startNestedScroll.
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int,
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun hasNestedScrollingParent(): Boolean {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH)
    }

    override fun stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ): Boolean {
        // This legacy five-argument form passes no consumed array, so ancestors cannot report back
        // what they took.
        return nestedScrollingChildHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun getNestedScrollAxes(): Int {
        // Value read by onInterceptTouchEvent to decide whether a vertical drag may be claimed.
        return nestedScrollingParentHelper.nestedScrollAxes
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return nestedScrollingChildHelper.isNestedScrollingEnabled
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // A descendant's pre-fling is passed up to this view's own ancestors, and the result
        // reports whether one of them took it.
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        nestedScrollingChildHelper.isNestedScrollingEnabled = enabled
    }

    companion object {
        private const val TAG = "NestedFrameLayout"
    }

}
