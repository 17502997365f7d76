/*
 * Extends RecyclerView so that a real size change re-notifies the list, and touches are handled
 * only when a supplied callback allows it.
 */
package com.hihonor.batterycard.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.presentation.adapter.notifyListChanged
import com.hihonor.servicecore.utils.LogUtils

class BatteryRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var lastHeight: Int = 0
    private var lastWidth: Int = 0
    private var touchCallback: (() -> Boolean)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Compares against the last recorded size rather than oldw/oldh, so repeated calls with
        // the same size are ignored; both fields start at 0.
        if (lastHeight != h || lastWidth != w) {
            LogUtils.d("BatteryRecyclerView->onSizeChanged newHeight:$h,lastHeight:$lastHeight")
            lastHeight = h
            lastWidth = w
            notifyListChanged(this, true)
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // If no callback is set, or the callback returns false, the event is refused and super
        // never sees it.
        return if (touchCallback?.invoke() == true) {
            super.onTouchEvent(e)
        } else false
    }

    fun setTouchCallback(callBack: () -> Boolean) {
        this.touchCallback = callBack
    }
}
