/*
 * In right-to-left layouts, decides for each touch gesture whether the enclosing view may take
 * over the swipe, so this pager keeps horizontal drags until it reaches its first or last page.
 * dispatchTouchEvent sends each event to updateParentIntercept before normal pager handling. A
 * DOWN records the start point, and each MOVE compares against that point. Vertical drags go to
 * the parent, while horizontal ones go to the start-page or end-page check depending on the sign
 * of the offset.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import kotlin.math.abs

class ChildViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HwViewPager(context, attrs) {
    /**
     * Hold the ACTION_DOWN point truncated to whole pixels. MOVE events never update them, so each
     * MOVE measures the total offset since the press.
     */
    private var lastTouchX = 0
    private var lastTouchY = 0

    companion object {
        private const val LOG_TAG = "ChildViewPager"
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Left-to-right layouts skip this and keep the parent's default interception behaviour.
        if (isRTL()) {
            try {
                updateParentIntercept(ev)
            } catch (e: Exception) {
                Logger.e(LOG_TAG, "ChildViewPager err $ev")
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun updateParentInterceptForStart() {
        // 当前页面在首页，允许父容器拦截滑动事件
        if (currentItem == 0) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else if (currentItem > 0) {
            // 当前页面不在首页，禁止父容器拦截滑动事件
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun updateParentInterceptForEnd() {
        // 当前页面在最后一页，允许父容器拦截滑动事件
        if (currentItem == adapter!!.count - 1) {
            parent.requestDisallowInterceptTouchEvent(false)
        } else if (currentItem < adapter!!.count - 1) {
            // 当前页面不在最后一页，禁止父容器拦截滑动事件
            parent.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun updateParentIntercept(event: MotionEvent) {
        // Only DOWN and MOVE change the request; UP, CANCEL and other actions leave the last
        // decision in place.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始触摸点的坐标
                parent.requestDisallowInterceptTouchEvent(true)
                lastTouchX = event.x.toInt()
                lastTouchY = event.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val curTouchX = event.x.toInt()
                val curTouchY = event.y.toInt()
                // With DOWN at (100,50), a MOVE to (130,60) gives 30 against 10: horizontal with a
                // positive offset, so the end-page check runs. A MOVE to (105,80) is vertical, and
                // the parent may intercept.
                if (abs(curTouchX - lastTouchX) < abs(curTouchY - lastTouchY)) {
                    // 当前滑动角度为垂直方向滑动，允许父容器拦截滑动事件
                    parent.requestDisallowInterceptTouchEvent(false)
                } else if (curTouchX - lastTouchX > 0) {
                    updateParentInterceptForEnd()
                } else if (curTouchX - lastTouchX == 0) {
                    // 未发生滑动，禁止父容器拦截滑动事件
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    updateParentInterceptForStart()
                }
            }
            else -> {}
        }
    }
}
