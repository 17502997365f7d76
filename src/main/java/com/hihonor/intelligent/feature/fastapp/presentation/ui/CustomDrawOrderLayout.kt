/*
 * LinearLayout that enables custom child drawing order and swaps the child with id
 * first_order_view_group into the last drawing slot, so it draws over its siblings.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.hihonor.hiboard.feature_fastapp.R

class CustomDrawOrderLayout @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, set, defStyleAttr) {

    /**
     * Child index of first_order_view_group, or -1 until a drawing pass reaches that child.
     */
    private var mFirstOrderIndex = -1

    override fun isChildrenDrawingOrderEnabled(): Boolean {
        return true
    }

    // 将 first_order_view_group 与最后的绘制位置互换，使其最后绘制
    override fun getChildDrawingOrder(childCount: Int, index: Int): Int {
        if (getChildAt(index).id == R.id.first_order_view_group) {
            mFirstOrderIndex = index
        }
        if (mFirstOrderIndex == -1) {
            return super.getChildDrawingOrder(childCount, index)
        }
        // For example, with 4 children and the marked child at index 1, slot 1 draws child 3 and
        // slot 3 draws child 1. Every other slot keeps the default order.
        if (index == childCount - 1) {
            return mFirstOrderIndex
        } else if (index == mFirstOrderIndex) {
            return childCount - 1
        }
        return super.getChildDrawingOrder(childCount, index)
    }
}
