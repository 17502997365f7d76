/*
 * Places four items in a two-by-two grid so that their 51 dp cores leave three equal gaps across
 * the parent's width and three down its height. getItemOffsets measures the item, fixes its width
 * to itemSize and derives both gaps from the parent's measured size. It then sets top/bottom per
 * row and start/end per column, and setStartAndEnd chooses left/right by layout direction.
 */
package com.hihonor.batterycard.presentation.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.presentation.utils.ViewUtils
import com.hihonor.batterycard.presentation.utils.toNearestInt
import com.hihonor.servicecore.utils.DensityUtils

class GridSplitItemDecoration @JvmOverloads constructor(
    private val itemSize: Int = 61
) : RecyclerView.ItemDecoration() {
    private val acrossColumn: Int = 2
    private val verticalColumn: Int = 2
    private val innerSize: Int = 51

    private fun setStartAndEnd(
        start: Int,
        end: Int,
        parent: RecyclerView,
        rect: Rect
    ) {
        // Right-to-left layout swaps which side receives start.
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
        val parentHeight: Int = parent.measuredHeight
        val rectWidth: Int = parentWidth
        view.measure(rectWidth, parentHeight)
        val itemWidth: Int = DensityUtils.dp2px(itemSize)
        val itemWidthInner: Int = DensityUtils.dp2px(innerSize)
        val itemHeightInner: Int = DensityUtils.dp2px(innerSize)
        val halfOffset: Int = (itemWidth - itemWidthInner) / 2
        view.layoutParams.width = itemWidth
        val height: Int =
            if (view.measuredHeight == 0) DensityUtils.dp2px(itemSize) else view.measuredHeight
        val position: Int = parent.getChildAdapterPosition(view)
        // Example at 1 px per dp with a 402 px wide parent: offset = (402 - 2 * 51) / 3 = 100 and
        // halfOffset = 5. The left item gets start 95 and end 45. With 5 px padding, that is 100
        // at the edge and 50 + 50 = 100 between the columns.
        val offset: Float = (parentWidth - acrossColumn * itemWidthInner) / (acrossColumn + 1).toFloat()
        // The same split is applied over the height. Positions 0 and 1 form the top row, with a
        // full gap above and half a gap below. Positions 2 and 3 form the bottom row, with the
        // reverse.
        val offsetHeight: Float =
            (parentHeight - verticalColumn * itemHeightInner) / (verticalColumn + 1).toFloat()
        when (position) {
            0 -> {
                outRect.top = offsetHeight.toNearestInt() - halfOffset
                outRect.bottom = (offsetHeight * 0.5f).toNearestInt() - halfOffset
                setStartAndEnd(
                    start = offset.toNearestInt() - halfOffset,
                    end = (offset * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            1 -> {
                outRect.top = offsetHeight.toNearestInt() - halfOffset
                outRect.bottom = (offsetHeight * 0.5f).toNearestInt() - halfOffset
                setStartAndEnd(
                    start = (offset * 0.5f).toNearestInt() - halfOffset,
                    end = offset.toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            2 -> {
                outRect.top = (offsetHeight * 0.5f).toNearestInt() - halfOffset
                outRect.bottom = (offsetHeight).toNearestInt() - halfOffset
                setStartAndEnd(
                    start = offset.toNearestInt() - halfOffset,
                    end = (offset * 0.5f).toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            3 -> {
                outRect.top = (offsetHeight * 0.5f).toNearestInt() - halfOffset
                outRect.bottom = (offsetHeight).toNearestInt() - halfOffset
                setStartAndEnd(
                    start = (offset * 0.5f).toNearestInt() - halfOffset,
                    end = offset.toNearestInt() - halfOffset,
                    parent = parent,
                    outRect
                )
            }
            else -> {
                // Any position beyond the fourth gets -1 on both sides and leaves top and bottom
                // untouched.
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
