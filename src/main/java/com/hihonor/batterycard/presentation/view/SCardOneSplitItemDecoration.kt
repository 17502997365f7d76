/*
 * Gives each RecyclerView item a start offset (right under RTL, left otherwise) and an equal top
 * offset. Two items of the inner width then split the parent's measured width into three equal
 * gaps, reduced by half the difference between itemSize and the inner size.
 */
package com.hihonor.batterycard.presentation.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.utils.toNearestInt
import com.hihonor.servicecore.utils.DensityUtils

class SCardOneSplitItemDecoration constructor(private val itemSize: Int = 61) :
    RecyclerView.ItemDecoration() {

    private val innerSize = 51

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val parentWidth = parent.measuredWidth
        val item = DensityUtils.dp2px(itemSize)
        val inner = DensityUtils.dp2px(innerSize)
        val margin = (item - inner) / 2
        // Example with dp2px giving 61 and 51 and parentWidth 300: (300 - 102) / 3 = 66, margin =
        // (61 - 51) / 2 = 5, so each offset is 61.
        val horizontalMargin = (parentWidth - inner * 2) / 3f
        if (ViewUtils.checkIsLayoutRTL(parent)) {
            outRect.right = horizontalMargin.toNearestInt() - margin
        } else {
            outRect.left = horizontalMargin.toNearestInt() - margin
        }
        outRect.top = horizontalMargin.toNearestInt() - margin
    }
}
