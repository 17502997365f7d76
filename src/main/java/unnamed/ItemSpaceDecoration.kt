/*
 * Gives every RecyclerView item the same spacing on all four sides, read once from a dimension
 * resource.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorbebex.servicecore.widgetex.R

class ItemSpaceDecoration(context: Context) : RecyclerView.ItemDecoration() {

    companion object

    private val space: Int by lazy {
        // Falls back to 0 when resources is null; neighbouring items each add space, so inner gaps
        // are double the edge margin.
        context.resources?.getDimensionPixelSize(R.dimen.ui_6_dip) ?: 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(space, space, space, space)
    }
}
