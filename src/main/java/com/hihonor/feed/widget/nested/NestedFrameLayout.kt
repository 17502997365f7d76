/*
 * Turns vertical finger drags into nested-scroll events for an ancestor, acting as a
 * NestedScrollingChild3 through NestedScrollingChildHelper. It never scrolls its own content.
 * onInterceptTouchEvent records the down, starts a vertical nested scroll and claims the gesture
 * once movement passes the touch slop. onTouchEvent then hands each move to handleTouchMove, which
 * offers the delta to the parent by pre-scroll and passes the remainder by nested scroll. On up,
 * finishDrag turns tracked velocity into a nested fling; up and cancel reset drag state, recycle
 * the VelocityTracker and stop the nested scroll.
 */
package com.hihonor.feed.widget.nested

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
import androidx.core.view.ViewCompat.TYPE_TOUCH
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
open class NestedFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), NestedScrollingChild3 {

    // 在嵌套滑动时，获得View偏移变化值
    private val scrollConsumed = IntArray(2)
    /**
     * Latest getLocationInWindow result; onTouchEvent compares it between events to measure how
     * far this view itself moved.
     */
    private val windowOffset = IntArray(2)
    /**
     * Total shift of this view in the window since the last down seen by onInterceptTouchEvent,
     * added to the tracker's copy of each event.
     */
    private var nestedYOffset = 0f
    /**
     * Raw screen Y of the active pointer at the last handled event, truncated to Int; deltas are
     * lastMotionY - y, so a finger moving up gives a positive delta.
     */
    private var lastMotionY = 0

    // 辅助类，处理NestedScrollingParent相关方法
    private val parentHelper: NestedScrollingParentHelper = NestedScrollingParentHelper(this)

    // 辅助类，处理NestedScrollingChild相关方法
    private val childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    /**
     * true means it is responsible for handling this touch event sequence.
     */
    private var isBeingDragged = false

    /*
	 * 适配android Q版本处理触摸的y值
	 */
    private val isRawYSupported = true

    /*
	 * 检测FrameLayout子节点可滚动区为空时是否可以滚动
	 */
    private val allowScrollWithNoneChild: Boolean

    /*
	 * 拖动滑动手势识别范围
	 */
    private var touchSlop = 0
    /**
     * INVALID_POINTER when no finger is being tracked.
     */
    private var activePointerId = -1
    /**
     * Null between gestures: created lazily, recycled on reset and whenever interception is
     * disallowed.
     */
    private var velocityTracker: VelocityTracker? = null

    /*
	 * 拖动抛起最小滑动速度
	 */
    private var minimumVelocity = 0

    /*
	 * 拖动抛起最大滑动速度
	 */
    private var maximumVelocity = 0

    /*
	 * 触摸事件结束，需要手动复原的数据
	 * 1.mIsBeingDragged = false
	 * 2.回收VelocityTracker并停止嵌套滑动
	 */
    private fun resetTouch() {
        isBeingDragged = false
        recycleVelocityTracker()
        // Ends the touch-type nested scroll started on down.
        stopNestedScroll(TYPE_TOUCH)
    }

    /**
     * Clearing an existing tracker keeps samples from an earlier gesture out of the new velocity.
     */
    private fun resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
    }

    /**
     * Unlike resetVelocityTracker, keeps any samples already recorded.
     */
    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    private fun handleTouchMove(ev: MotionEvent) {
        val activePointerIndex = ev.findPointerIndex(activePointerId)
        // The tracked id is not in this event, so the move is dropped without changing state.
        if (activePointerIndex == -1) {
            Logger.e("Invalid pointerId=$activePointerId in onTouchEvent")
            return
        }
        // getRawY(index) exists only from Q; below it rawY is always the first pointer's.
        val y: Int =
            //适配android Q版本处理触摸的y值
            (if (isRawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ev.getRawY(
                activePointerIndex
            ) else ev.rawY).toInt()
        var deltaY: Int = lastMotionY - y
        // Example: lastMotionY 500, y 480, touchSlop 16 gives deltaY 20 > 16, so dragging starts
        // and the first scroll is 20 - 16 = 4.
        if (!isBeingDragged && abs(deltaY) > touchSlop) {
            lastMotionY = y
            // Keeps ancestors from intercepting the rest of this gesture.
            parent?.requestDisallowInterceptTouchEvent(true)
            isBeingDragged = true
            // 扣除识别拖动所需的距离
            deltaY = if (deltaY > 0) deltaY - touchSlop else deltaY + touchSlop
        }
        if (isBeingDragged) {
            // 更新移动距离
            lastMotionY = y
            // 与父布局分发后，父布局返回剩余距离
            val unconsumedY =
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, null, TYPE_TOUCH)) {
                    deltaY - scrollConsumed[1]
                } else {
                    deltaY
                }
            // Clears the Y slot before the array is reused as the output of dispatchNestedScroll;
            // consumed amounts are passed as 0 because this view moves nothing itself.
            scrollConsumed[1] = 0
            // 自身分发剩余的滑动事件
            dispatchNestedScroll(0, 0, 0, unconsumedY, null, TYPE_TOUCH, scrollConsumed);
        }
        Logger.d(
            "mNestedOffsets=" + nestedYOffset + ", offsetInWindow[1]=" + windowOffset[1] + " mLastMotionY=" + lastMotionY + ", rawY=" + y
        )
    }

    /**
     * handleTouchMove only reads scrollConsumed when this returns true.
     */
    override fun dispatchNestedPreScroll(
        dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int
    ): Boolean {
        val result = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        return result
    }

    /**
     * Three-argument variant with a consumed output; handleTouchMove calls it with TYPE_TOUCH.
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
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    private fun finishDrag() {
        // 如果fling，那么抛给父类消耗
        var initialVelocity = 0
        // Units of 1000 give pixels per second, clamped to maximumVelocity.
        velocityTracker?.computeCurrentVelocity(1000, maximumVelocity.toFloat())
        initialVelocity = velocityTracker?.yVelocity?.toInt() ?: 0
        Logger.d("initialVelocity = $initialVelocity mMinimumVelocity=$minimumVelocity")
        // Negated because yVelocity is negative for an upward flick, while nested fling uses
        // positive for content moving toward its end: an upward flick at 2000 px/s becomes
        // velocityY 2000. The fling goes to dispatchNestedFling, reported as consumed, only if the
        // parent did not take the pre-fling.
        if (abs(initialVelocity) >= minimumVelocity) {
            if (!dispatchNestedPreFling(0f, -initialVelocity.toFloat())) {
                dispatchNestedFling(0f, -initialVelocity.toFloat(), true)
            }
        }
        // Until the next down, intercepted moves just return isBeingDragged.
        activePointerId = INVALID_POINTER
        resetTouch()
    }

    /**
     * Pointer handoff happens on all versions. When the active finger lifts, tracking moves to
     * the other of the first two pointers, and the velocity is cleared so the two fingers' motions
     * don't mix.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        //适配android Q版本处理触摸的y值
        if (isRawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val pointerIndex = ev.actionIndex
            val pointerId = ev.getPointerId(pointerIndex)
            if (pointerId == activePointerId) {
                val newPointerIndex = if (pointerIndex == 0) 1 else 0
                lastMotionY = ev.getRawY(newPointerIndex).toInt()
                activePointerId = ev.getPointerId(newPointerIndex)
                velocityTracker?.clear()
            }
        } else {
            val pointerIndex = ev.actionIndex
            if (ev.getPointerId(pointerIndex) == activePointerId) {
                val newPointerIndex = if (pointerIndex == 0) 1 else 0
                // Below Q, the new pointer's raw Y is estimated from the first pointer's: rawY
                // 900, getY(0) 300, getY(1) 420 gives 1020.
                lastMotionY = (ev.rawY - ev.getY(0) + ev.getY(newPointerIndex)).toInt()
                activePointerId = ev.getPointerId(newPointerIndex)
                velocityTracker?.clear()
            }
        }
    }

    /**
     * Nulled after recycle so a returned tracker is never reused.
     */
    private fun recycleVelocityTracker() {
        velocityTracker?.let {
            it.recycle()
            velocityTracker = null
        }
    }

    override fun hasNestedScrollingParent(type: Int) =
        childHelper.hasNestedScrollingParent(type)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Once dragging, moves are stolen from children without re-checking the slop.
        if (event.action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            return true
        }
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                val activePointerId = activePointerId
                // No down has been recorded, so nothing new can be claimed.
                if (activePointerId == INVALID_POINTER) {
                    return isBeingDragged
                }
                // 疑似垂直划动点移动
                val pointerIndex = event.findPointerIndex(activePointerId)

                if (pointerIndex == -1) {
                    return isBeingDragged
                }
                val y: Int =
                    (if (isRawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        event.getRawY(pointerIndex)
                    } else {
                        event.rawY
                    }).toInt()
                val yDiff = abs(y - lastMotionY)
                // Claims the drag only past the slop and only when parentHelper records no
                // vertical nested scroll from a descendant.
                if (yDiff > touchSlop && nestedScrollAxes and SCROLL_AXIS_VERTICAL == SCROLL_AXIS_NONE
                ) {
                    isBeingDragged = true
                    lastMotionY = y
                    ensureVelocityTracker()
                    velocityTracker?.addMovement(event)
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                /* Remember location of down touch */
                activePointerId = event.getPointerId(0)
                // Window-offset tracking for onTouchEvent restarts at this down.
                nestedYOffset = 0f
                getLocationInWindow(windowOffset)
                lastMotionY = event.rawY.toInt()
                resetVelocityTracker();
                velocityTracker?.addMovement(event);
                // Not claimed yet, so children still receive the down.
                isBeingDragged = false
                // Starts the nested scroll here so the ancestor can accept it before any move.
                startNestedScroll(SCROLL_AXIS_VERTICAL, TYPE_TOUCH)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // 处理多点触摸抬起
                onSecondaryPointerUp(event)
            }
            // Clears the same state as resetTouch, plus the tracked pointer.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = INVALID_POINTER
                isBeingDragged = false
                recycleVelocityTracker()
                stopNestedScroll(TYPE_TOUCH)
            }
        }
        // True diverts later events to onTouchEvent and sends children a cancel.
        return isBeingDragged
    }

    /**
     * Children are measured with the given height size but UNSPECIFIED mode, so they are not
     * capped at this layout's height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSpec = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED
        )
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        ensureVelocityTracker()
        // A copy is offset for velocity so the original event is not altered; it is recycled on
        // every return path.
        val vtev: MotionEvent = MotionEvent.obtain(event)
        // Adds how far the view moved in the window since the last event: window Y going from 200
        // to 170 adds -30.
        nestedYOffset -= windowOffset[1]
        getLocationInWindow(windowOffset)
        nestedYOffset += windowOffset[1]
        vtev.offsetLocation(0f, nestedYOffset)
        val action: Int = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on down means this view gets no more events of the gesture.
                if (childCount == 0 && !allowScrollWithNoneChild) {
                    vtev.recycle()
                    return false
                }
                if (isBeingDragged) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                lastMotionY = event.rawY.toInt()
                activePointerId = event.getPointerId(0)
                // 开始划动，调用系统api开启滑动事件,用于嵌套列表的滑动
                startNestedScroll(SCROLL_AXIS_VERTICAL, TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> {
                handleTouchMove(event)
            }
            // From Q the new finger takes over tracking; below Q the first finger stays active.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (isRawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lastMotionY = event.getRawY(event.actionIndex).toInt()
                    activePointerId = event.getPointerId(event.actionIndex)
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(event)
                // Re-reads the active pointer's Y even when another finger lifted.
                if (isRawYSupported && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lastMotionY = event.getRawY(event.findPointerIndex(activePointerId)).toInt()
                }
            }
            // finishDrag recycles the tracker, so the addMovement below is skipped for up.
            MotionEvent.ACTION_UP -> finishDrag()
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = INVALID_POINTER
                resetTouch()
            }
        }
        velocityTracker?.addMovement(vtev)
        vtev.recycle()
        // Consumes every event it receives.
        return true
    }

    /**
     * Recycled when interception is disallowed; ensureVelocityTracker creates a new one on the
     * next touch event.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept) {
            recycleVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun startNestedScroll(axes: Int, type: Int) =
        childHelper.startNestedScroll(axes, type)

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type);
    }

    /**
     * Overloads without a type all use TYPE_TOUCH.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?) = dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, TYPE_TOUCH)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ) =
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type
        )


    override fun hasNestedScrollingParent() = hasNestedScrollingParent(TYPE_TOUCH)

    override fun startNestedScroll(axes: Int) = startNestedScroll(axes, TYPE_TOUCH)

    override fun stopNestedScroll() =
        stopNestedScroll(TYPE_TOUCH)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ) =
        childHelper.dispatchNestedScroll(
            dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow
        )

    override fun dispatchNestedFling(
        velocityX: Float, velocityY: Float, consumed: Boolean
    ) =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)

    /**
     * Read by onInterceptTouchEvent's drag check.
     */
    override fun getNestedScrollAxes() = parentHelper.nestedScrollAxes

    override fun isNestedScrollingEnabled() = childHelper.isNestedScrollingEnabled

    /**
     * Forwards a descendant's pre-fling to this view's own parent.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float) =
        dispatchNestedPreFling(velocityX, velocityY)

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    companion object {
        private const val INVALID_POINTER = -1
    }

    /**
     * allowScrollWithNoneChild defaults to false when the attribute is absent.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NestedFrameLayout)
        allowScrollWithNoneChild = typedArray.getBoolean(
            R.styleable.NestedFrameLayout_allowScrollWithNoneChild, false
        )
        typedArray.recycle()

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumVelocity = configuration.scaledMinimumFlingVelocity
        maximumVelocity = configuration.scaledMaximumFlingVelocity
        // Enables the child helper; while disabled, its start and dispatch calls have no effect.
        isNestedScrollingEnabled = true
    }
}
