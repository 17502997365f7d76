/*
 * Pads grid cells horizontally and adds navigation-bar space under the last row, then draws a thin
 * divider along each cell's bottom except on the final row. Padding is set on the item view itself
 * in getItemOffsets, leaving outRect as the superclass left it, and only grids of one or two spans
 * are handled. onDrawOver recolours its single shared paint on every pass and indents each divider
 * past the icon area.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.extension.dp2px

/**
 * [GridSpacingDecoration]
 * <p>
 * desc: 配置Grid布局的左右间距及底部条目的下间距，并绘制分割线
 */
class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val dividerPaint = Paint()
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Without an adapter the item count is unknown, so the view keeps its padding.
        val adapter = parent.adapter ?: return
        val layoutManager = parent.layoutManager
        // 单个view在recyclerView的位置
        val position = parent.getChildAdapterPosition(view)
        if (layoutManager is GridLayoutManager) {
            // With one column only the final position lies on the bottom row.
            if (layoutManager.spanCount == 1) {
                val isBottom = position == adapter.itemCount - 1
                val paddingBottom = if (isBottom) {
                    AndroidUtil2.navigationBarHeight
                } else 0
                view.setPadding(spacing, 0, spacing, paddingBottom)
            } else if (layoutManager.spanCount == 2) {
                // Example: 6 items in two columns put positions 4 and 5 on the last row; with 5
                // items only position 4 counts.
                val isBottom = (position == adapter.itemCount - 1 ||
                                (adapter.itemCount % layoutManager.spanCount == 0 && position == adapter.itemCount - 2))
                //底部条目设置下边距
                val paddingBottom = if (isBottom) {
                    AndroidUtil2.navigationBarHeight
                } else 0
                val leftPadding: Int
                val rightPadding: Int

                //左列条目
                if ((position + 1) % layoutManager.spanCount == 1) {
                    leftPadding = spacing
                    rightPadding = view.context.dp2px(18f)
                } else {//右列条目
                    leftPadding = view.context.dp2px(18f)
                    rightPadding = spacing
                }
                view.setPadding(leftPadding, 0, rightPadding, paddingBottom)
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val context = parent.context
        dividerPaint.setColor(context.getColor(R.color.magic_color_list_divider))

        val layoutManager = parent.layoutManager
        val dividerHeight = parent.resources.getDimensionPixelSize(R.dimen.ui_0_25_dip)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.ui_16_dip)
        val iconStartMargin = parent.resources.getDimensionPixelSize(R.dimen.ui_40_dip)

        if (layoutManager is GridLayoutManager) {
            // 跳过最后一个或最后两个条目绘制分割线
            val itemCount = parent.adapter?.itemCount ?: 0
            // Example: 6 items in 2 spans skip positions 4 and 5; 5 items, or a single span, skip
            // only the last position.
            val skipRow = if ((itemCount % layoutManager.spanCount == 0) && (layoutManager.spanCount == 2)) 2 else 1
            for (i in 0..<parent.childCount) {
                val childAt: View = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(childAt) >= itemCount - skipRow) continue

                // The divider starts after the view's start padding plus the icon margin and
                // padding dimensions, ends before the end padding, and occupies the cell's bottom
                // dividerHeight pixels.
                canvas.drawRect(
                    childAt.getLeft().toFloat() + (iconStartMargin + padding) + childAt.getPaddingStart(),
                    (childAt.getBottom() - dividerHeight).toFloat(),
                    childAt.getRight().toFloat() - childAt.getPaddingEnd(),
                    childAt.getBottom().toFloat(),
                    dividerPaint
                )
            }
        }
    }
}
