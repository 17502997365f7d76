/*
 * Adds half of spacing to each side of every grid item, and adds a full spacing below every item
 * outside the last span-count positions.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class GridSpacingItemDecoration2(private val spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * 获取RecyclerView的spanCount
     */
    fun getSpanCount2(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        return when (layoutManager) {
            is GridLayoutManager -> layoutManager.spanCount
            is StaggeredGridLayoutManager -> layoutManager.spanCount
            else -> -1 // 不支持的类型
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Items without an adapter position keep outRect exactly as it was passed in.
        if (position == RecyclerView.NO_POSITION) return

        val itemCount = parent.adapter?.itemCount ?: 0
        val spanCount = getSpanCount2(parent)

        // 计算间距
        outRect.left = spacing / 2
        // Left and right each take spacing / 2 with integer division, so neighbours meet at a gap
        // of spacing when it is even; spacing 5 gives 2 + 2 = 4.
        outRect.right = spacing / 2
        // With 10 items and 3 spans, positions 0 to 6 get spacing and 7 to 9 get 0; a span count
        // of -1 gives every item spacing.
        outRect.bottom = if (position < itemCount - spanCount) spacing else 0
    }
}
