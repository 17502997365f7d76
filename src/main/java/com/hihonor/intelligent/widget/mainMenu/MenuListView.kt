/*
 * A ListView that sizes itself from its content instead of from the measure specs it is given.
 * onMeasure calls measureContent, which measures each adapter row, works out a width from the
 * screen or from parentStart, and then forces both sizes with EXACTLY. configure or setStartFollow
 * must be called before a measure for their values to take effect. Every constructor sets
 * startFollow to true and a transparent selector.
 */
package com.hihonor.intelligent.widget.mainMenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import unnamed.AppContext
import unnamed.MenuPositioner

class MenuListView : ListView {
    private var listWidth = 0
    private var listHeight = 0
    var parentStart = 0
    private var startFollow = false

    constructor(context: Context?) : super(context) {
        selector = ColorDrawable(Color.TRANSPARENT)
        overScrollMode = OVER_SCROLL_NEVER
        startFollow = true
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        selector = ColorDrawable(Color.TRANSPARENT)
        overScrollMode = OVER_SCROLL_NEVER
        startFollow = true
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        selector = ColorDrawable(Color.TRANSPARENT)
        overScrollMode = OVER_SCROLL_NEVER
        startFollow = true
    }

    fun measureContent() {
        var totalHeight = 0
        var maxWidth = 0
        var itemView: View? = null

        // Passes the previous row back as convertView, so one row view is reused. measure(0, 0)
        // measures each row with UNSPECIFIED specs, so the height is the sum of the rows and
        // maxWidth is the widest row.
        for (index in 0 until (adapter?.count ?: 0)) {
            itemView = adapter.getView(index, itemView, this)
            itemView.measure(0, 0)
            totalHeight += itemView.measuredHeight
            if (itemView.measuredWidth > maxWidth) {
                maxWidth = itemView.measuredWidth
            }
        }
        listHeight = totalHeight

        // With startFollow, the width is the screen width minus parentStart minus the column
        // margin, for example 1080 - 200 - 48 = 832. Otherwise it is parentStart minus the column
        // gutter. Either result is then capped at the clamped content width.
        if (startFollow) {
            listWidth = AppContext.getGlobalContext().getScreenWidth() - parentStart
            val margin = HwColumnSystem(context).margin
            listWidth -= margin
        } else{
            listWidth = parentStart
            listWidth -= HwColumnSystem(context).gutter
        }
        var measureWidth = MenuPositioner.clampToColumnWidth(context,maxWidth)
        listWidth = listWidth.coerceAtMost(measureWidth)
    }

    fun configure(startFollow: Boolean, parentStart: Int) {
        this.parentStart = parentStart
        this.startFollow = startFollow
    }

    fun setStartFollow(startFollow: Boolean) {
        this.startFollow = startFollow
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureContent()
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(listHeight, View.MeasureSpec.EXACTLY)
        )
    }

}
