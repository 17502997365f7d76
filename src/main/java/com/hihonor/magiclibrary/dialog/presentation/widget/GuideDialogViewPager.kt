/*
 * Measures every page before the pager itself, so the pager's height fits the tallest page.
 */
package com.hihonor.magiclibrary.dialog.presentation.widget

import android.content.Context
import android.util.AttributeSet
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

/**
 * 引导弹窗的翻页容器：高度随内容而定，取各页中最高的一页。
 */
class GuideDialogViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : HwViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An unspecified height lets each page report its natural height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            maxHeight = maxOf(maxHeight, child.measuredHeight)
        }
        // An exact parent height is kept, and with no pages the spec is left as given; otherwise
        // pages of 300 and 420 px give an exact 420.
        val heightSpec = if (maxHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
