/*
 * Turns vertical finger drags into nested-scroll calls so that an ancestor can scroll or fling in
 * response. The layout does not move its own content. Once a drag passes the touch slop,
 * onInterceptTouchEvent claims the gesture. doHandleTouchMove then offers each raw-Y delta to the
 * parent in two steps: first as a pre-scroll, then whatever is left as an unconsumed scroll. On
 * ACTION_UP, doHandleTouchRelease turns the tracked velocity into a pre-fling and a fling.
 * lastMotionY, activePointerId, isBeingDragged and velocityTracker are shared across these paths.
 * A gesture starts with ACTION_DOWN, which starts the vertical nested scroll, and ends with UP or
 * CANCEL, which stops it and releases the tracker.
 */
package com.hihonor.feed.ui.nested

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

/**
 * Every NestedScrollingChild3 call goes through childHelper, while getNestedScrollAxes reads
 * parentHelper.
 */
@SuppressLint("RestrictedApi")
open class NestedFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), NestedScrollingChild3 {

    /**
     * 上一次滑动的y坐标
     */
    private var lastMotionY = 0

    /**
     * 是否正在拖动
     */
    private var isBeingDragged = false
    /**
     * Change in the view's window Y since the intercepted ACTION_DOWN; it is added to the copies
     * fed to the velocity tracker.
     */
    private var nestedYOffset = 0.0f
    private var velocityTracker: VelocityTracker? = null
    /**
     * Reused output array whose index 1 receives the Y distance the parent took during a
     * pre-scroll.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Last window location of this view, written by getLocationInWindow; only index 1 feeds
     * nestedYOffset.
     */
    private val scrollOffsetInWindow = IntArray(2)
    private val parentHelper = NestedScrollingParentHelper(this)
    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * -1 means no pointer is tracked, the same value as MotionEvent.INVALID_POINTER_ID.
     */
    private var activePointerId = -1

    /**
     * 是否按触摸点索引获取rawY
     */
    private val hasRawYApi: Boolean = true
    /**
     * Filled from ViewConfiguration in init: the slop is in scaled pixels, the fling limits in
     * pixels per second.
     */
    private var touchSlop: Int = 0
    private var minimumFlingVelocity: Int = 0
    private var maximumFlingVelocity: Int = 0

    /**
     * 重置触摸状态
     */
    private fun doResetTouchState() {
        // Clears the drag flag, drops the tracker and ends the touch-type nested scroll, in that
        // order.
        isBeingDragged = false
        releaseVelocityTracker()
        stopNestedScroll(ViewCompat.TYPE_TOUCH)
    }

    /**
     * 重置速度追踪器
     */
    private fun resetVelocityTracker() {
        // Reuses an existing tracker by clearing it, so a new gesture never mixes in samples from
        // the previous one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker?.clear()
        }
    }

    /**
     * 确保速度追踪器非空
     */
    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * 处理触摸移动事件
     *
     * @param ev
     */
    private fun doHandleTouchMove(ev: MotionEvent) {
        // findPointerIndex gives -1 when the id is not in this event, including when
        // activePointerId is -1, so the move is logged and dropped.
        val activePointerIndex = ev.findPointerIndex(activePointerId)
        if (activePointerIndex == -1) {
            Logger.e("Invalid pointerId=$activePointerId in onTouchEvent")
            return
        }
        // Raw screen Y keeps the delta unaffected by this view moving as the parent scrolls; below
        // Q, rawY reports pointer index 0 whichever pointer is active.
        val y = (if (hasRawYApi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ev.getRawY(activePointerIndex)
        } else {
            ev.rawY
        }).toInt()
        // Positive when the finger moves up, which matches the nested-scroll sign for scrolling
        // content upward.
        var deltaY: Int = lastMotionY - y
        // 检查拖动距离是否超过touch slop
        if (!isBeingDragged && Math.abs(deltaY) > touchSlop) {
            // Runs only on the first move past the slop; from then on ancestors may not steal the
            // gesture.
            lastMotionY = y
            parent?.requestDisallowInterceptTouchEvent(true)
            isBeingDragged = true
            // 修正因touch slop偏移造成的速度减慢
            if (deltaY > 0) {
                deltaY -= touchSlop
            } else {
                deltaY += touchSlop
            }
        }
        // Each move while dragging re-baselines lastMotionY, so every delta is measured from the
        // previous event only.
        if (isBeingDragged) {
            lastMotionY = y
            // 提前分发滚动事件给parent
            val toBeConsumed = if (dispatchNestedPreScroll(
                    0,
                    deltaY,
                    scrollConsumed,
                    null,
                    ViewCompat.TYPE_TOUCH
                )
            ) {
                // Only the part the parent did not take in the pre-scroll is passed on: a delta of
                // 12 with 5 consumed leaves 7.
                deltaY - scrollConsumed[1]
            } else {
                deltaY
            }
            // 为后续方便判断target view是否需要消费滚动事件，需要将consumed置0
            scrollConsumed[1] = 0
            // Reports zero consumed by this view and the whole remainder as unconsumed, since this
            // layout scrolls nothing itself.
            dispatchNestedScroll(
                0,
                0,
                0,
                toBeConsumed,
                null,
                ViewCompat.TYPE_TOUCH,
                scrollConsumed
            )
        }
        // Debug trace emitted for every move, whether or not a drag is in progress.
        Logger.d("mNestedOffsets=$nestedYOffset, offsetInWindow[1]=${scrollOffsetInWindow[1]} mLastMotionY=${lastMotionY}, rawY=$y")
    }

    /**
     * 处理触摸释放事件
     */
    private fun doHandleTouchRelease() {
        // Units of 1000 give pixels per second, capped at the configured maximum.
        velocityTracker?.computeCurrentVelocity(1000, maximumFlingVelocity.toFloat())
        // Falls back to 0 when the tracker was released, for example after a child disallowed
        // interception.
        var initialVelocity = velocityTracker?.yVelocity?.toInt() ?: 0
        Logger.d("initialVelocity = ${initialVelocity} mMinimumVelocity=$minimumFlingVelocity")
        if (Math.abs(initialVelocity) >= minimumFlingVelocity) {
            // 分发fling给parent处理并消费
            if (!dispatchNestedPreFling(0f, -initialVelocity.toFloat())) {
                dispatchNestedFling(0f, -initialVelocity.toFloat(), true)
            }
        }
        // Clears the pointer before the shared reset so the next gesture must start from a new
        // ACTION_DOWN.
        activePointerId = -1
        doResetTouchState()
    }

    /**
     * 处理多指触摸点
     *
     * @param ev
     */
    private fun doOnSecondaryPointerUp(ev: MotionEvent) {
        // Before Q this does nothing, so the tracked pointer id stays as it was.
        if (hasRawYApi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val pointerIndex = ev.actionIndex
            val pointerId = ev.getPointerId(pointerIndex)
            if (pointerId == activePointerId) {
                // Pick a new pointer to pick up the slack.
                val newPointerIndex = if (pointerIndex == 0) 1 else 0
                lastMotionY = ev.getRawY(newPointerIndex).toInt()
                activePointerId = ev.getPointerId(newPointerIndex)
                // Clears the tracker so the jump to another finger's position does not register as
                // velocity.
                velocityTracker?.clear()
            }
        }
    }

    /**
     * 释放速度追踪器
     */
    private fun releaseVelocityTracker() {
        // Nulling after recycle lets ensureVelocityTracker and resetVelocityTracker obtain a fresh
        // tracker.
        velocityTracker?.let {
            it.recycle()
            velocityTracker = null
        }
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return childHelper.hasNestedScrollingParent(type)
    }

    /**
     * 拦截touch事件，处理滑动动作
     *
     * @param ev
     * @return 是否拦截事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 如果正在拖动且触发了滚动事件直接分发滚动事件
        if (ev.action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            // Once dragging, every further move is claimed without checking the slop again.
            return true
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Captures the baseline pointer, window location and raw Y, and starts the nested
                // scroll; it returns false, so children still receive the DOWN.
                activePointerId = ev.getPointerId(0)
                nestedYOffset = 0.0f
                getLocationInWindow(scrollOffsetInWindow)
                lastMotionY = ev.rawY.toInt()
                resetVelocityTracker()
                velocityTracker?.addMovement(ev)
                isBeingDragged = false
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> {
                // Holds the pointer id, which findPointerIndex turns into an index below.
                val activePointerIndex = activePointerId
                /**
                 * Remote observer may send a touch event
                 * with incorrect ACTION_MOVE and INVALID_POINTER_ID states.
                 * Just ignore this event if magic happens.
                 */
                if (activePointerIndex == -1) return isBeingDragged
                // 检查触摸对象是否存在
                val pointerIndex = ev.findPointerIndex(activePointerIndex)
                // The tracked pointer is absent from this event, so the current drag state is
                // returned unchanged.
                if (pointerIndex == -1) return isBeingDragged
                val y = (if (hasRawYApi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ev.getRawY(pointerIndex)
                } else {
                    ev.rawY
                }).toInt()
                // 检查拖动距离是否超过touch slop
                if (Math.abs(y - lastMotionY) > touchSlop) {
                    // 未处于纵向嵌套滚动时拦截整个事件
                    if ((nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) == 0) {
                        // Intercepts only when getNestedScrollAxes lacks the vertical bit; once
                        // intercepted, the rest of the gesture goes to onTouchEvent.
                        isBeingDragged = true
                        lastMotionY = y
                        ensureVelocityTracker()
                        velocityTracker?.addMovement(ev)
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            // Lets another finger take over when the tracked one lifts.
            MotionEvent.ACTION_POINTER_UP -> doOnSecondaryPointerUp(ev)
            // Ends the gesture and the nested scroll so that the next DOWN starts clean.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                isBeingDragged = false
                releaseVelocityTracker()
                stopNestedScroll(ViewCompat.TYPE_TOUCH)
            }
        }
        // Returns true only once a drag has started, which takes the gesture from the children.
        return isBeingDragged
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the parent's height size but drops its mode, so children are measured without a
        // height limit and can be taller than this layout.
        val specModeNo = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED)
        super.onMeasure(widthMeasureSpec, specModeNo)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // A DOWN that no child handled arrives here without passing the intercept setup, so a
        // tracker may not exist yet.
        ensureVelocityTracker()
        // A copy is offset so that the original event given to the view tree is unchanged. The
        // copy is recycled once it is no longer needed.
        val trackedEvent = MotionEvent.obtain(ev)
        //记录view未滑动前的坐标
        nestedYOffset -= scrollOffsetInWindow[1]
        // Worked example: the window Y was 200 at DOWN and is 150 now, so 0 − 200 + 150 gives an
        // offset of −50.
        getLocationInWindow(scrollOffsetInWindow)
        //滑动前的坐标减去滑动后的坐标
        nestedYOffset += scrollOffsetInWindow[1]
        // Only the copy is shifted; ev itself stays unchanged for the rest of this method.
        trackedEvent.offsetLocation(0f, nestedYOffset)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With no children the gesture is refused; the copy is recycled here because the
                // early return skips the recycle below.
                if (childCount == 0) {
                    trackedEvent.recycle()
                    return false
                }
                // 正在滑动状态，拦截操作且其它view不能消费事件
                if (isBeingDragged) parent?.requestDisallowInterceptTouchEvent(true)
                // Unlike the intercept path, this DOWN does not reset nestedYOffset or the
                // tracker.
                lastMotionY = ev.rawY.toInt()
                activePointerId = ev.getPointerId(0)
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            }
            MotionEvent.ACTION_MOVE -> doHandleTouchMove(ev)
            MotionEvent.ACTION_UP -> doHandleTouchRelease()
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                doResetTouchState()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // On Q and later, a newly added finger becomes the tracked pointer and resets the
                // baseline.
                if (hasRawYApi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    lastMotionY = ev.getRawY(ev.actionIndex).toInt()
                    activePointerId = ev.getPointerId(ev.actionIndex)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (hasRawYApi && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // After a possible switch of pointer, the baseline is re-read from whichever
                    // pointer is now tracked.
                    doOnSecondaryPointerUp(ev)
                    lastMotionY =
                        ev.getRawY(ev.findPointerIndex(activePointerId)).toInt()
                }
            }
        }
        // The tracker sees offset coordinates, while drag deltas use raw Y from ev.
        velocityTracker?.addMovement(trackedEvent)
        trackedEvent.recycle()
        // Claims every event apart from a DOWN with no children, so the layout keeps receiving the
        // gesture.
        return true
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // When a child disallows interception, the tracker is dropped; a later ACTION_UP then
        // measures only the samples collected after onTouchEvent obtains a new one.
        if (disallowIntercept) {
            releaseVelocityTracker()
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * The start and stop calls for a given type must pair up, as doResetTouchState does for
     * TYPE_TOUCH.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        return childHelper.startNestedScroll(axes, type)
    }

    override fun stopNestedScroll(type: Int) {
        childHelper.stopNestedScroll(type)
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

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?
    ): Boolean {
        // The four-argument form defaults to TYPE_TOUCH.
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH)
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
        // The Child3 form writes ancestors' consumption into consumed.
        childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type,
            consumed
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
        type: Int
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow,
            type
        )
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        return childHelper.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Read by onInterceptTouchEvent to decide whether to take a vertical drag.
     */
    override fun getNestedScrollAxes(): Int {
        return parentHelper.nestedScrollAxes
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled
    }

    /**
     * A descendant's pre-fling is forwarded unchanged to this view's own nested-scrolling parent.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return dispatchNestedPreFling(velocityX, velocityY)
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    companion object {}

    init {
        // Scaled values follow the display density; nested scrolling is switched on so that
        // childHelper dispatches calls to the parent.
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minimumFlingVelocity = configuration.scaledMinimumFlingVelocity
        maximumFlingVelocity = configuration.scaledMaximumFlingVelocity
        isNestedScrollingEnabled = true
    }
}
