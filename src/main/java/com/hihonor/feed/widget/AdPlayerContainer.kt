/*
 * Stores the container's last width and height, and calls the RangeChangeListener only when either
 * dimension differs from that stored pair.
 */
package com.hihonor.feed.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.hihonor.servicecore.utils.Logger

import unnamed.RangeChangeListener

class AdPlayerContainer : FrameLayout {

    private var height: Int = 0

    private var width: Int = 0

    private var sizeListener: RangeChangeListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs)

    /**
     * Compares against the stored fields rather than oldw and oldh, so a second report of the same
     * size, such as 1080x608 twice, fires no callback.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (height != h || width != w) {
            Logger.d("AdPlayerContainer onSizeChanged newHeight:$h,lastHeight:$height")
            height = h
            width = w
            sizeListener?.onRangeChanged(w, h)
        }
    }

    fun setSizeListener(listener: RangeChangeListener) {
        sizeListener = listener
    }
}
