/*
 * A recycler view that decides on each touch event whether its parent may intercept the gesture.
 * On a down event the parent is blocked so that the gesture first reaches this list. On each move,
 * the step since the previous event is compared: a mostly horizontal step keeps the parent
 * blocked, and any other step lets the parent take over. The previous coordinates are kept in
 * lastTouchX and lastTouchY.
 */
package com.hihonor.express.presentation.ui.view.recycleview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlin.math.abs

open class HorNestedRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HwRecyclerView(context, attrs) {
    private var lastTouchX = 0
    private var lastTouchY = 0

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: a move from (100,200) to (130,210) gives xDistance 30 and yDistance 10,
                // so it counts as horizontal. Equal distances fall into the vertical branch.
                val xDistance = (x - lastTouchX).toInt()
                val yDistance = (y - lastTouchY).toInt()
                when {
                    abs(xDistance) > abs(yDistance) -> {
                        // 水平滑动
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    else -> {
                        // 垂直滑动
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        // These are updated after every event, including the down event, so the first move is
        // measured from the point where the finger went down.
        lastTouchX = x.toInt()
        lastTouchY = y.toInt()

        return super.dispatchTouchEvent(event)
    }
}
