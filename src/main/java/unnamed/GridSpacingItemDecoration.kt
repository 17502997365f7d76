/*
 * Spaces the items of a 5- or 6-column RecyclerView grid by giving each column its own start and
 * end offsets. getItemOffsets derives the column from the adapter position and passes it to the
 * helper for that column count. Any other count, or a column no branch matches, leaves the rect as
 * the base class set it. In both layouts each middle column takes 12dp of offsets in total, with
 * the split shifting across the row. The outer columns use a dimension resource on their inner
 * side and zero on the outer side.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.extension.dp2px

/**
 * GridSpacingItemDecoration 类。
 *
 */
class GridSpacingItemDecoration(
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // RecyclerView.NO_POSITION (-1) gives column -1 here, which matches no branch, so an item
        // being removed gets no extra offsets.
        val itemPosition = parent.getChildAdapterPosition(view)
        // spanCount must be nonzero, since modulo by zero throws; the column is only correct when
        // every item occupies exactly one span.
        val column = itemPosition % spanCount

        when (spanCount) {
            SPAN_COUNT_TYPE_6 -> applyOffsetsForSpan6(column, outRect, view)
            SPAN_COUNT_TYPE_5 -> applyOffsetsForSpan5(column, outRect, view)
        }
    }

    /**
     * Gaps between neighbours: columns 1-2, 2-3 and 3-4 each get 9.6+4.8 = 7.2+7.2 = 4.8+9.6 =
     * 14.4dp, while gaps 0-1 and 4-5 are the dimension resource plus 2.4dp.
     */
    fun applyOffsetsForSpan6(column: Int, outRect: Rect, view: View) {
        when (column) {
            0 -> {
                outRect.setEndEdge(
                    view.context.resources.getDimension(R.dimen.magic_dimens_element_vertical_middle_2)
                        .toInt()
                )
                outRect.setStartEdge(0)
            }

            1 -> {
                outRect.setEndEdge(view.context.dp2px(9.6f))
                outRect.setStartEdge(view.context.dp2px(2.4f))
            }

            2 -> {
                outRect.setEndEdge(view.context.dp2px(7.2f))
                outRect.setStartEdge(view.context.dp2px(4.8f))
            }

            3 -> {
                outRect.setEndEdge(view.context.dp2px(4.8f))
                outRect.setStartEdge(view.context.dp2px(7.2f))
            }

            4 -> {
                outRect.setEndEdge(view.context.dp2px(2.4f))
                outRect.setStartEdge(view.context.dp2px(9.6f))
            }

            5 -> {
                outRect.setEndEdge(0)
                outRect.setStartEdge(
                    view.context.resources.getDimension(R.dimen.magic_dimens_element_vertical_middle_2)
                        .toInt()
                )
            }
        }
    }

    /**
     * Gaps between neighbours: columns 1-2 and 2-3 each get 9+6 = 6+9 = 15dp, while gaps 0-1 and
     * 3-4 are the dimension resource plus 3dp.
     */
    fun applyOffsetsForSpan5(spanIndex: Int, outRect: Rect, view: View) {
        when (spanIndex) {
            0 -> {
                outRect.setEndEdge(
                    view.context.resources.getDimension(R.dimen.magic_dimens_element_vertical_middle_2)
                        .toInt()
                )
                outRect.setStartEdge(0)
            }

            1 -> {
                outRect.setEndEdge(view.context.dp2px(9f))
                outRect.setStartEdge(view.context.dp2px(3f))
            }

            2 -> {
                outRect.setEndEdge(view.context.dp2px(6f))
                outRect.setStartEdge(view.context.dp2px(6f))
            }

            3 -> {
                outRect.setEndEdge(view.context.dp2px(3f))
                outRect.setStartEdge(view.context.dp2px(9f))
            }

            4 -> {
                outRect.setEndEdge(0)
                outRect.setStartEdge(
                    view.context.resources.getDimension(R.dimen.magic_dimens_element_vertical_middle_2)
                        .toInt()
                )
            }
        }
    }

    companion object {
        private const val SPAN_COUNT_TYPE_6 = 6
        private const val SPAN_COUNT_TYPE_5 = 5
    }
}
