/*
 * Adds the same gap below every RecyclerView item, sized from a dimension resource that is read
 * once when the decoration is created.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R

class BottomSpaceDecoration : RecyclerView.ItemDecoration() {
    private val bottomSpacing: Int = AppContext.getContext().resources?.getDimensionPixelSize(
        R.dimen.magic_dimens_element_vertical_middle) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Replaces whatever super set, so left, top and right are always zero.
        outRect.set(0, 0, 0, bottomSpacing)
    }
}
