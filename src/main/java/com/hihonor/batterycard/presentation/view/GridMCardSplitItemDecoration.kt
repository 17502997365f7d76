/*
 * Lays out one row of up to four items so that the cores of four 51 dp slots leave five equal gaps
 * across the parent. An item of view type 80 is stretched to cover three slots. getItemOffsets
 * measures the item, fixes its width and computes the gap. It then gives each position fractional
 * start/end insets, which setStartAndEnd maps to left/right by layout direction.
 */
package com.hihonor.batterycard.presentation.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.utils.toNearestInt
import com.hihonor.servicecore.utils.DensityUtils

class GridMCardSplitItemDecoration @JvmOverloads constructor(
    private val itemSize: Int = 61
) : RecyclerView.ItemDecoration() {
    private val acrossColumn: Int = 4
    private val innerSize: Int = 51

    private fun setStartAndEnd(
        start: Int,
        end: Int,
        parent: RecyclerView,
        rect: Rect
    ) {
        if (ViewUtils.checkIsLayoutRTL(parent)) {
            rect.right = start
            rect.left = end
        } else {
            rect.right = end
            rect.left = start
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val parentWidth: Int = parent.measuredWidth
        val rectWidth: Int = parentWidth
        view.measure(rectWidth, parent.measuredHeight)
        val itemWidth: Int = DensityUtils.dp2px(itemSize)
        val itemWidthInner: Int = DensityUtils.dp2px(innerSize)
        val halfOffset: Int = (itemWidth - itemWidthInner) / 2
        val position: Int = parent.getChildAdapterPosition(view)
        // Example at 1 px per dp with a 1004 px parent: offset = (1004 - 204) / 5 = 160 and
        // halfOffset = 5. Positions 0 to 3 get start/end 155/35, 115/75, 75/115 and 35/155. With
        // the padding added, every gap, at an edge or between neighbours, is 160.
        val offset: Float = (parentWidth - acrossColumn * itemWidthInner) / (acrossColumn + 1).toFloat()
        L.d("getItemOffsets type == 2->parentWidth=$parentWidth,itemWidth=$itemWidth,offset=$offset,position=$position")
        val viewType: Int? = parent.adapter?.getItemViewType(position)
        if (viewType != 80) {
            view.layoutParams.width = itemWidth
        } else {
            // The width spans two gaps, three cores and the two side paddings: 320 + 153 + 10 =
            // 483 px in the example above.
            view.layoutParams.width = (offset * 2 + itemWidthInner * 3 + halfOffset * 2).toNearestInt()
        }

        when (position) {
            0 -> {
                setStartAndEnd(
                    start = offset.toNearestInt() - halfOffset,
                    end = (offset / 4).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            1 -> {
                setStartAndEnd(
                    start = (3 * offset / 4).toNearestInt() - halfOffset,
                    end = if (viewType != 80) (offset * 0.5f).toNearestInt() - halfOffset else offset.toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            2 -> {
                setStartAndEnd(
                    start = (offset / 2).toNearestInt() - halfOffset,
                    end = (offset * 3 / 4).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            3 -> {
                setStartAndEnd(
                    start = (offset / 4).toNearestInt() - halfOffset,
                    end = offset.toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            else -> {
                // Positions past the fourth get -1 on both sides.
                setStartAndEnd(
                    start = -1,
                    end = -1,
                    parent = parent,
                    outRect
                )
            }
        }
    }

}
