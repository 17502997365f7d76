/*
 * Reports its own size changes and gates touch handling through a callback. onSizeChanged compares
 * the new size with the last width and height it stored, and when either differs it calls
 * notifyListChanged with this view and true. onTouchEvent passes the event to RecyclerView only
 * when the callback returns true.
 */
package com.hihonor.intelligent.feature.bluetooth.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.servicecore.utils.LogUtils

import com.hihonor.batterycard.presentation.adapter.notifyListChanged

class BatteryRecyclerView : RecyclerView {
    private var lastHeight: Int = 0
    private var lastWidth: Int = 0
    private var touchCallback: (() -> Boolean)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (lastHeight != h || lastWidth != w) {
            LogUtils.d("BatteryRecyclerView->onSizeChanged newHeight:$h,lastHeight:$lastHeight")
            lastHeight = h
            lastWidth = w
            // 尺寸变化后发出通知
            notifyListChanged(this, true)
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // With no callback set, or one that returns false, the touch is not consumed here.
        return if (touchCallback?.invoke() == true) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

    fun setTouchCallback(callBack: () -> Boolean) {
        touchCallback = callBack
    }
}
