/*
 * Caps the height a RecyclerView measures to through its layout manager: once a nonzero limit is
 * set, taller content is held to the limit so the list scrolls, and shorter content keeps its own
 * height.
 */
package com.hihonor.feed.ui.calendar.nested.dialog.util

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * RecyclerView maxHeight。
 */
internal class MeasureLinearLayoutManager : LinearLayoutManager {
    private var maxHeight = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * With a limit of 600, a measured height of 900 becomes 600 and a height of 400 stays 400.
     */
    override fun setMeasuredDimension(widthSize: Int, heightSize: Int) {
        if (maxHeight == 0) {
            // 原逻辑
            super.setMeasuredDimension(widthSize, heightSize)
        } else {
            // 当内容实际高度小于maxHeight时使用内容实际高度，大于时返回maxHeight，使RecyclerView能滚动
            super.setMeasuredDimension(
                widthSize, if (heightSize >= maxHeight) maxHeight else heightSize
            )
        }
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
    }
}
