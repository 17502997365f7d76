/*
 * A ListView that sizes itself to its whole content instead of scrolling. onMeasure first measures
 * every adapter item. It then forces the list to an exact width, taken from MenuWidthUtil for the
 * widest item, and an exact height that covers all items. The default selector is replaced with a
 * transparent one, and overscroll effects are turned off.
 */
package com.hihonor.intelligent.cardmenu.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import unnamed.MenuWidthUtil

class MenuListView : ListView {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var totalHeight = 0
    private var maxWidth = 0

    init {
        selector = ColorDrawable(Color.TRANSPARENT)
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * Every adapter item is measured with the incoming specs and one view is recycled as
     * convertView. The height is the sum of all items, dividers and vertical padding, so the list
     * is sized to show them all.
     */
    private fun measureContent(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        totalHeight = 0
        maxWidth = 0
        val adapter = adapter
        var view: View? = null
        var parentWidth = 0
        // Each pass hands the previous view back as convertView, so the adapter can reuse one view
        // for all items.
        for (i in 0 until adapter.count) {
            view = adapter.getView(i, view, this).apply {
                measure(widthMeasureSpec, heightMeasureSpec)
            }
            totalHeight += view.measuredHeight
            if (view.measuredWidth > parentWidth) {
                parentWidth = view.measuredWidth
            }
        }
        // Example: three 48 px items with a 1 px divider and 8 px top and bottom padding give 144
        // + 2 + 16 = 162 px.
        if (adapter.count > 1) totalHeight += dividerHeight * (adapter.count - 1)
        totalHeight += paddingTop + paddingBottom
        // maxWidth holds the width MenuWidthUtil derives from the widest item, not that raw width.
        maxWidth = MenuWidthUtil.calculateMenuWidth(context, parentWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureContent(widthMeasureSpec, heightMeasureSpec)
        // Both specs are EXACTLY, so the incoming constraints shape only the item measurement, not
        // the list's final size.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY)
        )
    }

}
