/*
 * Draws the child whose id is first_order_view_group after all its siblings, so it appears on top,
 * by swapping its drawing slot with the last one. Because isChildrenDrawingOrderEnabled returns
 * true, the framework always asks getChildDrawingOrder.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hihonor.hiboard.feature_fastserviceapp.R

class CustomDrawOrderLayout2 : LinearLayout {
    private var firstOrderIndex = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        firstOrderIndex = -1
        // The children are rescanned on every call, and if several share the id, the last one
        // found wins.
        for (i in 0 until childCount) {
            if (getChildAt(i).id == R.id.first_order_view_group) {
                firstOrderIndex = i
            }
        }
        if (firstOrderIndex == -1) {
            return super.getChildDrawingOrder(childCount, drawingPosition)
        }
        // With 4 children and the marked child at index 1, drawing position 3 draws child 1 and
        // position 1 draws child 3. Positions 0 and 2 keep the default order.
        if (drawingPosition == childCount - 1) {
            return firstOrderIndex
        }
        if (drawingPosition == firstOrderIndex) {
            return childCount - 1
        }
        return super.getChildDrawingOrder(childCount, drawingPosition)
    }

    override fun isChildrenDrawingOrderEnabled(): Boolean {
        return true
    }
}
