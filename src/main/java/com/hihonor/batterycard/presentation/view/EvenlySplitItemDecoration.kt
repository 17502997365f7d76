/*
 * Spaces a row of items, or a column of them when isVertical is set, so that the inner cores of
 * column items leave column + 1 equal gaps across the parent. getItemOffsets picks the horizontal
 * or the vertical path. Each path derives the gap from the parent's measured size and the dp
 * sizes, sets insets by position, and passes start/end to setStartAndEnd, which maps them onto
 * left/right. The horizontal path also fixes each item's width, and the vertical path also sets
 * the start margins of two child views inside the item.
 */
package com.hihonor.batterycard.presentation.view

import android.graphics.Rect
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.R
import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.utils.toNearestInt
import com.hihonor.servicecore.utils.DensityUtils

class EvenlySplitItemDecoration(
    private val column: Int = 4,
    private val itemSize: Int = 61, private val isVertical: Boolean = false
) : RecyclerView.ItemDecoration() {
    /**
     * innerSize is the dp width of an item's visible core. Half the difference from itemSize is
     * the padding on each side of that core, and every inset subtracts it so that spacing is
     * measured between cores.
     */
    private val innerSize: Int = 51

    private fun assignHorizontalSpace(
        parent: RecyclerView,
        view: View,
        outRect: Rect
    ) {
        val parentWidth: Int = parent.measuredWidth
        view.measure(parentWidth, parent.measuredHeight)
        val itemWidth: Int = DensityUtils.dp2px(itemSize)
        val itemWidthInner: Int = DensityUtils.dp2px(innerSize)
        val halfOffset: Int = (itemWidth - itemWidthInner) / 2

        view.layoutParams.width = itemWidth
        val position: Int = parent.getChildAdapterPosition(view)
        // Gap between cores: with a 1004 px parent at 1 px per dp, (1004 - 4 * 51) / 5 = 160. The
        // first item gets start 155 and end 75. Adding the 5 px padding gives 160 at the edge and
        // 80 + 80 = 160 between neighbours.
        val offset: Float = (parentWidth - column * itemWidthInner) / (column + 1).toFloat()
        L.d("getItemOffsets->parentWidth=$parentWidth,itemWidth=$itemWidth,offset=$offset,position=$position")
        // Only position 0 and position column - 1 get a full edge gap. Every other position,
        // including any beyond the first row, gets half a gap on both sides.
        when (position) {
            0 -> {
                setStartAndEnd(
                    start = offset.toNearestInt() - halfOffset,
                    end = (offset * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            (column - 1) -> {
                setStartAndEnd(
                    start = (offset * 0.5f).toNearestInt() - halfOffset,
                    end = offset.toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            else -> {
                setStartAndEnd(
                    start = (offset * 0.5f).toNearestInt() - halfOffset,
                    end = (offset * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
        }
    }

    private fun assignVerticalSpace(
        parent: RecyclerView,
        view: View,
        outRect: Rect
    ) {
        val parentHeight: Int = parent.measuredHeight
        val parentWidth: Int = parent.measuredWidth
        val itemWidth: Int = DensityUtils.dp2px(itemSize)
        val itemWidthInner: Int = DensityUtils.dp2px(innerSize)
        val halfOffset: Int = (itemWidth - itemWidthInner) / 2

        val offsetWidth: Float = (parentWidth - column * itemWidthInner) / (column + 1).toFloat()

        val position: Int = parent.getChildAdapterPosition(view)
        // Uses the same gap formula over the parent's height, so column here counts items stacked
        // vertically; offsetWidth keeps the horizontal gap.
        val offset: Float = (parentHeight - column * itemWidthInner) / (column + 1).toFloat()
        L.d("getItemOffsets type == 1->parentWidth=$parentWidth,column = $column, offsetWidth= $offsetWidth,itemWidth=$itemWidth,offset=$offset,position=$position")

        // If either id is missing, the lookup or the cast throws. The exception is caught and
        // logged, so the insets below are still applied.
        try {
            val batteryLevel: RelativeLayout.LayoutParams =
                view.findViewById<View>(R.id.battry_level).layoutParams as RelativeLayout.LayoutParams
                batteryLevel.marginStart = offset.toNearestInt() - halfOffset


            val batteryTips: RelativeLayout.LayoutParams = view.findViewById<View>(R.id.battry_tips).layoutParams as RelativeLayout.LayoutParams
                batteryTips.marginStart = offset.toNearestInt() - halfOffset * 2
        } catch (e: Exception) {
            L.d("getItemOffsets Exception")
        }



        when (position) {
            0 -> {
                outRect.top = offset.toNearestInt() - halfOffset
                outRect.bottom = (offset * 0.5f).toNearestInt() - halfOffset
                // Every vertical position gets the same full-gap start and half-gap end, so only
                // top and bottom vary by position.
                setStartAndEnd(
                    start = offsetWidth.toNearestInt() - halfOffset,
                    end = (offsetWidth * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            (column - 1) -> {
                outRect.top = (offset * 0.5f).toNearestInt() - halfOffset
                outRect.bottom = offset.toNearestInt() - halfOffset
                setStartAndEnd(
                    start = offsetWidth.toNearestInt() - halfOffset,
                    end = (offsetWidth * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            else -> {
                outRect.top = (offset * 0.5f).toNearestInt() - halfOffset
                outRect.bottom = (offset * 0.5f).toNearestInt() - halfOffset
                setStartAndEnd(
                    start = offsetWidth.toNearestInt() - halfOffset,
                    end = (offsetWidth * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
        }
    }

    private fun setStartAndEnd(
        start: Int,
        end: Int,
        parent: RecyclerView,
        rect: Rect
    ) {
        L.d("setStartAndEnd start=$start,end = $end")
        // When checkIsLayoutRTL reports right-to-left, start goes to the right inset and end to
        // the left.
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
        if (!isVertical) {
            assignHorizontalSpace(parent, view, outRect)
        } else {
            assignVerticalSpace(parent, view, outRect)
        }
    }
}
