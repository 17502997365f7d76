/*
 * Lets a paging view take only horizontal swipes that lead between items 0 and 1, and hands other
 * swipes to the parent. While canScrollPage is true, dispatchTouchEvent records the raw down
 * point, stops the parent from intercepting on DOWN, and resets state on UP or CANCEL.
 * onInterceptTouchEvent compares later moves with that point. It either intercepts, or lets the
 * parent intercept and turns paging off for the rest of the gesture. isAtEdge picks the direction
 * from currentItem and layout direction, and onSizeChanged realigns the scroll to a whole page
 * after a resize.
 */
package com.hihonor.intelligent.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import kotlin.math.abs
import kotlin.math.atan

/**
 * CustomViewPager
 */
class CustomViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HwViewPager(context, attrs) {

    companion object {
        const val TAG = "CustomViewPager:"
    }

    private var sizeChangeListener: (() -> Unit)? = null

    // 上一次滑动的x坐标
    private var downRawX = 0f

    // 上一次滑动的y坐标
    private var downRawY = 0f

    // 最小滑动距离
    private var touchSlop = 0

    // 标识是否能拦截事件
    private var canIntercept = true
    /**
     * While false, dispatch goes straight to super and interception is always refused.
     */
    var canScrollPage: Boolean = false
    private var dragged: Boolean = false

    init {
        // This is the paging slop in pixels, which the horizontal distance must exceed before a
        // move counts as a swipe.
        touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    fun setSizeChangeListener(sizeChangeListener: () -> Unit) {
        this.sizeChangeListener = sizeChangeListener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        Logger.d("$TAG dispatchTouchEvent --> action:${ev?.action}, x:${ev?.x}, y:${ev?.y} rawX:${ev?.rawX}")
        if (!canScrollPage) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are stored as the reference for every MOVE in
                // onInterceptTouchEvent.
                downRawX = ev.rawX
                downRawY = ev.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downRawX = 0f
                downRawY = 0f
                // Paging that the other-direction branch switched off is turned back on, so each
                // gesture starts scrollable.
                setScrollable(true)
                dragged = false
            }
            else -> {}
        }

        val dispatch = super.dispatchTouchEvent(ev)
        // 重要：按下时请求父layout不要拦截滑动事件
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // The parent is blocked from stealing the gesture before moves are judged;
            // onInterceptTouchEvent lifts this when the swipe does not lead to the other page.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return dispatch
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        Logger.d("$TAG onInterceptTouchEvent action:${event?.action}")
        if (!canScrollPage) {
            return false
        }
        return try {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 重置标志位
                    canIntercept = true
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Distances are measured from the down point, not the last move, e.g. dx 40,
                    // dy 20 gives atan(0.5) ≈ 26.6°, under the 30° limit (0.5235988 rad), so it
                    // counts as horizontal if the slop is below 40.
                    val xDifference = event.rawX - downRawX
                    val yDifference = event.rawY - downRawY
                    // 水平移动超过最小滑动距离，且滑动角度小于30度
                    if (abs(xDifference) > touchSlop &&
                        abs(atan((yDifference / xDifference).toDouble())
                            .toFloat()) < 0.5235988f
                    ) {
                        // A swipe that leads to the other page is claimed by the pager.
                        if (isAtEdge(xDifference)) {
                            // 拦截事件
                            if (canIntercept) {
                                // 确保只拦截一次
                                canIntercept = false

                                // 更改当前MotionEvent事件为MotionEvent.ACTION_DOWN
                                event.action = MotionEvent.ACTION_DOWN
                                // The first claimed move is passed to super rewritten as
                                // ACTION_DOWN so the base pager starts its drag from here; later
                                // moves just return true.
                                super.onInterceptTouchEvent(event)
                            }
                            true
                        } else {
                            // 不拦截事件
                            // 将事件交给父layout处理
                            parent.requestDisallowInterceptTouchEvent(false)
                            // The parent may now intercept, and paging stays off until UP or
                            // CANCEL reaches dispatchTouchEvent.
                            setScrollable(false)
                            if (canIntercept) {
                                // 确保只执行一次
                                canIntercept = false
                                // This runs at most once per gesture because canIntercept is
                                // cleared first.
                                completeScroll(true)
                            }
                            false
                        }
                    } else {
                        // 不屏蔽其他的操作
                        super.onInterceptTouchEvent(event)
                    }
                }
                else -> super.onInterceptTouchEvent(event)
            }
        } catch (e: Exception) {
            // Any exception from the base pager is logged and the event is not intercepted.
            Logger.e("onInterceptTouchEvent ->$e")
            false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The listener runs before the scroll offset is realigned.
        sizeChangeListener?.invoke()

        // 滚动偏移不在整页位置时，重新对齐到一整页宽度
        if (scrollX != 0 && abs(scrollX) != w) {
            // For example, with w=1080 and scrollX=540, scrollX becomes 1080, or -1080 in RTL;
            // offsets of 0 or ±w are left unchanged.
            Logger.d("$TAG paginate --> scrollX:$scrollX, w:$w")
            scrollX = if (isRTL()) -w else w
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Logger.d("$TAG onTouchEvent --> action:${event?.action}")
        if (event?.action == MotionEvent.ACTION_MOVE) {
            dragged = true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Returns true when the move leads to the other of items 0 and 1: in LTR a positive move on
     * item 1 or a negative one on item 0, with the signs mirrored in RTL. Zero difference or any
     * other item returns false.
     */
    fun isAtEdge(difference: Float): Boolean {
        if (!isRTL()) {
            if (difference > 0 && currentItem == 1) {
                return true
            }
            if (difference < 0 && currentItem == 0) {
                return true
            }
        } else {
            if (difference < 0 && currentItem == 1) {
                return true
            }
            if (difference > 0 && currentItem == 0) {
                return true
            }
        }
        return false
    }
}
