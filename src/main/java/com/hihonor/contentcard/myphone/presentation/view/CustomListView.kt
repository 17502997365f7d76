/*
 * Sizes a ListView to fit all of its rows. measureContent gets every row from the adapter,
 * measures it with the incoming specs, and stores the summed height and the widest row in
 * totalHeight and maxChildWidth. onMeasure then passes these to ListView as EXACTLY specs, so the
 * list is as tall as its content and has nothing left to scroll by itself.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

class CustomListView : ListView {
    var maxChildWidth = 0
    var totalHeight = 0

    constructor(context: Context?) : super(context) {
        // A transparent selector means no pressed highlight, and OVER_SCROLL_NEVER means no
        // overscroll glow. The same setup runs in every constructor.
        setSelector(ColorDrawable(Color.TRANSPARENT))
        setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        setSelector(ColorDrawable(Color.TRANSPARENT))
        setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setSelector(ColorDrawable(Color.TRANSPARENT))
        setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    /**
     * Both totals are reset first so that repeated measure passes do not add up. An adapter must
     * be set before this runs. The previous row is passed back to getView as convertView, so an
     * adapter that recycles can reuse one view for every row.
     */
    fun measureContent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        totalHeight = 0
        maxChildWidth = 0
        val count = adapter.count
        var view: View? = null
        for (index in 0 until count) {
            view = adapter.getView(index, view, this)
            view.measure(widthMeasureSpec, heightMeasureSpec)
            totalHeight += view.measuredHeight
            if (view.measuredWidth > maxChildWidth) {
                maxChildWidth = view.measuredWidth
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureContent(widthMeasureSpec, heightMeasureSpec)
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        var width = maxChildWidth
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        // 仅在宽度未指定时使用子项的最大宽度
        if (mode == Int.MIN_VALUE || mode == 1073741824) {
            width = size
        }
        // The height is always the summed row height; three rows 48 px tall give EXACTLY 144.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY))
    }
}
