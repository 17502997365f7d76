/*
 * RecyclerView that consumes move events while the attached adapter's dragging flag is set, so
 * those moves never reach the list's own handling. Down, up and cancel events clear that shared
 * flag before normal dispatch. Until an adapter is set, every event passes through unchanged.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView

import hiboard.FullFastHelperAdapter

class CustomDispatchTouchView(context: Context, attrs: AttributeSet?) :
    HwRecyclerView(context, attrs) {

    private var fullFastHelperAdapter: FullFastHelperAdapter? = null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val isDrop = ev != null && ev.action == MotionEvent.ACTION_MOVE &&
            (fullFastHelperAdapter?.draggingFlag()?.get() ?: false)
        // 当事件为MOVE事件且正在拖拽快应用时，直接消费事件，不再分发
        if (isDrop) {
            return true
        }
        // Each gesture start or end resets the flag, so a drag flag that was left set cannot keep
        // blocking later moves.
        if (ev != null && (ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_UP ||
                ev.action == MotionEvent.ACTION_CANCEL)
        ) {
            fullFastHelperAdapter?.draggingFlag()?.set(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setFullFastHelperAdapter(fullFastHelperAdapter: FullFastHelperAdapter) {
        this.fullFastHelperAdapter = fullFastHelperAdapter
    }
}
