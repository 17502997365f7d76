/*
 * Sets item padding for a RecyclerView by splitting the adapter's items into two halves at
 * itemCount / 2. Items in the first half get a larger top padding, and items in the second half
 * get a larger bottom padding. The first and last item of each half also get a 6dp inset on their
 * start or end side, mirrored for right-to-left layouts. Padding is applied to the child view
 * itself, and outRect is left as the base class sets it.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.isRTL

class EdgePaddingDecoration : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * The dp sizes are converted once from ContextProvider's context on first use and then
         * shared by every instance.
         */
        private val dp6: Int by lazy {
            ContextProvider.getContext().dp2px(6f)
        }

        private val dp16: Int by lazy {
            ContextProvider.getContext().dp2px(16f)
        }

        private val dp14: Int by lazy {
            ContextProvider.getContext().dp2px(14f)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val spanCount = 2
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        // midIndex is the first position of the second half. For example, itemCount 6 gives
        // midIndex 3: positions 0 to 2 form the first half and 3 to 5 the second; with itemCount
        // 5, positions 0 to 1 and 2 to 4.
        val midIndex = itemCount / spanCount
        Logger.d("getItemOffsets position $position, itemCount:$itemCount")
        when {
            // NO_POSITION (-1), or a position beyond the current count, leaves the view's padding
            // unchanged.
            position >= itemCount || position < 0 -> {
                return
            }
            // Branch order matters for small counts. With itemCount 2, midIndex - 1 is 0, so
            // position 0 takes this branch, and position 1 takes the midIndex branch rather than
            // the last-item branch.
            position == 0 -> {
                view.setPadding(
                    if (isRTL()) 0 else dp6,
                    dp16,
                    if (isRTL()) dp6 else 0,
                    dp6
                )
            }
            // This is the last item of the first half: the 6dp inset goes on the end side instead
            // of the start side.
            position == (midIndex - 1) -> {
                view.setPadding(
                    if (isRTL()) dp6 else 0,
                    dp16,
                    if (isRTL()) 0 else dp6,
                    dp6
                )
            }
            position == midIndex -> {
                view.setPadding(
                    if (isRTL()) 0 else dp6,
                    dp6,
                    if (isRTL()) dp6 else 0,
                    dp14
                )
            }
            position == itemCount - 1 -> {
                view.setPadding(
                    if (isRTL()) dp6 else 0,
                    dp6,
                    if (isRTL()) 0 else dp6,
                    dp14
                )
            }
            // This covers the interior items of the first half. Because the earlier branches
            // already matched the edge positions, the else branch gets only the interior items of
            // the second half, such as position 4 when itemCount is 6.
            position in 0 until (midIndex - 1) -> {
                view.setPadding(0, dp16, 0, dp6)
            }
            else -> {
                view.setPadding(0, dp6, 0, dp14)
            }
        }
    }
}
