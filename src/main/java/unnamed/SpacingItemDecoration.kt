/*
 * Sets horizontal offsets for items in a horizontal LinearLayoutManager list; any other layout
 * gets zero offsets. Items after the first get a leading gap of calculateItemWidth minus 16dp. The
 * first item gets a 4dp leading edge, and the last item also gets a 4dp trailing edge. RTL swaps
 * left and right.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.isRTL

class SpacingItemDecoration(private val adapter: FeaturedCategoryAdapter) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager ||
            layoutManager.getOrientation() != LinearLayoutManager.HORIZONTAL ||
            layoutManager.getItemCount() <= 0
        ) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val context = view.context
        // Position 0 also wins when the list holds a single item, so such an item gets only the
        // 4dp leading edge.
        val position = parent.getChildAdapterPosition(view)
        when {
            position == 0 -> {
                outRect.set(
                    if (isRTL()) 0 else context.dp2px(4f),
                    0,
                    if (isRTL()) context.dp2px(4f) else 0,
                    0
                )
            }

            position == layoutManager.itemCount - 1 -> {
                // For example, if calculateItemWidth returns 40 px and 16dp is 16 px, the gap
                // before the last item is 24 px, followed by the 4dp trailing edge.
                val px = adapter.calculateItemWidth(context)
                outRect.set(
                    if (isRTL()) context.dp2px(4f) else (px - context.dp2px(16f)),
                    0,
                    if (isRTL()) (px - context.dp2px(16f)) else context.dp2px(4f),
                    0
                )
            }

            else -> {
                // Computed on every offset query, but calculateItemWidth reads cached column
                // widths, so this usually costs only arithmetic.
                val px2 = adapter.calculateItemWidth(context)
                outRect.set(
                    if (isRTL()) 0 else (px2 - context.dp2px(16f)),
                    0,
                    if (isRTL()) (px2 - context.dp2px(16f)) else 0,
                    0
                )
            }
        }
    }
}
