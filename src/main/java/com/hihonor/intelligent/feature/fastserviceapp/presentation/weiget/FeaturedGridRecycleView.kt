/*
 * Lets its parent intercept only when the latest touch movement is not mostly horizontal. Each
 * DOWN first blocks the parent.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.weiget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

public class FeaturedGridRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HwRecyclerView(context, attrs) {
    private var lastX = 0
    private var lastY = 0
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val currentX = ev.x
        val currentY = ev.y
        when (ev.action) {
            // Raw action codes: 0 is ACTION_DOWN, 2 is ACTION_MOVE.
            0 -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            2 -> {
                // lastX and lastY update on every event, so these are per-event offsets. A move
                // from (10,10) to (18,12) gives 8 against 2 and keeps the parent blocked, while a
                // tie such as 3 against 3 lets it intercept.
                val xValue = (currentX - lastX).toInt()
                val yValue = (currentY - lastY).toInt()
                //允许横向滑动
                parent.requestDisallowInterceptTouchEvent(Math.abs(xValue) > Math.abs(yValue))
            }
        }
        // 记录本次触摸点，供下次移动时计算偏移
        lastX = currentX.toInt()
        lastY = currentY.toInt()
        return super.dispatchTouchEvent(ev)
    }
}
